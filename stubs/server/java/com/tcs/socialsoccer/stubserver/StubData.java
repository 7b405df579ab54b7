// Stands in for the data behind the SocialSoccer backend, which can't be had here: master data
// from socialsoccer-data.json, plus matches, match events and tweets laid out relative to the
// start time by fixed (seeded) rules, so every screen has something real to aggregate.
package com.tcs.socialsoccer.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Everything is derived once in the constructor from the bundled JSON and from one seeded Random,
 * so the same start always gives the same data. The order matters, because the constructor, events
 * and tweets draw from that shared Random in turn. Kickoffs are set relative to midnight of the
 * start day, and each match's events come from their own Random, seeded by the match id. Match
 * state is never stored: status, score, winner, team and standings work it out from the events and
 * a given time now. A group place resolves through standings, and a "W" reference through the
 * winner of the match it names. Tweets are generated last, then sorted by time and given ascending
 * ids.
 */
final class StubData {
	static final long MIN = 60000L, HOUR = 60 * MIN, DAY = 24 * HOUR;
	/** Real minutes from kickoff to the final whistle (90 plus break and stoppage time). */
	static final long MATCH_LENGTH = 110 * MIN;
	static final Gson GSON = new Gson();

	static class Author { String id, name, handle, kind; long followers; }
	static class Team extends Author { String code, group; List<Player> players = new ArrayList<Player>(); Player captain; }
	static class Player extends Author { String role; Team team; }
	static class Location { String id, name; double lat, lng; }
	static class Stage { String name; long start, end; }
	static class Event { int minute, side, playerIndex; String type; }
	static class Match { String id, ref1, ref2, venue, category; long kickoff; int[] shootout; List<Event> events = new ArrayList<Event>(); }
	static class Tweet { long id, time; int retweets, sentiment; String text, matchId; Author author; Location location; Set<String> about = new HashSet<String>(); }

	final long start;
	final JsonObject json;
	final Map<String, Team> teams = new LinkedHashMap<String, Team>();
	final Map<String, Player> players = new LinkedHashMap<String, Player>();
	final Map<String, Author> pundits = new LinkedHashMap<String, Author>();
	final List<Author> fans = new ArrayList<Author>();
	final List<Location> locations = new ArrayList<Location>();
	final List<Stage> stages = new ArrayList<Stage>();
	final Map<String, Match> matches = new LinkedHashMap<String, Match>();
	final List<Tweet> tweets = new ArrayList<Tweet>();
	final long contestEnd;
	private final Random rnd = new Random(2014);

