// Stands in for the SocialSoccer backend's JSON web service (trend/* and matchContest/*), which
// can't be had here: one instance answers one request, computed from StubData and what the app
// has posted to the StubServer, in the shapes the app's parsers read.
package com.tcs.socialsoccer.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tcs.socialsoccer.stubserver.StubData.Author;
import com.tcs.socialsoccer.stubserver.StubData.Event;
import com.tcs.socialsoccer.stubserver.StubData.Location;
import com.tcs.socialsoccer.stubserver.StubData.Match;
import com.tcs.socialsoccer.stubserver.StubData.Player;
import com.tcs.socialsoccer.stubserver.StubData.Stage;
import com.tcs.socialsoccer.stubserver.StubData.Team;
import com.tcs.socialsoccer.stubserver.StubData.Tweet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Predicate;

import static com.tcs.socialsoccer.stubserver.StubData.DAY;
import static com.tcs.socialsoccer.stubserver.StubData.HOUR;
import static com.tcs.socialsoccer.stubserver.StubData.MIN;

final class Backend {
	private static final List<String> EVENT_RANK = Arrays.asList("goal", "penalty", "own_goal", "red_card", "yellow_card");
	private final StubServer server;
	private final StubData d;
	private final JsonObject req;
	private final String files;
	/**
	 * Read once from server.now() so that every time window computed while answering one request
	 * uses the same instant.
	 */
	private final long now;
	private final TimeZone tz;

	/** files: the URL prefix (this server's getFileById) for full image URLs. */
	Backend(StubServer server, JsonObject req, String files) {
		this.server = server;
		this.d = server.data;
		this.req = req;
		this.files = files;
		now = server.now();
		// TimeZone.getTimeZone falls back to GMT for an id it does not recognise; the zone chosen
		// here drives every day boundary and timestamp that midnight, format and dt produce.
		tz = req.has("timezone") ? TimeZone.getTimeZone(s("timezone")) : TimeZone.getDefault();
	}

	/** The payload for route ("trend/getHomeData"), or null for an unknown route. */
	JsonObject answer(String route) {
		// Only an unknown route gives null; the known routes that look up a team, player, pundit,
		// match or location throw IllegalArgumentException for an unknown id instead.
		switch (route) {
		case "trend/getTeamsAndPlayers": return teamsAndPlayers();
		case "trend/getHomeData": return homeData();
		case "trend/getTeamTrend": return o("teamList", trend(d.teams, "team", "groupName"));
		case "trend/getPlayerTrend": return o("playerList", trend(d.players, "player", "playerGroupName"));
		// A teamId of "0" becomes "", which schedule treats as no team filter, so every match is
		// listed.
		case "trend/getMatchSchedule": return schedule(s("teamId").equals("0") ? "" : s("teamId"));
		// Lists the matches of the player's team; an unknown playerId throws in player().
		case "trend/getMatchSchedulePlayer": return schedule(player(s("playerId")).team.id);
		case "trend/getRecentMatches": return recentMatches();
		case "trend/getMatchDetails": return matchDetails();
		case "trend/getTwitterTimeline": return timeline();
		case "trend/getViralTweets": return viralTweets();
		case "trend/getPanditList": return panditList();
		case "trend/getPanditDetails": return panditDetails();
		case "trend/getPoints": return points();
		// Counts the hashtags of all tweets about the id up to now, then pages them, most frequent
		// first unless the request's order says otherwise.
		case "trend/getTagCloudByPoT": return o("tagCloud", page(tags(tweets(t -> t.about.contains(s("playerOrTeamId")), 0)), true));
		case "trend/getComparisons": return comparisons();
		case "trend/getTweetByAndOnTeam": return tweetsByAndOn(team(s("teamId")), "tweetsOnTeam", "tweetsByTeam", "teamDetails", "team");
		case "trend/getTweetByAndOnPlayer": return tweetsByAndOn(player(s("playerId")), "tweetOnPlayer", "tweetByPlayer", "playerDetails", "player");
		case "trend/getLocations": return locations();
		case "trend/getPlayerTeamPopularity": return popularity();
		case "trend/getTrendingLocations": return trendingLocations();
		case "trend/storeMatchPredictions": return storePrediction();
		case "trend/getTeamsWithPlayersList": return teamsWithPlayers();
		case "trend/getContestStatus": return o("contestStatusCode", contestCode());
		case "trend/saveScreenActivity": return saveScreenActivity();
		case "matchContest/registerDevice": return registerDevice();
		case "matchContest/saveContestEntry": return saveContestEntry();
		default: return null;
		}
	}

	// ---- endpoints ----

