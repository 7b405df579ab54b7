/*
 * Drives the Splash activity under Robolectric and checks which screen the start-up ends on. On a
 * first run it reaches the disclaimer. Later runs are routed by stored preferences and favourites.
 * A down status from the server, or an offline device with a stored down flag, leads to the status
 * screen. Most tests call Host.server() first and then let splashTo follow the start through
 * Host.run. Tests that point the app at another server put the default back in a finally block, so
 * later tests talk to the usual server again.
 */
package com.tcs.socialsoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.tcs.socialsoccer.bean.Player;
import com.tcs.socialsoccer.bean.Team;
import com.tcs.socialsoccer.gcm.GCMUtils;
import com.tcs.socialsoccer.host.Host;
import com.tcs.socialsoccer.stubserver.StubServer;
import com.tcs.socialsoccer.utils.PlayerTeamUtils;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	/**
	 * Sets up a fresh Splash and passes it to Host.run with a 15000 ms limit and the wanted class.
	 * The screen reached is the last entry of the returned list, so an empty list would throw here
	 * rather than return null.
	 */
	private static Activity splashTo(Class<?> until) throws Exception {
		List<Activity> seen = Host.run(Robolectric.buildActivity(Splash.class).setup().get(), 15000, until);
		return seen.get(seen.size() - 1);
	}

	@Test
	public void firstRunReachesDisclaimer() throws Exception {
		Host.server();
		Activity last = splashTo(DisclaimerScreen.class);
		// Host.describe builds the failure message, so a run that stops on another screen says
		// where it ended.
		assertTrue(Host.describe(last), last instanceof DisclaimerScreen);
		// The server's teams and players are cached for the selection screens.
		RequestHelper helper = new RequestHelper(last);
		// The cache is read through the screen that was reached, after Splash has done its
		// requests.
		String cache = helper.readTeamAndPlayersFromCache(last);
		// Both lists are parsed from the one cached string, so a cache holding only teams or only
		// players fails one of the two counts.
		assertEquals(8, helper.parseTeamList(cache).size());
		assertEquals(88, helper.parsePlayerList(cache).size());
	}

	/** Left while the ball bounces (the reply comes after), or while it rises: no screen opens behind the user's back. */
	@Test
	public void leftDuringTheAnimationOpensNoScreen() throws Exception {
		Host.server();
		ShadowChoreographer.setPaused(true); // the ball moves only as the clock does
		for (long leftAfter : new long[] { 2000, 600 }) { // in the bounce, then in the 1.2 s rise (the list cached by then)
			// A new paused executor in each round holds the AsyncTask requests until runAll, so
			// the replies arrive only after the activity has been paused and stopped. It also
			// keeps one round's queued work out of the next round.
			PausedExecutorService requests = new PausedExecutorService();
			ShadowPausedAsyncTask.overrideExecutor(requests);
			ActivityController<Splash> c = Robolectric.buildActivity(Splash.class).setup();
			Host.idle(leftAfter);
			// Leaving comes before any reply, so the reply lands on a stopped screen.
			c.pause().stop();
			requests.runAll();
			// The extra 5000 ms give any delayed navigation time to fire before the check that
			// nothing was started.
			Host.idle(5000);
			assertNull(leftAfter + " ms", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
			// Each round destroys its own Splash before the next round builds another.
			c.destroy();
		}
	}

	/** Each stored step moves the start on: selection screen, team, player, then home (from the cached list). */
	@Test
	public void routesByWhatIsStored() throws Exception {
		Host.server();
		Context app = RuntimeEnvironment.getApplication();
		// The flags pile up in the same "MyPrefs" file, so each step keeps the earlier steps'
		// values and the order of the steps matters.
		app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putBoolean("firstTime", true).commit();
		assertTrue(splashTo(SelectionScreenActivity.class) instanceof SelectionScreenActivity);
		app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putBoolean("insideSelectionScreen", true).commit();
		assertTrue(splashTo(TeamSelectionActivtiy.class) instanceof TeamSelectionActivtiy);
		RequestHelper helper = new RequestHelper(app);
		// The team and player used below come from the cache written by the Splash runs above, so
		// these lines must follow them.
		String cache = helper.readTeamAndPlayersFromCache(app);
		Team team = helper.parseTeamList(cache).get(0);
		Map<String, Team> teams = new HashMap<String, Team>();
		teams.put(team.getTeamName(), team);
		// Storing one favourite team moves the start past team selection.
		PlayerTeamUtils.saveFavTeams(teams);
		assertTrue(splashTo(SelectedPlayerListActivtiy.class) instanceof SelectedPlayerListActivtiy);
		Player player = helper.parsePlayerList(cache).get(0);
		Map<String, Player> players = new HashMap<String, Player>();
		players.put(player.getPlayerName(), player);
		// One favourite player on top of the team takes the start on to HomeScreen.
		PlayerTeamUtils.saveFavPlayers(players);
		assertTrue(splashTo(HomeScreen.class) instanceof HomeScreen);
	}

	/** A 701 reply opens the status screen with the server's text and stores the app as down. */
	@Test
	public void downServerOpensStatusScreen() throws Exception {
		Host.server();
		// The property is set only around StubServer.start and is cleared right after, so it is
		// not left set for any server started later.
		System.setProperty("socialsoccer.server.status", "701");
		StubServer down = StubServer.start(0);
		System.clearProperty("socialsoccer.server.status");
		Host.use(down);
		try {
			Activity last = splashTo(SocialSoccerApplicationStatusActivity.class);
			// The expected text is the one the 701 server sends, shown unchanged.
			assertEquals("APP DOWN", ((TextView) last.findViewById(R.id.textViewStatus)).getText().toString());
			// The default passed to getBoolean is true, so this passes only if the app actually
			// wrote false.
			assertFalse(last.getSharedPreferences("application_status", Context.MODE_PRIVATE).getBoolean("status", true));
		} finally {
			// The default server is restored before the 701 server is stopped, so the app never
			// points at a stopped port.
			Host.use(Host.server());
			down.stop();
		}
	}

	/** A reply without the status text (read only for 701/702) still lets the start go on. */
	@Test
	public void replyWithoutStatusTextReachesDisclaimer() throws Exception {
		Host.server();
		// A plain JDK HttpServer on loopback port 0 gets a free port from the system. It answers
		// every path with a body that has statusCode 200 and no status text.
		HttpServer bare = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		bare.createContext("/", ex -> {
			byte[] body = "{\"statusCode\":\"200\"}".getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		bare.start();
		// The app finds this server through the socialsoccer.server property; the finally block
		// hands it back to the default server.
		System.setProperty("socialsoccer.server", "http://127.0.0.1:" + bare.getAddress().getPort());
		try {
			assertTrue(splashTo(DisclaimerScreen.class) instanceof DisclaimerScreen);
		} finally {
			Host.use(Host.server());
			bare.stop(0);
		}
	}

	@Test
	public void offlineWithStoredDownStatusOpensStatusScreen() throws Exception {
		Host.server();
		Context app = RuntimeEnvironment.getApplication();
		// A stored false status together with no Wi-Fi and no mobile network info leaves the app
		// offline but remembering a down state. The screen then shows "701" rather than any text
		// from a server.
		app.getSharedPreferences("application_status", Context.MODE_PRIVATE).edit().putBoolean("status", false).commit();
		ShadowConnectivityManager net = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		net.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		net.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		Activity last = splashTo(SocialSoccerApplicationStatusActivity.class);
		assertEquals("701", ((TextView) last.findViewById(R.id.textViewStatus)).getText().toString());
	}

	/** The push registration reaches registerDevice, its id is stored, and the next start does not register again. */
	@Test
	public void registrationIsSentAndStoredOnce() throws Exception {
		StubServer server = Host.server();
		final Context app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(Splash.class).setup();
		// The first start sends the push registration. waitFor polls for up to 10000 ms until a
		// non-empty registration id is stored.
		assertTrue(Host.waitFor(() -> !GCMUtils.getRegistrationId(app).isEmpty(), 10000));
		String id = GCMUtils.getRegistrationId(app);
		JsonObject sent = device(server, id);
		// The id serves as the failure message, so a missing body shows which token was looked up.
		assertNotNull(id, sent);
		// No IMEI here, and the MAC is the placeholder every device reports: neither is the id.
		assertNotEquals("02:00:00:00:00:00", sent.get("deviceId").getAsString());
		// The second start runs with the id already stored. After 1000 ms, assertSame compares by
		// identity, so even an equal body sent again would fail.
		Robolectric.buildActivity(Splash.class).setup();
		Host.idle(1000);
		// The server keeps the latest body per token: a second registration would replace it.
		assertSame(sent, device(server, id));
	}

	/**
	 * Returns the first body the server recorded whose deviceToken equals token, or null when none
	 * matches. The null is what assertNotNull above reports.
	 */
	private static JsonObject device(StubServer server, String token) {
		for (JsonObject d : server.devices()) {
			if (d.get("deviceToken").getAsString().equals(token)) {
				return d;
			}
		}
		return null;
	}
}