	StubData(long start) {
		this.start = start;
		json = GSON.fromJson(new InputStreamReader(StubData.class.getResourceAsStream("/socialsoccer-data.json"),
				StandardCharsets.UTF_8), JsonObject.class);
		JsonArray roles = json.getAsJsonArray("roles");
		for (JsonElement g : json.getAsJsonArray("groups")) {
			for (JsonElement te : g.getAsJsonObject().getAsJsonArray("teams")) {
				JsonObject tj = te.getAsJsonObject();
				Team t = author(new Team(), tj.get("id").getAsString(), tj.get("name").getAsString(), tj.get("handle").getAsString(), "T", tj.get("followers").getAsLong());
				t.code = tj.get("code").getAsString();
				t.group = g.getAsJsonObject().get("name").getAsString();
				String[] names = tj.get("players").getAsString().split(",");
				for (int i = 0; i < names.length; i++) {
					String name = names[i].replace("*", "");
					Player p = author(new Player(), String.valueOf(Integer.parseInt(t.id) * 100 + i + 1), name,
							"@" + name.replace(" ", ""), "P", 5000 + rnd.nextInt(3000000));
					p.role = roles.get(i).getAsString();
					p.team = t;
					if (names[i].endsWith("*")) t.captain = p;
					t.players.add(p);
					players.put(p.id, p);
				}
				teams.put(t.id, t);
			}
		}
		for (JsonElement e : json.getAsJsonArray("pundits")) {
			JsonArray a = e.getAsJsonArray();
			pundits.put(a.get(0).getAsString(), author(new Author(), a.get(0).getAsString(), a.get(1).getAsString(), a.get(2).getAsString(), "X", a.get(3).getAsLong()));
		}
		for (JsonElement e : json.getAsJsonArray("fans")) {
			String name = e.getAsString();
			fans.add(author(new Author(), "f" + fans.size(), name, "@" + name.toLowerCase().replace(' ', '_'), "F", 20 + rnd.nextInt(5000)));
		}
		for (JsonElement e : json.getAsJsonArray("locations")) {
			JsonArray a = e.getAsJsonArray();
			Location l = new Location();
			l.id = a.get(0).getAsString();
			l.name = a.get(1).getAsString();
			l.lat = a.get(2).getAsDouble();
			l.lng = a.get(3).getAsDouble();
			locations.add(l);
		}
		for (JsonElement e : json.getAsJsonArray("stages")) {
			JsonArray a = e.getAsJsonArray();
			Stage s = new Stage();
			s.name = a.get(0).getAsString();
			s.start = day(a.get(1).getAsInt());
			s.end = day(a.get(2).getAsInt() + 1) - 1000;
			stages.add(s);
		}
		JsonArray venues = json.getAsJsonArray("venues");
		for (JsonElement e : json.getAsJsonArray("matches")) {
			JsonArray a = e.getAsJsonArray();
			Match m = new Match();
			m.id = String.valueOf(1001 + matches.size());
			m.ref1 = a.get(0).getAsString();
			m.ref2 = a.get(1).getAsString();
			String time = a.get(3).getAsString();
			long day = day(a.get(2).getAsInt());
			if (time.startsWith("+") || time.startsWith("-")) {
				// Minutes from the start time, kept inside that day.
				m.kickoff = Math.max(day, Math.min(day(a.get(2).getAsInt() + 1) - MIN, start + Integer.parseInt(time.replace("+", "")) * MIN));
			} else {
				m.kickoff = day + Integer.parseInt(time.substring(0, 2)) * HOUR + Integer.parseInt(time.substring(3)) * MIN;
			}
			m.venue = venues.get(matches.size() % venues.size()).getAsString();
			m.category = a.size() > 4 ? a.get(4).getAsString() : teams.get(m.ref1).group;
			if (a.size() > 5) m.shootout = GSON.fromJson(a.get(5), int[].class);
			Random r = new Random(m.id.hashCode());
			for (int i = r.nextInt(5); i > 0; i--) {
				int kind = r.nextInt(8);
				events(m, r, kind == 0 ? "own_goal" : kind == 1 ? "penalty" : "goal");
			}
			for (int i = r.nextInt(4); i > 0; i--) {
				events(m, r, r.nextInt(6) == 0 ? "red_card" : "yellow_card");
			}
			Collections.sort(m.events, (x, y) -> x.minute - y.minute);
			matches.put(m.id, m);
		}
		contestEnd = day(json.get("contestEndDay").getAsInt());
		generateTweets();
	}

	private static <A extends Author> A author(A a, String id, String name, String handle, String kind, long followers) {
		a.id = id;
		a.name = name;
		a.handle = handle;
		a.kind = kind;
		a.followers = followers;
		return a;
	}

	private void events(Match m, Random r, String type) {
		Event e = new Event();
		e.type = type;
		e.minute = 1 + r.nextInt(90);
		e.side = 1 + r.nextInt(2);
		// Own goals come from defenders, goals from midfielders and forwards, cards from anyone.
		e.playerIndex = type.equals("own_goal") ? 1 + r.nextInt(4) : type.endsWith("card") ? 1 + r.nextInt(10) : 5 + r.nextInt(6);
		m.events.add(e);
	}