	private JsonObject teamsAndPlayers() {
		// The image fields carry the bare id, not the files prefix. teamTweetsCount and
		// playerTweetsCount count tweets the author wrote, while tweetsCount counts tweets about
		// it by others, both over all time up to now.
		JsonArray teams = new JsonArray(), players = new JsonArray();
		for (Team t : d.teams.values()) {
			teams.add(o("teamId", t.id, "teamName", t.name, "groupName", t.group, "captainId", t.captain.id, "followers", str(t.followers),
					"image", t.id, "teamTweetsCount", str(by(t.id).size()), "tweetsCount", str(on(t.id, 0).size()), "twitterHandle", t.handle));
		}
		for (Player p : d.players.values()) {
			players.add(o("playerId", p.id, "playerName", p.name, "image", p.id, "playerRole", p.role, "followers", str(p.followers),
					"playerTweetsCount", str(by(p.id).size()), "tweetsCount", str(on(p.id, 0).size()), "twitterHandle", p.handle));
		}
		return o("teamList", teams, "playerList", players);
	}

	private JsonObject homeData() {
		int limit = n("tweetLimit", 3);
		JsonArray favTeams = new JsonArray(), favPlayers = new JsonArray(), today = new JsonArray();
		// Ids that name no known team or player are skipped silently.
		for (String id : ids(s("favTeams"))) {
			if (d.teams.containsKey(id)) favTeams.add(favourite("teamInfo", d.teams.get(id), limit));
		}
		for (String id : ids(s("favPlayers"))) {
			if (d.players.containsKey(id)) favPlayers.add(favourite("playerInfo", d.players.get(id), limit));
		}
		SimpleDateFormat day = format("ddMMyyyy");
		// The device's date in ddMMyyyy wins; without it, today in the request's zone is used. A
		// match is listed when its kickoff, formatted in that same zone, gives the same string.
		String date = req.has("deviceInfo") && req.getAsJsonObject("deviceInfo").has("date")
				? req.getAsJsonObject("deviceInfo").get("date").getAsString() : day.format(new Date(now));
		for (Match m : d.matches.values()) {
			if (day.format(new Date(m.kickoff)).equals(date)) today.add(match(m));
		}
		return o("refreshInterval", d.json.get("refreshInterval"), "favTeams", favTeams, "favPlayers", favPlayers, "matchesToday", today);
	}

	private JsonObject favourite(String infoKey, Author a, int limit) {
		// Unlike on(), this keeps tweets the author wrote about itself; the window is the last 24
		// hours up to now.
		List<Tweet> recent = tweets(t -> t.about.contains(a.id), now - DAY);
		int[] s = sentiment(recent);
		JsonArray trending = new JsonArray();
		// byRetweets sorts ascending and top reverses it, so the most retweeted come first, at
		// most limit of them.
		for (Tweet t : top(byRetweets(recent), limit)) {
			trending.add(o("tweetId", t.id, "tweetedTime", dt(t.time), "tweetedPerson", t.author.name, "handle", t.author.handle,
					"tweetText", t.text, "tweetedPersonImageUrl", t.author.id, "retweets", str(t.retweets)));
		}
		return o(infoKey, o("id", a.id, "name", a.name, "backgroundImgURL", a.id, "backgroundImageUrlTimeStamp", str(d.start)),
				"sentimentTrend", o("timestamp", dt(now), "positiveTweetCount", s[0], "negativeTweetCount", s[1], "neutralTweetCount", s[2],
						"totalTweetCount", recent.size()),
				"trendingTweets", trending);
	}

	/** Teams or players ranked by tweets about them in the last 24 hours. */
	private List<JsonObject> trend(Map<String, ? extends Author> pool, String kind, String groupKey) {
		double total = 0;
		Map<Author, List<Tweet>> on = new LinkedHashMap<Author, List<Tweet>>();
		for (Author a : pool.values()) {
			// on() leaves out the author's own tweets; total sums these counts over the whole pool
			// for the percentage below.
			on.put(a, on(a.id, now - DAY));
			total += on.get(a).size();
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Author a : pool.values()) {
			int[] s = sentiment(on.get(a));
			// A player's group is the name of its team.
			String group = a instanceof Team ? ((Team) a).group : ((Player) a).team.name;
			// tweetCountTeam or tweetCountPlayer counts what the author itself tweeted in the last
			// day. The percentage is its share of all on-tweets in the pool, for example 30 of 120
			// gives "25.0", and "0.0" when nobody was tweeted about.
			rows.add(o(kind + "Id", a.id, kind + "Name", a.name, kind + "ImageUrl", a.id, groupKey, group, "hasTwitterHandle", !a.handle.isEmpty(),
					"followersCount", a.followers, "tweetCount" + (kind.equals("team") ? "Team" : "Player"), tweets(t -> t.author == a, now - DAY).size(),
					"tweetCount", on.get(a).size(), "positiveTweetcount", s[0], "negativeTweetcount", s[1], "neutralTweetcount", s[2],
					"twitterPercentage", String.format(Locale.US, "%.1f", total == 0 ? 0 : 100 * on.get(a).size() / total)));
		}
		// The rows are sorted ascending by tweetCount and then paged in descending order by
		// default, so the most tweeted-about come first.
		return page(sortBy(rows, "tweetCount"), true);
	}

