// Stands in for the SocialSoccer backend (https://<host>/SoccerApp/webService/...) and, under
// /oauth/ and /1.1/, for Twitter's API; neither can be had here. Routes JSON calls on the last two
// path segments whatever the host or prefix, serves generated images for trend/getFileById/<id>,
// and keeps what the app posts so tests can read it. It also answers Google's userinfo check for
// tokens made by the Play Services stand-in (GoogleAuthUtil).
package com.tcs.socialsoccer.stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Settings (system properties, read by start): socialsoccer.server.status = 701 or 702 makes
 * every JSON endpoint answer that statusCode, with status socialsoccer.server.statusText
 * (default "app down" / "update"); socialsoccer.contest.ended = true closes the contest;
 * socialsoccer.port is the port for main (default 8090).
 */
public final class StubServer {
	/**
	 * A single handler on the loopback address takes every request. For JSON calls it parses the
	 * body, with an empty or missing body treated as an empty object, and passes it to
	 * Backend.answer. The fields of that answer are merged into a SUCCESS reply. A null answer
	 * becomes a 404, and any RuntimeException becomes a 400 that carries its text. A forced status
	 * skips Backend altogether. The collections below may be written by the handler and read by
	 * tests at once, so they are concurrent, and the public getters return copies.
	 */
	final StubData data;
	/** How far this server's clock is ahead of the machine's: 0 unless it was started at a given moment. */
	private final long clockShift;
	final List<JsonObject> predictions = new CopyOnWriteArrayList<JsonObject>();
	final List<JsonObject> visits = new CopyOnWriteArrayList<JsonObject>();
	final List<JsonObject> twitterPosts = new CopyOnWriteArrayList<JsonObject>();
	final Map<String, JsonObject> devices = new ConcurrentHashMap<String, JsonObject>();
	final Map<String, JsonObject> entries = new ConcurrentHashMap<String, JsonObject>();
	final boolean contestEnded = Boolean.getBoolean("socialsoccer.contest.ended");
	private final String forcedStatus = System.getProperty("socialsoccer.server.status");
	private final String forcedText = System.getProperty("socialsoccer.server.statusText", "702".equals(forcedStatus) ? "update" : "app down");
	private final StubTwitter twitter;
	private final HttpServer http;

	private StubServer(int port, long start) throws IOException {
		clockShift = start - System.currentTimeMillis();
		data = new StubData(start);
		twitter = new StubTwitter(this);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts the server on port (0 = any free port). */
	public static StubServer start(int port) throws IOException {
		return new StubServer(port, System.currentTimeMillis());
	}

	/**
	 * Starts the server on port with its clock set to start and running on from there, so that its
	 * matches and tweets lie the same way whatever the hour at which it is started.
	 */
	public static StubServer start(int port, long start) throws IOException {
		return new StubServer(port, start);
	}

	/** The time on this server's clock. */
	long now() {
		return System.currentTimeMillis() + clockShift;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The base URL, e.g. for -Dsocialsoccer.server. */
	public String url() {
		return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** System properties that point twitter4j (ConfigurationBuilder) at this server. */
	public Map<String, String> twitter4jSettings() {
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("twitter4j.restBaseURL", url() + "/1.1/");
		m.put("twitter4j.oauth.requestTokenURL", url() + "/oauth/request_token");
		m.put("twitter4j.oauth.authorizationURL", url() + "/oauth/authorize");
		m.put("twitter4j.oauth.authenticationURL", url() + "/oauth/authenticate");
		m.put("twitter4j.oauth.accessTokenURL", url() + "/oauth/access_token");
		return m;
	}

	/** registerDevice bodies, one per deviceToken (the latest). */
	public List<JsonObject> devices() {
		return new ArrayList<JsonObject>(devices.values());
	}

	/** storeMatchPredictions as {matchId, score1, score2} (scores as numbers). */
	public List<JsonObject> predictions() {
		return new ArrayList<JsonObject>(predictions);
	}

	/** Accepted saveContestEntry bodies, one per email and mediaType (the latest). */
	public List<JsonObject> contestEntries() {
		return new ArrayList<JsonObject>(entries.values());
	}

	/** saveScreenActivity rows {screenName, startTime, endTime} in arrival order. */
	public List<JsonObject> screenVisits() {
		return new ArrayList<JsonObject>(visits);
	}

	/**
	 * What the app did on Twitter, in order: {action "update"|"retweet"|"favorite", id, text,
	 * in_reply_to_status_id, media, mediaBytes, tweetId} (keys as they apply).
	 */
	public List<JsonObject> twitterPosts() {
		return new ArrayList<JsonObject>(twitterPosts);
	}

	public static void main(String[] args) throws IOException {
		StubServer s = start(Integer.getInteger("socialsoccer.port", 8090));
		System.out.println("SocialSoccer stand-in server: " + s.url());
		System.out.println("App setting: -Dsocialsoccer.server=" + s.url());
		System.out.println("twitter4j settings:");
		for (Map.Entry<String, String> e : s.twitter4jSettings().entrySet()) System.out.println("  -D" + e.getKey() + "=" + e.getValue());
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.startsWith("/oauth/") || path.startsWith("/1.1/")) {
				twitter.handle(ex, path, body);
				return;
			}
			if (path.equals("/oauth2/v1/userinfo")) {
				userInfo(ex);
				return;
			}
			String[] seg = path.split("/");
			String route = seg.length < 2 ? path : seg[seg.length - 2] + "/" + seg[seg.length - 1];
			if (seg.length >= 2 && seg[seg.length - 2].equals("getFileById")) {
				send(ex, 200, "image/png", png(seg[seg.length - 1]));
				return;
			}
			JsonObject reply = Backend.o("statusCode", "200", "status", "SUCCESS");
			int code = 200;
			if (forcedStatus != null) {
				reply = Backend.o("statusCode", forcedStatus, "status", forcedText);
			} else {
				try {
					JsonObject req = StubData.GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
					JsonObject answer = new Backend(this, req == null ? new JsonObject() : req,
							"http://" + ex.getRequestHeaders().getFirst("Host") + "/SoccerApp/webService/trend/getFileById/").answer(route);
					if (answer == null) {
						code = 404;
						reply = Backend.o("statusCode", "404", "status", "FAILURE", "message", "unknown path " + path);
					} else {
						for (String key : answer.keySet()) reply.add(key, answer.get(key));
					}
				} catch (RuntimeException e) {
					code = 400;
					reply = Backend.o("statusCode", "400", "status", "FAILURE", "message", e.toString());
				}
			}
			send(ex, code, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/** The account a stand-in token was made for: its email, verified when it is an address. */
	private static void userInfo(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getQuery();
		String account = null;
		try {
			// The account is read straight from the token, up to its first space, and any token
			// that base64url-decodes is answered with 200; this is unlike Google, which accepts
			// only the tokens it issued.
			String token = query.substring(query.indexOf("access_token=") + 13).split("&")[0];
			account = new String(java.util.Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8).split(" ")[0];
		} catch (RuntimeException e) {
			send(ex, 401, "application/json", "{\"error\":\"invalid_token\"}".getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(ex, 200, "application/json", Backend.o("email", account, "verified_email", account.contains("@")).toString().getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A 64x64 square in a colour derived from the id. */
	private static byte[] png(String id) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int[] pixels = new int[64 * 64];
		Arrays.fill(pixels, new Random(id.hashCode()).nextInt(0x1000000));
		image.setRGB(0, 0, 64, 64, pixels, 0, 64);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