	/** Midnight (default time zone) of the start day plus offset days. */
	long day(int offset) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(start);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, offset);
		return c.getTimeInMillis();
	}

	// ---- matches ----

	static String status(Match m, long now) {
		return now < m.kickoff ? "PRE" : now < m.kickoff + MATCH_LENGTH ? "DUR" : "POST";
	}

	/** Match minute reached at time now (0 before kickoff, at most 90). */
	static int minute(Match m, long now) {
		return (int) Math.max(0, Math.min(90, (now - m.kickoff) / MIN));
	}

	/** Goals of both sides from the events up to the match minute reached at now. */
	static int[] score(Match m, long now) {
		int[] s = new int[2];
		if (now < m.kickoff) return s;
		for (Event e : m.events) {
			if (e.minute <= minute(m, now) && !e.type.endsWith("card")) {
				s[e.type.equals("own_goal") ? 2 - e.side : e.side - 1]++;
			}
		}
		return s;
	}

	/** Penalties scored by each side in the shoot-out that settled a finished level match; else null. */
	static int[] shootout(Match m, long now) {
		int[] s = score(m, now);
		return status(m, now).equals("POST") && s[0] == s[1] ? m.shootout : null;
	}

	/** The side (1 or 2) that won a finished match, on goals or else on penalties; 0 while none has. */
	static int winner(Match m, long now) {
		int[] s = shootout(m, now) != null ? m.shootout : score(m, now);
		return !status(m, now).equals("POST") || s[0] == s[1] ? 0 : s[0] > s[1] ? 1 : 2;
	}

	/** The team playing on a side: a team id, a group place ("A1") or a match winner ("W1013"); null while undecided. */
	Team team(Match m, int side, long now) {
		String ref = side == 1 ? m.ref1 : m.ref2;
		if (teams.containsKey(ref)) return teams.get(ref);
		if (ref.startsWith("W")) {
			Match w = matches.get(ref.substring(1));
			int won = winner(w, now);
			return won == 0 ? null : team(w, won, now);
		}
		return standings("Group " + ref.charAt(0), now, null).get(ref.charAt(1) - '1');
	}

	/**
	 * Teams of a group by points, goal difference and goals scored from its finished matches.
	 * rows (if given) receives per team: played, won, drawn, lost, goals for, goals against, points.
	 */
	List<Team> standings(String group, long now, Map<Team, int[]> rows) {
		final Map<Team, int[]> table = rows != null ? rows : new LinkedHashMap<Team, int[]>();
		List<Team> list = new ArrayList<Team>();
		for (Team t : teams.values()) {
			if (t.group.equals(group)) {
				list.add(t);
				table.put(t, new int[7]);
			}
		}
		for (Match m : matches.values()) {
			if (!m.category.equals(group) || !status(m, now).equals("POST")) continue;
			int[] s = score(m, now);
			for (int side = 0; side < 2; side++) {
				int[] row = table.get(teams.get(side == 0 ? m.ref1 : m.ref2));
				int own = s[side], other = s[1 - side];
				row[0]++;
				row[own > other ? 1 : own == other ? 2 : 3]++;
				row[4] += own;
				row[5] += other;
				row[6] += own > other ? 3 : own == other ? 1 : 0;
			}
		}
		Collections.sort(list, (x, y) -> {
			int[] a = table.get(x), b = table.get(y);
			return a[6] != b[6] ? b[6] - a[6] : a[4] - a[5] != b[4] - b[5] ? (b[4] - b[5]) - (a[4] - a[5]) : b[4] - a[4];
		});
		return list;
	}

	// ---- tweets ----

	private void generateTweets() {
		JsonArray fanText = json.getAsJsonArray("fanText"), ownText = json.getAsJsonArray("ownText");
		JsonObject eventText = json.getAsJsonObject("eventText"), punditText = json.getAsJsonObject("punditText");
		for (Team t : teams.values()) {
			for (int i = 0; i < 20; i++) tweet(start - rnd(7 * DAY), t, ownText, null, t.name, t.code, t.id);
			for (int i = 0; i < 150; i++) tweet(start - rnd(7 * DAY), fan(), fanText, null, t.name, t.code, t.id);
		}
		for (Player p : players.values()) {
			String tag = p.name.substring(p.name.lastIndexOf(' ') + 1);
			for (int i = 0; i < 6; i++) tweet(start - rnd(7 * DAY), p, ownText, null, p.name, tag, p.id, p.team.id);
			for (int i = 0; i < 40; i++) tweet(start - rnd(7 * DAY), fan(), fanText, null, p.name, tag, p.id, p.team.id);
		}
		for (Match m : matches.values()) {
			if (m.kickoff > start + DAY) continue;
			Team a = team(m, 1, start), b = team(m, 2, start);
			if (a == null || b == null) continue;
			String tag = a.code + "v" + b.code;
			for (Author pundit : pundits.values()) {
				tweet(Math.min(m.kickoff, start) - HOUR - rnd(6 * HOUR), pundit, punditText.getAsJsonArray("pre"), m.id, null, tag, a.id, b.id, "{t1}", a.name, "{t2}", b.name);
			}
			if (m.kickoff >= start) continue;
			long length = Math.min(start - m.kickoff, MATCH_LENGTH);
			for (long i = length / MIN * 2; i > 0; i--) {
				Team t = rnd.nextBoolean() ? a : b;
				tweet(m.kickoff + rnd(length), fan(), fanText, m.id, t.name, tag, a.id, b.id);
			}
			for (Event e : m.events) {
				if (e.minute * MIN >= length) continue;
				Team t = e.side == 1 ? a : b;
				Player p = t.players.get(e.playerIndex);
				for (int i = 0; i < 8; i++) {
					tweet(Math.min(start, m.kickoff + e.minute * MIN + rnd(3 * MIN)), fan(), eventText.getAsJsonArray(e.type), m.id, t.name, tag, a.id, b.id, p.id, "{player}", p.name);
				}
			}
			int[] s = score(m, start);
			for (Author pundit : pundits.values()) {
				tweet(m.kickoff + rnd(length), pundit, punditText.getAsJsonArray("dur"), m.id, null, tag, a.id, b.id, "{t1}", a.name, "{t2}", b.name);
				if (start - m.kickoff > MATCH_LENGTH) {
					tweet(m.kickoff + MATCH_LENGTH + rnd(Math.min(3 * HOUR, start - m.kickoff - MATCH_LENGTH)), pundit, punditText.getAsJsonArray("post"), m.id, null, tag, a.id, b.id,
							"{t1}", a.name, "{t2}", b.name, "{s1}", String.valueOf(s[0]), "{s2}", String.valueOf(s[1]));
				}
			}
		}
		Collections.sort(tweets, (x, y) -> Long.compare(x.time, y.time));
		for (int i = 0; i < tweets.size(); i++) tweets.get(i).id = 480000000000000000L + i * 1000L;
	}

	private Author fan() {
		return fans.get(rnd.nextInt(fans.size()));
	}

	private long rnd(long range) {
		return range <= 0 ? 0 : (long) (rnd.nextDouble() * range);
	}

	/**
	 * Adds a tweet. templates: [sentiment, text] pairs (or one pair); args: the ids it is about,
	 * where "{x}", value pairs fill placeholders beyond {name}, {tag} and {gen}.
	 */
	private void tweet(long time, Author author, JsonArray templates, String matchId, String name, String tag, String... args) {
		JsonArray tpl = templates.get(0).isJsonArray() ? templates.get(rnd.nextInt(templates.size())).getAsJsonArray() : templates;
		JsonArray general = json.getAsJsonArray("general");
		Tweet t = new Tweet();
		t.time = time;
		t.author = author;
		t.matchId = matchId;
		t.sentiment = tpl.get(0).getAsInt();
		t.text = tpl.get(1).getAsString().replace("{tag}", tag).replace("{gen}", general.get(rnd.nextInt(general.size())).getAsString());
		if (name != null) t.text = t.text.replace("{name}", name);
		for (int i = 0; i < args.length; i++) {
			if (args[i].startsWith("{")) t.text = t.text.replace(args[i], args[++i]);
			else t.about.add(args[i]);
		}
		if (author.kind.equals("F")) t.location = locations.get(rnd.nextInt(locations.size()));
		t.retweets = (int) (Math.pow(rnd.nextDouble(), 3) * (author.kind.equals("F") ? 300 : 3000));
		tweets.add(t);
	}
}