	private JsonObject schedule(String teamId) {
		JsonArray list = new JsonArray();
		for (Match m : byKickoff()) {
			// d.team gives null for a side that is not decided yet; id() turns that into "", which
			// never equals a non-empty teamId.
			if (teamId.isEmpty() || teamId.equals(id(d.team(m, 1, now))) || teamId.equals(id(d.team(m, 2, now)))) list.add(match(m));
		}
		return o("matchSchedule", list);
	}

	/** Live matches and those that kicked off in the last three days, latest first. */
	private JsonObject recentMatches() {
		JsonArray list = new JsonArray();
		List<Match> matches = byKickoff();
		// byKickoff is ascending, so reversing it puts the latest kickoff first.
		Collections.reverse(matches);
		for (Match m : matches) {
			// The window covers kickoffs from three days ago up to now, which includes live
			// matches; future ones are left out.
			if (m.kickoff <= now && m.kickoff >= now - 3 * DAY) list.add(match(m));
		}
		return o("matchSchedule", list);
	}

	private JsonObject matchDetails() {
		Match m = d.matches.get(s("matchId"));
		if (m == null) throw new IllegalArgumentException("unknown matchId");
		String status = StubData.status(m, now);
		Team a = d.team(m, 1, now), b = d.team(m, 2, now);
		int winner = StubData.winner(m, now);
		JsonObject details = match(m);
		// hasPenalty copies the same string as penaltyStatus, "true" or "false".
		details.add("hasPenalty", details.get("penaltyStatus"));
		details.addProperty("matchLocation", m.venue);
		details.addProperty("matchTitle", name(a, m.ref1) + " vs " + name(b, m.ref2));
		details.addProperty("groupId", m.category);
		details.addProperty("image1", id(a));
		details.addProperty("image2", id(b));
		details.addProperty("captain1", a == null ? "" : a.captain.name);
		details.addProperty("captain2", b == null ? "" : b.captain.name);
		details.addProperty("captainId1", a == null ? "" : a.captain.id);
		details.addProperty("captainId2", b == null ? "" : b.captain.id);
		// A winner of 0 gives ""; 1 gives team 1's id, and any other value gives team 2's.
		details.addProperty("winnerid", winner == 0 ? "" : id(winner == 1 ? a : b));
		// Predictions are allowed only while the match status is "PRE".
		details.addProperty("isPredictionAllowed", String.valueOf(status.equals("PRE")));

		// Prediction shares from the stored predictions: team 1 wins, team 2 wins, draw.
		double[] votes = new double[3];
		// The votes come from storePrediction, one per stored entry. For example, entries 2-1, 0-0
		// and 1-3 give one vote each, so each share is "33.33".
		for (JsonObject p : server.predictions) {
			if (p.get("matchId").getAsString().equals(m.id)) {
				int diff = p.get("score1").getAsInt() - p.get("score2").getAsInt();
				votes[diff > 0 ? 0 : diff < 0 ? 1 : 2]++;
			}
		}
		// With no votes, pct returns "0.00" for all three shares, and hasPrediction below is
		// "false".
		double total = votes[0] + votes[1] + votes[2];
		JsonObject prediction = o("noSay", pct(votes[2], total), "team1", o("teamId", id(a), "favour", pct(votes[0], total)),
				"team2", o("teamId", id(b), "favour", pct(votes[1], total)));

		List<Tweet> all = tweets(t -> m.id.equals(t.matchId), 0);
		int punditLimit = n("panditTweetLimit", 10), tagLimit = n("tagCloudLimit", 15);
		// Tweets whose author kind is "X" are taken as pundit tweets. Because all runs oldest
		// first and top reverses it, the newest come first.
		JsonArray pre = punditTweets(top(filter(all, t -> t.author.kind.equals("X") && t.time < m.kickoff), punditLimit));
		// Post-match tweets start at kickoff plus MATCH_LENGTH; anything between kickoff and that
		// point is in neither list.
		JsonArray post = punditTweets(top(filter(all, t -> t.author.kind.equals("X") && t.time >= m.kickoff + StubData.MATCH_LENGTH), punditLimit));

		// One analysis slot per interval of play so far, each with its tweets, tags, pundits and main event.
		int interval = d.json.get("analysisInterval").getAsInt(), slots = 90 / interval;
		// Nothing is shown before kickoff and every slot after the match. A live match shows
		// ceil(minute / interval) slots, at least 1; for example, minute 31 with an interval of 15
		// gives (31 + 14) / 15 = 3.
		int played = status.equals("PRE") ? 0 : status.equals("POST") ? slots : Math.max(1, (StubData.minute(m, now) + interval - 1) / interval);
		JsonArray analysis = new JsonArray();
		for (int i = 0; i < played; i++) {
			final int slot = i;
			// A tweet's slot is its minutes since kickoff divided by the interval, capped at the
			// last slot. Tweets in stoppage time or later, such as minute 95 with an interval of
			// 15 (slot 6), land in slot 5.
			List<Tweet> in = filter(all, t -> t.time >= m.kickoff && Math.min(slots - 1, (t.time - m.kickoff) / MIN / interval) == slot);
			String event = "";
			// Only events whose minute has already been reached count. The one with the lowest
			// EVENT_RANK index wins the slot, so a goal beats a yellow card, and a slot with no
			// event keeps "".
			for (Event e : m.events) {
				if (e.minute <= StubData.minute(m, now) && Math.min(slots - 1, e.minute / interval) == slot
						&& (event.isEmpty() || EVENT_RANK.indexOf(e.type) < EVENT_RANK.indexOf(event))) event = e.type;
			}
			int[] s = sentiment(in);
			// The heading reads like "12 tweets, minutes 15-30". dateTime is the start of the
			// slot, and goalCount is always "".
			analysis.add(o("tweetCount", str(in.size()), "heading", in.size() + " tweets, minutes " + slot * interval + "-" + (slot + 1) * interval,
					"dateTime", dt(m.kickoff + slot * interval * MIN), "minutes", str((slot + 1) * interval), "event", event, "goalCount", "",
					"color", s[0] >= s[1] && s[0] >= s[2] ? "2ecc71" : s[1] >= s[2] ? "e74c3c" : "95a5a6",
					"tagClouds", top(tags(in), tagLimit),
					"panditTweets", punditTweets(top(filter(in, t -> t.author.kind.equals("X")), punditLimit))));
		}
		// The legend lists the three colours the slots use. The post-match tag cloud is filled
		// only once the status is "POST".
		return o("matchAnalysisInterval", str(interval), "hasPrediction", String.valueOf(total > 0), "matchDetails", details,
				"prediction", prediction,
				"legend", new JsonObject[] { o("color", "2ecc71", "value", "Positive"), o("color", "e74c3c", "value", "Negative"), o("color", "95a5a6", "value", "Neutral") },
				"preMatchPanditTweets", pre, "postMatchPanditTweets", post,
				"postMatchTagClouds", status.equals("POST") ? top(tags(all), n("postMatchTagCloudLimit", 10)) : new ArrayList<JsonObject>(),
				"matchAnalysis", analysis);
	}

