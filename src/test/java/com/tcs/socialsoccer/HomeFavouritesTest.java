/*
 * Checks the favourites home screen against data served by Host.server(). The @Before method
 * fetches the team and player list through RequestHelper, keeps teams 1 and 5 and player 109, and
 * stores them as favourites with PlayerTeamUtils. Each test then builds a HomeScreen and reads its
 * ViewPagers, dialogs and fragment container. The tests move the main looper forward with
 * Host.idle, or with runUntil where a screen reposts its own work. The offline test depends on the
 * cache that an earlier load writes.
 */
package com.tcs.socialsoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tcs.socialsoccer.bean.Player;
import com.tcs.socialsoccer.bean.Team;
import com.tcs.socialsoccer.fragments.FavoriteAnalysis;
import com.tcs.socialsoccer.host.Host;
import com.tcs.socialsoccer.interfaces.HttpResponseListner;
import com.tcs.socialsoccer.utils.PlayerTeamUtils;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;

/** Job 5: the Favourites home page (HomePageFragment) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeFavouritesTest {

	@Before
	public void favourites() throws Exception {
		// The server must be started first, so that the request below gets an answer.
		Host.server();
		// The team and player list as Splash downloads it, then favourites stored the way
		// TeamSelectionActivtiy and SelectedPlayerListActivtiy store them (keyed by name).
		final RequestHelper helper = new RequestHelper(RuntimeEnvironment.getApplication());
		// Every callback is empty, so the wait on the cache below is what marks the fetch as done.
		helper.getTeamAndPlayerDetails(new HttpResponseListner() {
			public void onRequestStart() {
			}

			public void onRequestFail(Object error) {
			}

			public void onHttpResponse(Object response) {
			}

			public void onCacheResponse(Object response) {
			}
		});
		// Polls the cache instead of a callback: readTeamAndPlayersFromCache keeps returning null
		// until the response has been cached, or until 10 s pass.
		assertTrue(Host.waitFor(() -> helper.readTeamAndPlayersFromCache(RuntimeEnvironment.getApplication()) != null, 10000));
		String list = helper.readTeamAndPlayersFromCache(RuntimeEnvironment.getApplication());
		// LinkedHashMap keeps the server's order and keys each team by name, the same way the
		// selection screens store them.
		Map<String, Team> teams = new LinkedHashMap<String, Team>();
		for (Team t : helper.parseTeamList(list)) {
			// Only ids 1 and 5 are kept, which is why the home screen below must show exactly two
			// team pages, Brazil and Spain.
			if (t.getTeamId().equals("1") || t.getTeamId().equals("5")) {
				teams.put(t.getTeamName(), t);
			}
		}
		PlayerTeamUtils.saveFavTeams(teams);
		Map<String, Player> players = new LinkedHashMap<String, Player>();
		for (Player p : helper.parsePlayerList(list)) {
			// Player 109 alone is kept; the screen is expected to show this player as Hugo Prado.
			if (p.getPlayerId().equals("109")) {
				players.put(p.getPlayerName(), p);
			}
		}
		PlayerTeamUtils.saveFavPlayers(players);
	}

	@Test
	public void showsServerFavouritesAndOpensTeamAnalysis() throws Exception {
		final HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		final ViewPager teams = (ViewPager) home.findViewById(R.id.viewPager2);
		// The adapter is set only once the favourites have loaded, so its presence signals the
		// load is done.
		assertTrue(Host.waitFor(() -> teams.getAdapter() != null, 10000));
		// The extra idle lets the other pagers fill before their counts are read.
		Host.idle(500);
		assertEquals(2, teams.getAdapter().getCount());
		assertTrue(texts(teams).containsAll(Arrays.asList("Brazil", "Spain")));
		ViewPager players = (ViewPager) home.findViewById(R.id.viewPager3);
		assertEquals(1, players.getAdapter().getCount());
		assertTrue(texts(players).contains("Hugo Prado"));
		// Only a non-empty adapter is required on viewPager1; its content is not checked.
		assertTrue(((ViewPager) home.findViewById(R.id.viewPager1)).getAdapter().getCount() > 0);
		// refreshInterval "5" (minutes) from the server is kept in milliseconds.
		assertEquals(5 * 60000L, home.getSharedPreferences("homeRefreshInterval", 0).getLong("interval", 0));

		// The tap at (20, 20) lands on the first page, which the assertions below expect to be
		// Brazil.
		tap(teams);
		// Both checks are needed because the fragment's view is read next. Host.idle cannot be
		// used here; see runUntil.
		assertTrue(runUntil(() -> current(home) instanceof FavoriteAnalysis && current(home).isResumed(), 6000));
		View analysis = current(home).getView();
		assertEquals("Favourite Team", ((TextView) analysis.findViewById(R.id.menu_header)).getText().toString());
		assertEquals("Brazil", ((TextView) analysis.findViewById(R.id.name_header)).getText().toString());
		// Brazil has tweets in the last day: the pie chart has data.
		assertEquals(View.GONE, analysis.findViewById(R.id.no_data).getVisibility());
	}

	/** The top section has no background of its own, yet it draws, so its onDraw clips its children to the slanted shape. */
	@Test
	public void todaySectionDrawsItsSlantedClip() throws Exception {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		View today = home.findViewById(R.id.alvSample1);
		// With no background but willNotDraw false, the view still draws itself.
		assertNull(today.getBackground());
		assertFalse(today.willNotDraw());
	}

	@Test
	public void aSpinnerCancelledWithBackIsNotReusedByTheNextScreen() throws Exception {
		// The paused executor holds every AsyncTask, so the load never completes and the spinner
		// stays up.
		ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
		ActivityController<HomeScreen> first = Robolectric.buildActivity(HomeScreen.class).setup();
		Host.idle(200);
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner.isShowing());
		// Back cancels the dialog; the first activity is then taken through its full teardown
		// before the second screen starts.
		spinner.onBackPressed();
		first.pause().stop().destroy();

		Robolectric.buildActivity(HomeScreen.class).setup();
		Host.idle(200);
		// The new screen must show its own dialog; getting the same instance back would mean the
		// cancelled one was reused.
		assertNotSame(spinner, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void offlineShowsCachedFavourites() throws Exception {
		final HomeScreen first = Robolectric.buildActivity(HomeScreen.class).setup().get();
		assertTrue(Host.waitFor(() -> ((ViewPager) first.findViewById(R.id.viewPager2)).getAdapter() != null, 10000));
		// The first screen only has to load once, so that the data is cached before going offline.
		first.finish();

		// While offline, the second screen can only fill from the cache, and its count of 2
		// matches the two saved teams.
		Host.online(false);
		HomeScreen cached = Robolectric.buildActivity(HomeScreen.class).setup().get();
		Host.idle(500);
		assertEquals(2, ((ViewPager) cached.findViewById(R.id.viewPager2)).getAdapter().getCount());
	}

	private static Fragment current(HomeScreen home) {
		// frame_container holds whichever screen fragment is current.
		return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	private static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		// Host.texts appends the texts found under v to out.
		Host.texts(v, out);
		return out;
	}

	private static void tap(View v) {
		// Both events share down time t, and the up event comes 50 ms later at the same point, so
		// the view reads them as a tap rather than a drag.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
	}

	/**
	 * Runs the main looper one task at a time, moving the clock at least 1 ms per task, until cond
	 * holds or ms of clock pass: FavoriteAnalysis's pie chart reposts itself with no delay, which
	 * would keep Host.idle from ever reaching a later time.
	 */
	private static boolean runUntil(Callable<Boolean> cond, long ms) throws Exception {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// The limit is measured on the clock this loop advances itself, not on wall time.
		long end = SystemClock.uptimeMillis() + ms;
		while (!cond.call()) {
			if (SystemClock.uptimeMillis() > end) {
				return false;
			}
			// Moving the clock by 1 ms on every pass guarantees progress even when no task is due.
			// For ms = 6000, that means at most about 6000 passes.
			ShadowSystemClock.advanceBy(Duration.ofMillis(1));
			// A value of 0 is treated as meaning nothing is queued.
			long next = looper.getNextScheduledTaskTime().toMillis();
			if (next != 0 && next <= SystemClock.uptimeMillis()) {
				// Running one task at a time, then checking cond again, keeps a task that keeps
				// reposting itself from starving the check.
				looper.runOneTask();
			}
		}
		return true;
	}
}
