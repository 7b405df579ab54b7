/*
 * Checks that SocialSoccerHttpRequestService fills the cache with seven feeds and stops itself,
 * and that screens read from that cache. Each test starts from the shared server set up in the
 * @Before method. The service is built with a ServiceController and given up to 15 seconds to call
 * stopSelf, after which the cache entries are checked. Two tests swap in a PausedExecutorService
 * for AsyncTask, so the network requests queue up and can be counted before any of them runs.
 */
package com.tcs.socialsoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.widget.ListView;

import com.tcs.socialsoccer.fragments.PunditListFragment;
import com.tcs.socialsoccer.host.Host;
import com.tcs.socialsoccer.services.SocialSoccerHttpRequestService;
import com.tcs.socialsoccer.stubserver.StubServer;
import com.tcs.socialsoccer.utils.CacheUtils;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Job 20: SocialSoccerHttpRequestService prefetches the feeds into the cache; screens read the cache. */
@RunWith(RobolectricTestRunner.class)
public class PrefetchCacheTest {
	/**
	 * The seven feed paths that the service is expected to cache; the last test also uses their
	 * count as the number of requests the service makes.
	 */
	private static final String[] FEEDS = { "/trend/getTeamTrend", "/trend/getPlayerTrend", "/trend/getMatchSchedule",
			"/trend/getViralTweets", "/trend/getTwitterTimeline", "/trend/getPanditList", "/trend/getPoints" };
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void server() throws Exception {
		// Points the app at the shared server before each test, since an earlier test may have
		// switched it to another one.
		Host.server();
	}

	@Test
	public void splashPrefetchesTheSevenFeedsAndStops() throws Exception {
		Robolectric.buildActivity(Splash.class).setup();
		// Starting the service is left to Host; the test then takes the running instance from the
		// service's own static accessor.
		Host.startServices();
		SocialSoccerHttpRequestService service = SocialSoccerHttpRequestService.getServiceObject();
		// Polls for up to 15000 ms until the service has called stopSelf, which happens only after
		// every fetch has ended.
		assertTrue(Host.waitFor(() -> shadowOf(service).isStoppedBySelf(), 15000));
		assertFeedsCached();
		// Splash's own request ends too, so nothing of this test reaches the next one.
		assertTrue(Host.waitFor(() -> new RequestHelper(app).readTeamAndPlayersFromCache(app) != null, 15000));
	}

	@Test
	public void aCachedFeedDoesNotStopTheServiceBeforeTheOthersAreFetched() throws Exception {
		// Team trends were cached earlier (by the Trending Teams screen); the service skips them.
		CacheUtils.cacheResponse("/trend/getTeamTrend", "{\"statusCode\":\"200\",\"status\":\"SUCCESS\",\"updatedTime\":1}", app);
		// Runs with the team-trend feed already cached, so the service must still wait for the
		// other six feeds before it stops.
		prefetch();
		assertFeedsCached();
	}

	@Test
	public void anUnreachableServerEndsEachFetchSoTheServiceStops() throws Exception {
		// A server started on port 0 takes a free port; stopping it at once leaves an address
		// where nothing answers, so every fetch fails with a connection error.
		StubServer down = StubServer.start(0);
		down.stop();
		Host.use(down);
		try {
			// The test passes if prefetch's wait for stopSelf succeeds, which shows that a failed
			// fetch still counts as ended.
			prefetch();
		} finally {
			// Runs in finally so that the shared server is restored even when the wait fails, and
			// later tests are not left on the dead address.
			Host.use(Host.server());
		}
	}

	@Test
	public void freshCacheIsServedWithoutARequestAndAStaleOneFallsBackOffline() throws Exception {
		prefetch();
		// AsyncTasks go into this executor's queue instead of running, so the test can see whether
		// the screen made a request.
		PausedExecutorService requests = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(requests);
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		home.navigateToRootFragment(PunditListFragment.class);
		Host.idle(200);
		// An empty queue means the freshly prefetched pundit list was served from the cache with
		// no request.
		assertFalse(requests.hasQueuedTasks());
		// Six pundits in the cached feed fill the list adapter.
		assertEquals(6, pundits(home));

		// Saved ten minutes ago the cache is stale: the screen asks the server, and offline it
		// still shows the cached pundits.
		String cached = CacheUtils.readFromCache("/trend/getPanditList", app);
		// Moves updatedTime back by 10 * 60000 = 600000 ms, which makes the entry stale while its
		// pundits stay the same.
		CacheUtils.cacheResponse("/trend/getPanditList",
				new JSONObject(cached).put("updatedTime", System.currentTimeMillis() - 10 * 60000L).toString(), app);
		// With the host offline, the single queued request fails, and the screen has to fall back
		// to the stale cache.
		Host.online(false);
		home.navigateToRootFragment(PunditListFragment.class);
		Host.idle(200);
		// runAll returns how many tasks it ran, so a value of exactly 1 means the stale entry
		// triggered one request.
		assertEquals(1, requests.runAll());
		Host.idle(200);
		assertEquals(6, pundits(home));
	}

	@Test
	public void aScreenOpenedDuringTheFetchGetsItsFeedFromTheService() throws Exception {
		PausedExecutorService requests = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(requests);
		// The service is started but its seven fetches stay queued in the paused executor, so the
		// fetch is still under way when the screen opens.
		ServiceController<SocialSoccerHttpRequestService> c = Robolectric.buildService(SocialSoccerHttpRequestService.class).create()
				.startCommand(0, 1);
		// Makes ActivityManager list the service as running; the screen uses that to decide to
		// wait for the service instead of requesting the feed itself.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, SocialSoccerHttpRequestService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));

		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		home.navigateToRootFragment(PunditListFragment.class);
		Host.idle(200);
		// Only the service's seven fetches: the screen listens instead of asking itself.
		assertEquals(FEEDS.length, requests.runAll());
		Host.idle(200);
		assertEquals(6, pundits(home));
		// Once its queued fetches have run, the service stops itself.
		assertTrue(shadowOf(c.get()).isStoppedBySelf());
		c.destroy();
	}

	/** Runs the service until it stops itself, then destroys it as the system does (onDestroy cancels running fetches). */
	private void prefetch() throws Exception {
		// Calls create and then startCommand with flags 0 and start id 1, the same order the
		// system uses.
		ServiceController<SocialSoccerHttpRequestService> c = Robolectric.buildService(SocialSoccerHttpRequestService.class).create()
				.startCommand(0, 1);
		assertTrue(Host.waitFor(() -> shadowOf(c.get()).isStoppedBySelf(), 15000));
		c.destroy();
	}

	private void assertFeedsCached() throws Exception {
		for (String feed : FEEDS) {
			String cached = CacheUtils.readFromCache(feed, app);
			// The feed path is the assertion message, so a failure names the feed that is missing
			// or not SUCCESS.
			assertTrue(feed, cached != null && new JSONObject(cached).getString("status").equals("SUCCESS"));
		}
	}

	private static int pundits(HomeScreen home) {
		ListView list = (ListView) home.findViewById(R.id.listView1);
		// A list without an adapter counts as 0, so an empty screen fails the count assertion
		// instead of throwing.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}
}