	private JsonObject timeline() {
		int tweetLimit = n("tweetLimit", 3), tagLimit = n("tagCloudLimit", 10);
		JsonArray info = new JsonArray();
		for (Stage st : d.stages) {
			JsonArray days = new JsonArray();
			// Walks calendar days in the request's zone, from the midnight of the stage start
			// while midnight is not after the earlier of the stage end and now. Calendar.add keeps
			// each step on midnight even across a daylight-saving change.
			Calendar c = midnight(st.start);
			while (c.getTimeInMillis() <= Math.min(st.end, now)) {
				long from = c.getTimeInMillis();
				c.add(Calendar.DAY_OF_MONTH, 1);
				long to = c.getTimeInMillis();
				// Half-open [from, to) per day; tweets() also drops anything after now, so today's
				// bucket stops at now.
				List<Tweet> in = tweets(t -> t.time >= from && t.time < to, 0);
				List<String> games = new ArrayList<String>();
				for (Match m : byKickoff()) {
					if (m.kickoff >= from && m.kickoff < to) games.add(name(d.team(m, 1, now), m.ref1) + " vs " + name(d.team(m, 2, now), m.ref2));
				}
				List<JsonObject> tags = top(tags(in), tagLimit);
				JsonArray top = new JsonArray();
				for (Tweet t : top(byRetweets(in), tweetLimit)) {
					// Team and player authors link to themselves; any other author's tweet links
					// to the first id taken from its about set.
					top.add(o("teamOrPlayerId", t.author.kind.matches("[TP]") ? t.author.id : t.about.iterator().next(), "tweetedPerson", t.author.name,
							"tweetText", t.text, "tweetedTime", dt(t.time), "handle", t.author.handle, "tweetedPersonImageUrl", files + t.author.id,
							"retweets", str(t.retweets)));
				}
				String[] cnt = shortCount(in.size());
				days.add(o("date", dt(from), "tweetCount", str(in.size()), "tweetCnt", cnt[0], "tweetCountUnit", cnt[1],
						"heading", !games.isEmpty() ? String.join(", ", games) : tags.isEmpty() ? "No tweets" : "#" + tags.get(0).get("tagName").getAsString(),
						"tweets", top, "tagCloud", tags));
			}
			info.add(o("stage", st.name, "startDate", dt(st.start), "endDate", dt(st.end), "timeline", days));
		}
		return o("timeLineInfo", info);
	}

	private JsonObject viralTweets() {
		JsonArray groups = new JsonArray();
		// Three windows of 1, 3 and 7 days back from now. Each is paged with the same index and
		// limit, most retweeted first by default.
		for (int days : new int[] { 1, 3, 7 }) {
			JsonArray list = new JsonArray();
			for (Tweet t : page(byRetweets(tweets(t -> true, now - days * DAY)), true)) {
				list.add(o("tweetId", t.id, "tweetText", t.text, "tweetedPerson", t.author.name, "handle", t.author.handle,
						"tweetedPersonImageUrl", files + t.author.id, "tweetedTime", dt(t.time), "retweets", str(t.retweets), "duration", days));
			}
			groups.add(o("duration", days, "viralTweets", list));
		}
		return o("groupedViralTweets", groups);
	}

	private JsonObject panditList() {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Author p : d.pundits.values()) rows.add(pundit(p));
		// Pundit names are not numbers, so sortBy falls back to comparing them as text; the list
		// is A to Z unless order asks for descending.
		return o("panditList", page(sortBy(rows, "panditName"), false));
	}

	private JsonObject panditDetails() {
		Author p = d.pundits.get(s("panditId"));
		if (p == null) throw new IllegalArgumentException("unknown panditId");
		JsonArray list = new JsonArray();
		// Without an order, the pundit's tweets run oldest first.
		for (Tweet t : page(by(p.id), false)) {
			list.add(o("panditId", p.id, "panditTweetId", str(t.id), "tweetId", str(t.id), "tweetHandle", p.handle, "tweetText", t.text, "tweetedTime", dt(t.time)));
		}
		return o("panditDetails", pundit(p), "panditTweets", list);
	}

	private JsonObject points() {
		JsonArray groups = new JsonArray();
		// The LinkedHashSet keeps group names in the order their first team appears, without
		// repeats.
		Set<String> names = new LinkedHashSet<String>();
		for (Team t : d.teams.values()) names.add(t.group);
		for (String group : names) {
			Map<Team, int[]> rows = new LinkedHashMap<Team, int[]>();
			JsonArray teams = new JsonArray();
			// d.standings fills rows for the group's teams; the fields below read index 0 to 6 as
			// played, won, drawn, lost, goals for, goals against and points.
			for (Team t : d.standings(group, now, rows)) {
				int[] r = rows.get(t);
				teams.add(o("teamId", t.id, "teamName", t.name, "matchesPlayed", str(r[0]), "wonMatches", str(r[1]), "drawMatches", str(r[2]),
						"lostMatches", str(r[3]), "goalsFor", str(r[4]), "goalsAgainst", str(r[5]), "points", str(r[6])));
			}
			groups.add(o("groupName", group, "teams", teams));
		}
		return o("groupList", groups);
	}

	/** Per id: 7 daily buckets (D-7..D-1) then 24 hourly buckets up to now, in the request's time zone. */
	private JsonObject comparisons() {
		// "P" picks players and anything else teams, the reverse of locations and popularity,
		// where "T" picks teams and anything else players.
		Map<String, ? extends Author> pool = s("playerOrTeam").equals("P") ? d.players : d.teams;
		JsonArray users = new JsonArray();
		for (String id : ids(s("userIds"))) {
			if (!pool.containsKey(id)) continue;
			List<Tweet> about = tweets(t -> t.about.contains(id), 0);
			JsonArray list = new JsonArray();
			Calendar c = midnight(now);
			c.add(Calendar.DAY_OF_MONTH, -7);
			// There are 31 buckets. Seven daily ones run from midnight seven days back to today's
			// midnight, then 24 hourly ones end with the hour that holds now. For example, at
			// 14:20 the hourly buckets run from 15:00 yesterday to 15:00 today.
			for (int i = 0; i < 31; i++) {
				if (i == 7) {
					// Moves to now minus 23 hours and truncates to the start of that hour.
					c.setTimeInMillis(now - 23 * HOUR);
					c.set(Calendar.MINUTE, 0);
					c.set(Calendar.SECOND, 0);
					c.set(Calendar.MILLISECOND, 0);
				}
				long from = c.getTimeInMillis();
				c.add(i < 7 ? Calendar.DAY_OF_MONTH : Calendar.HOUR_OF_DAY, 1);
				long end = c.getTimeInMillis();
				List<Tweet> in = filter(about, t -> t.time >= from && t.time < end);
				int[] s = sentiment(in);
				list.add(o("date", dt(from), "posititveCount", s[0], "negativeCount", s[1], "lNeutralcount", s[2], "tweetCount", in.size()));
			}
			users.add(o("id", id, "name", pool.get(id).name, "digitalActivityList", list));
		}
		return o("userList", users);
	}

	private JsonObject tweetsByAndOn(Author a, String onKey, String byKey, String detailsKey, String kind) {
		// Both lists cover all time up to now, are paged with the same index and limit, and come
		// newest first by default. The on-list leaves out the author's own tweets.
		return o(onKey, tweetList(page(on(a.id, 0), true)), byKey, tweetList(page(by(a.id), true)),
				detailsKey, o(kind + "Id", a.id, kind + "Name", a.name, "twitterHandle", a.handle, "image", a.id,
						"tweetsCount", str(by(a.id).size()), "followers", str(a.followers)));
	}

	/** Places by the volume of located tweets about players ("P") or teams ("T"). */
	private JsonObject locations() {
		Map<String, ? extends Author> pool = s("playerOrTeam").equals("T") ? d.teams : d.players;
		// Takes located tweets that are about at least one id in the pool.
		return o("locations", locationRows(tweets(t -> t.location != null && !Collections.disjoint(t.about, pool.keySet()), 0), true));
	}

	/** Players (or teams) ranked by their share of the located tweets from one place. */
	private JsonObject popularity() {
		Location l = null;
		// A plain scan, so if several locations shared an id, the last one would be kept.
		for (Location x : d.locations) if (x.id.equals(s("locationId"))) l = x;
		if (l == null) throw new IllegalArgumentException("unknown locationId");
		Map<String, ? extends Author> pool = s("playerOrTeam").equals("T") ? d.teams : d.players;
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		int total = 0;
		for (Tweet t : d.tweets) {
			// Compares Location references, not ids, so only tweets holding this very object
			// count.
			if (t.location != l) continue;
			for (String id : t.about) {
				if (pool.containsKey(id)) {
					// A tweet about several ids in the pool counts once for each of them, and
					// total counts those hits. The shares therefore add up to 100 over ids, not
					// over tweets.
					counts.merge(id, 1, Integer::sum);
					total++;
				}
			}
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Map.Entry<String, Integer> e : counts.entrySet()) {
			// The keys are playerId and playerName even when the pool is teams.
			JsonObject row = location(l, e.getValue(), total, pool == d.players);
			row.addProperty("playerId", e.getKey());
			row.addProperty("playerName", pool.get(e.getKey()).name);
			rows.add(row);
		}
		// totalTweets holds a numeric string, which sortBy parses, so the order is by count,
		// highest first by default.
		return o("locations", page(sortBy(rows, "totalTweets"), true));
	}

	private JsonObject trendingLocations() {
		String id = s("playerOrTeamId");
		// Rows come least tweeted first unless order asks for descending.
		return o("trendingLocations", locationRows(tweets(t -> t.location != null && t.about.contains(id), 0), false));
	}

	private JsonObject storePrediction() {
		if (!d.matches.containsKey(s("matchId"))) throw new IllegalArgumentException("unknown matchId");
		// The scores are trimmed and parsed, so a non-numeric score throws NumberFormatException.
		// Every call adds another vote, and matchDetails counts them all.
		server.predictions.add(o("matchId", s("matchId"), "score1", Integer.parseInt(s("score1").trim()), "score2", Integer.parseInt(s("score2").trim())));
		return new JsonObject();
	}

	private JsonObject teamsWithPlayers() {
		JsonArray teams = new JsonArray();
		for (Team t : d.teams.values()) {
			JsonArray squad = new JsonArray();
			for (Player p : t.players) squad.add(o("id", p.id, "name", p.name, "role", p.role));
			teams.add(o("teamName", t.name, "playersList", squad));
		}
		return o("teamList", teams);
	}

	private JsonObject saveScreenActivity() {
		// Appends each visit to the server's list; every element must be a JSON object.
		for (JsonElement visit : req.getAsJsonArray("screenActivity")) server.visits.add(visit.getAsJsonObject());
		return new JsonObject();
	}

	private JsonObject registerDevice() {
		if (s("deviceToken").isEmpty()) throw new IllegalArgumentException("deviceToken missing");
		// Keyed by token, so registering the same token again replaces the earlier request.
		server.devices.put(s("deviceToken"), req);
		return new JsonObject();
	}

	/** Keeps one entry per email and network while the contest runs. */
	private JsonObject saveContestEntry() {
		JsonObject user = req.getAsJsonObject("userDetails");
		if (user == null || !user.has("emailId")) throw new IllegalArgumentException("userDetails.emailId missing");
		int code = contestCode();
		// The key is the email, "/", then mediaType or "", so a later entry with the same pair
		// replaces the earlier one. When the contest is closed, nothing is stored, but code 2 is
		// still returned.
		if (code == 1) server.entries.put(user.get("emailId").getAsString() + "/" + (user.has("mediaType") ? user.get("mediaType").getAsString() : ""), req);
		return o("contestStatusCode", code);
	}

	/** 1 = contest open, 2 = contest ended (the app's Utils.CONTEST_ENDED). */
	private int contestCode() {
		// Closed either when the server's contestEnded flag is set or once now reaches
		// d.contestEnd.
		return server.contestEnded || now >= d.contestEnd ? 2 : 1;
	}

	// ---- shapes ----

	private JsonObject match(Match m) {
		// Either team can be null for a side not yet decided; shootout returns null when there was
		// no shootout.
		Team a = d.team(m, 1, now), b = d.team(m, 2, now);
		int[] s = StubData.score(m, now);
		String status = StubData.status(m, now);
		int[] p = StubData.shootout(m, now);
		return o("matchId", m.id, "matchStatus", status, "matchTime", dt(m.kickoff), "teamId1", id(a), "teamId2", id(b),
				"teamName1", name(a, m.ref1), "teamName2", name(b, m.ref2), "score1", str(s[0]), "score2", str(s[1]),
				"matchCategoryName", m.category, "penaltyStatus", str(p != null), "penalty1", p == null ? "" : str(p[0]),
				"penalty2", p == null ? "" : str(p[1]), "penaltyDescp", p == null ? "" : (p[0] > p[1] ? a : b).name + " won on penalties",
				"alarmAllowed", status.equals("PRE"));
	}

	private JsonArray tweetList(List<Tweet> tweets) {
		JsonArray list = new JsonArray();
		for (Tweet t : tweets) {
			// Counts and ids go out as strings. isPlayer is true only for authors of kind "P".
			list.add(o("tweetId", str(t.id), "tweetText", t.text, "tweetPerson", t.author.name, "tweetHandle", t.author.handle,
					"imageUrl", files + t.author.id, "tweetedTime", dt(t.time), "followers", str(t.author.followers), "retweets", str(t.retweets),
					"tweetUserId", t.author.id, "isPlayer", t.author.kind.equals("P")));
		}
		return list;
	}

	private JsonArray punditTweets(List<Tweet> tweets) {
		JsonArray list = new JsonArray();
		for (Tweet t : tweets) {
			list.add(o("personId", t.author.id, "tweetedPersonName", t.author.name, "tweetText", t.text, "tweetedTime", dt(t.time),
					"tweetHandle", t.author.handle, "imageUrl", files + t.author.id));
		}
		return list;
	}

	private JsonObject pundit(Author p) {
		return o("panditId", p.id, "panditName", p.name, "panditImageUrl", files + p.id, "panditTweetCount", str(by(p.id).size()),
				"panditFollowersCount", str(p.followers));
	}

	/** Hashtags of the tweets, by count ascending, as tag cloud entries. */
	private List<JsonObject> tags(List<Tweet> tweets) {
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		int total = 0;
		for (Tweet t : tweets) {
			// Splits on whitespace and keeps the rest of the word, so "#goal!" counts as the tag
			// "goal!", separate from "goal".
			for (String word : t.text.split("\\s+")) {
				if (word.startsWith("#") && word.length() > 1) {
					counts.merge(word.substring(1), 1, Integer::sum);
					total++;
				}
			}
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Map.Entry<String, Integer> e : counts.entrySet()) {
			// id numbers tags by first appearance, starting at 1, before sorting. The percentage
			// is a share of all hashtag occurrences; for example, #a twice and #b once give
			// "66.67" and "33.33".
			rows.add(o("id", str(rows.size() + 1), "tagName", e.getKey(), "weightage", str(e.getValue()), "percentage", pct(e.getValue(), total)));
		}
		return sortBy(rows, "weightage");
	}

	private List<JsonObject> locationRows(List<Tweet> tweets, boolean descByDefault) {
		Map<Location, Integer> counts = new LinkedHashMap<Location, Integer>();
		// Counts per Location object, in the order first seen.
		for (Tweet t : tweets) counts.merge(t.location, 1, Integer::sum);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Map.Entry<Location, Integer> e : counts.entrySet()) {
			// The percentage is taken over all tweets passed in. isPlayer is true unless
			// playerOrTeam is "T".
			rows.add(location(e.getKey(), e.getValue(), tweets.size(), !s("playerOrTeam").equals("T")));
		}
		return page(sortBy(rows, "totalTweets"), descByDefault);
	}

	private JsonObject location(Location l, int count, int total, boolean player) {
		String[] cnt = shortCount(count);
		return o("locationId", l.id, "location", l.name, "latitude", str(l.lat), "longtitude", str(l.lng), "totalTweets", str(count),
				"tweetCnt", cnt[0], "tweetCountUnit", cnt[1], "tweetPercentage", pct(count, total), "isPlayer", str(player));
	}

	// ---- helpers ----

	/** Tweets at or after from (and not after now) that match, oldest first. */
	private List<Tweet> tweets(Predicate<Tweet> filter, long from) {
		// The upper bound is the fixed now, so tweets dated later are never returned. Results keep
		// the order of d.tweets.
		return filter(d.tweets, t -> t.time >= from && t.time <= now && filter.test(t));
	}

	private static List<Tweet> filter(List<Tweet> tweets, Predicate<Tweet> filter) {
		List<Tweet> list = new ArrayList<Tweet>();
		for (Tweet t : tweets) if (filter.test(t)) list.add(t);
		return list;
	}

	/** Tweets about id by others. */
	private List<Tweet> on(String id, long from) {
		return tweets(t -> t.about.contains(id) && !t.author.id.equals(id), from);
	}

	private List<Tweet> by(String id) {
		return tweets(t -> t.author.id.equals(id), 0);
	}

	private static List<Tweet> byRetweets(List<Tweet> tweets) {
		List<Tweet> list = new ArrayList<Tweet>(tweets);
		// Ascending by retweets. The sort is stable, so equal counts keep their earlier order.
		Collections.sort(list, (x, y) -> x.retweets - y.retweets);
		return list;
	}

	private static int[] sentiment(List<Tweet> tweets) {
		int[] s = new int[3];
		// The sign of sentiment picks the slot: positive goes to 0, negative to 1, zero to 2.
		for (Tweet t : tweets) s[t.sentiment > 0 ? 0 : t.sentiment < 0 ? 1 : 2]++;
		return s;
	}

	private List<Match> byKickoff() {
		List<Match> list = new ArrayList<Match>(d.matches.values());
		Collections.sort(list, (x, y) -> Long.compare(x.kickoff, y.kickoff));
		return list;
	}

	private Team team(String id) {
		if (!d.teams.containsKey(id)) throw new IllegalArgumentException("unknown teamId");
		return d.teams.get(id);
	}

	private Player player(String id) {
		if (!d.players.containsKey(id)) throw new IllegalArgumentException("unknown playerId");
		return d.players.get(id);
	}

	private static String id(Team t) {
		return t == null ? "" : t.id;
	}

	/** The team's name, or for an undecided side what decides it. */
	private static String name(Team t, String ref) {
		// Drops the first character of ref; for example, a ref of "x7" gives "Winner of match 7".
		return t != null ? t.name : "Winner of match " + ref.substring(1);
	}

	/** Sorts by a numeric (else text) key, ascending. */
	private static List<JsonObject> sortBy(List<JsonObject> rows, String key) {
		Comparator<JsonObject> c = (x, y) -> {
			try {
				// getAsDouble parses numeric strings such as "12". On a non-numeric string it
				// throws NumberFormatException, and the pair is then compared as text. The list is
				// sorted in place and returned.
				return Double.compare(x.get(key).getAsDouble(), y.get(key).getAsDouble());
			} catch (NumberFormatException e) {
				return x.get(key).getAsString().compareTo(y.get(key).getAsString());
			}
		};
		Collections.sort(rows, c);
		return rows;
	}

	/** The request's page (index, limit) of an ascending list, reversed for order "dsc"/"desc". */
	private <T> List<T> page(List<T> ascending, boolean descByDefault) {
		// Works on a copy, so the caller's list is not reordered.
		List<T> list = new ArrayList<T>(ascending);
		// When "order" is present, only a value starting with "d" reverses; any other value,
		// including "", gives ascending, regardless of the default.
		if (req.has("order") ? s("order").startsWith("d") : descByDefault) Collections.reverse(list);
		// index is clamped to the size, and limit defaults to everything. For example, 10 rows
		// with index 8 and limit 5 give rows 8 and 9.
		int from = Math.min(list.size(), n("index", 0));
		return list.subList(from, Math.min(list.size(), from + n("limit", list.size())));
	}

	/** The last n of an ascending list, highest first. */
	private static <T> List<T> top(List<T> ascending, int n) {
		List<T> list = new ArrayList<T>(ascending);
		Collections.reverse(list);
		// For example, ascending [1, 4, 9] with n = 2 gives [9, 4]; n beyond the size returns
		// everything.
		return list.subList(0, Math.min(n, list.size()));
	}

	private Calendar midnight(long time) {
		Calendar c = Calendar.getInstance(tz, Locale.US);
		c.setTimeInMillis(time);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	private SimpleDateFormat format(String pattern) {
		// SimpleDateFormat keeps mutable state, so each call builds its own, set to the request's
		// zone.
		SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
		f.setTimeZone(tz);
		return f;
	}

	/** yyyy-MM-dd'T'HH:mm:ssZ in the request's time zone. */
	private String dt(long time) {
		// The Z pattern writes the offset as, for example, +0530.
		return format("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date(time));
	}

	private String s(String key) {
		// A missing key or a JSON null gives "", so callers test against "" and never get null.
		return req.has(key) && !req.get(key).isJsonNull() ? req.get(key).getAsString() : "";
	}

	private int n(String key, int fallback) {
		// Only a missing key gives the fallback; a JSON null or a non-numeric value makes getAsInt
		// throw.
		return req.has(key) ? req.get(key).getAsInt() : fallback;
	}

	private static List<String> ids(String list) {
		List<String> ids = new ArrayList<String>();
		// For example, " 3, ,5" gives ["3", "5"].
		for (String id : list.split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
		return ids;
	}

	private static String str(Object value) {
		return String.valueOf(value);
	}

	private static String pct(double part, double total) {
		// Two decimals, and "0.00" when total is 0; for example, 1 of 3 gives "33.33".
		return String.format(Locale.US, "%.2f", total == 0 ? 0 : 100 * part / total);
	}

	/** A count as display text and unit: 950 → "950",""; 12300 → "12.3","K". */
	private static String[] shortCount(int n) {
		if (n < 1000) return new String[] { str(n), "" };
		// Divides by a thousand below a million, else by a million. A trailing ".0" is removed, so
		// 2000 gives "2", "K" and 1500000 gives "1.5", "M".
		return new String[] { String.format(Locale.US, "%.1f", n / (n < 1000000 ? 1e3 : 1e6)).replace(".0", ""), n < 1000000 ? "K" : "M" };
	}

	/** A JSON object from key, value pairs (values through Gson). */
	static JsonObject o(Object... kv) {
		JsonObject o = new JsonObject();
		// kv alternates String keys and values. Gson keeps numbers and booleans as JSON numbers
		// and booleans, turns lists and arrays into JSON arrays, and a null value into JsonNull. A
		// repeated key replaces the earlier value.
		for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], StubData.GSON.toJsonTree(kv[i + 1]));
		return o;
	}
}
