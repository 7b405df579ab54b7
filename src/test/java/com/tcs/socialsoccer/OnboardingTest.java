/*
 * Tests onboarding: the disclaimer, the selection screen, and the favourite-team and
 * favourite-player screens. teamsAndPlayers fetches and caches the team and player list the way
 * Splash does, because the selection activities read that cache. The player test chains activities
 * by hand: pick taps a slot, builds PlayerSelectionActivtiy from the started intent, searches and
 * picks, then feeds the result back. Saved favourites are read back through PlayerTeamUtils, and
 * Host.next is checked to confirm which screen comes next.
 */
package com.tcs.socialsoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.tcs.socialsoccer.bean.Player;
import com.tcs.socialsoccer.bean.Team;
import com.tcs.socialsoccer.host.Host;
import com.tcs.socialsoccer.interfaces.HttpResponseListner;
import com.tcs.socialsoccer.utils.CacheUtils;
import com.tcs.socialsoccer.utils.PlayerTeamUtils;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;
import com.tcs.socialsoccer.widget.indexlistview.StringMatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 2-4: disclaimer and selection screen, favourite teams, favourite players. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

	/** Fetches the teams and players as Splash does, which caches them for the selection screens. */
	private static String teamsAndPlayers() throws Exception {
		// The server must be up before the request is made.
		Host.server();
		final AtomicBoolean done = new AtomicBoolean();
		final RequestHelper helper = new RequestHelper(RuntimeEnvironment.getApplication());
		helper.getTeamAndPlayerDetails(new HttpResponseListner() {
			public void onRequestStart() {
			}

			public void onRequestFail(Object error) {
			}

			public void onHttpResponse(Object response) {
				// Only a network response counts as done; the cached string is read after that.
				done.set(true);
			}

			public void onCacheResponse(Object response) {
			}
		});
		assertTrue(Host.waitFor(() -> done.get(), 10000));
		return helper.readTeamAndPlayersFromCache(RuntimeEnvironment.getApplication());
	}

	private static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		Host.texts(v, out);
		return out;
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void disclaimerAcceptDenyAndSelectionScreen() throws Exception {
		Activity denied = Robolectric.buildActivity(DisclaimerScreen.class).setup().get();
		denied.findViewById(R.id.deny).performClick();
		assertTrue(denied.isFinishing());
		// Host.next returning null shows that denying starts no other screen.
		assertNull(Host.next());

		Activity disclaimer = Robolectric.buildActivity(DisclaimerScreen.class).setup().get();
		disclaimer.findViewById(R.id.accept).performClick();
		// Accepting records "firstTime" in MyPrefs, and the selection screen opens next.
		assertTrue(disclaimer.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).contains("firstTime"));
		Activity selection = Host.next();
		assertTrue(selection instanceof SelectionScreenActivity);
		selection.findViewById(R.id.inbutton).performClick();
		assertTrue(selection.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).contains("insideSelectionScreen"));
		assertEquals(TeamSelectionActivtiy.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	/** Teams in group sections, the search filters by name, at most two are picked, and saving stores them. */
	@Test
	public void teamSearchAndSelectionStored() throws Exception {
		List<Team> server = new RequestHelper(RuntimeEnvironment.getApplication()).parseTeamList(teamsAndPlayers());
		Activity a = Robolectric.buildActivity(TeamSelectionActivtiy.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.section_list_view);
		// The list has two group header rows on top of the teams: "Group A" at row 0 and "Group B"
		// at row 5. That puts four teams in group A, at rows 1 to 4, and group B from row 6
		// onward.
		assertEquals(server.size() + 2, list.getAdapter().getCount());
		assertEquals("Group A", list.getAdapter().getItem(0));
		assertEquals("Group B", list.getAdapter().getItem(5));
		assertEquals(server.get(0).getTeamName(), ((Team) list.getAdapter().getItem(1)).getTeamName());
		View save = a.findViewById(R.id.thatsmyteam);
		// Save starts out disabled while nothing is picked.
		assertFalse(save.isEnabled());

		// Index 6 falls in group B. The expected filtered list is one group header followed by
		// every team whose name starts with prefix, which holds only if all of those teams are in
		// wanted's group.
		final Team wanted = server.get(6);
		String prefix = wanted.getTeamName().substring(0, 3);
		final List<String> matching = new ArrayList<String>(Arrays.asList(wanted.getGroupName()));
		for (Team t : server) {
			if (t.getTeamName().startsWith(prefix)) {
				matching.add(t.getTeamName());
			}
		}
		((SearchView) a.findViewById(R.id.searchview)).setQuery(prefix.toLowerCase(), false);
		assertTrue(Host.waitFor(() -> list.getAdapter().getCount() == matching.size(), 5000));
		Host.idle(100);
		assertEquals(matching.toString(), texts(list).toString());
		// The row is clicked by its index in the filtered list.
		list.performItemClick(null, matching.indexOf(wanted.getTeamName()), 0);
		((SearchView) a.findViewById(R.id.searchview)).setQuery("", false);
		Host.idle(100);
		assertEquals(server.size() + 2, list.getAdapter().getCount());
		// With the search cleared, rows 1 and 2 are server.get(0) and server.get(1). Only wanted
		// and server.get(0) end up stored, so this third pick must be refused.
		list.performItemClick(null, 1, 1);
		list.performItemClick(null, 2, 2);
		assertTrue(save.isEnabled());

		save.performClick();
		List<String> stored = new ArrayList<String>();
		for (Team t : PlayerTeamUtils.getFavTeamsList()) {
			stored.add(t.getTeamId());
		}
		assertEquals(2, stored.size());
		assertTrue(stored.toString(), stored.contains(wanted.getTeamId()) && stored.contains(server.get(0).getTeamId()));
		// Saving moves on to SelectedPlayerListActivtiy.
		assertTrue(Host.next() instanceof SelectedPlayerListActivtiy);
	}

	/** A player whose name has one letter only is left out of the A-Z list before the list view is told its count. */
	@Test
	public void oneLetterPlayerIsLeftOutBeforeTheListIsTold() throws Exception {
		JSONObject data = new JSONObject(teamsAndPlayers());
		// The count is taken before the one-letter player "X" is added.
		int players = data.getJSONArray("playerList").length();
		data.getJSONArray("playerList").put(new JSONObject().put("playerName", "X").put("playerId", "999"));
		// Overwriting the cached entry under this key makes PlayerSelectionActivtiy read the list
		// that includes "X".
		CacheUtils.cacheResponse("/trend/getTeamsAndPlayers", data.toString(), RuntimeEnvironment.getApplication());
		// Only created: the list view has not measured itself yet, so it knows just what it was told.
		Activity a = Robolectric.buildActivity(PlayerSelectionActivtiy.class).create().get();
		ListView list = (ListView) a.findViewById(R.id.lvPlayer);
		// Both counts must equal the original count, without "X".
		assertEquals(players, list.getAdapter().getCount());
		assertEquals(players, list.getCount());
	}

	/** Picking two players, swiping one away and saving stores the other; nothing picked cannot be saved. */
	@Test
	public void playerAddAndSwipeRemoveStored() throws Exception {
		List<Player> server = new RequestHelper(RuntimeEnvironment.getApplication()).parsePlayerList(teamsAndPlayers());
		Activity a = Robolectric.buildActivity(SelectedPlayerListActivtiy.class).setup().get();
		ListView slots = (ListView) a.findViewById(R.id.swipe_listview);
		View save = a.findViewById(R.id.btLetsGo);
		assertFalse(save.isEnabled());

		// Indexes 20 and 40 require at least 41 players, and split(" ")[1] requires the first name
		// to have two words.
		Player first = server.get(20), second = server.get(40);
		// The first player is found by surname and the second by given name.
		pick(a, slots, 0, first, first.getPlayerName().split(" ")[1]);
		pick(a, slots, 1, second, second.getPlayerName().split(" ")[0]);
		assertTrue(save.isEnabled());
		// The slot text is compared ignoring case.
		assertTrue(texts(slots).toString(), ((TextView) slots.getChildAt(0).findViewById(R.id.tvSelectedPlayer)).getText().toString()
				.equalsIgnoreCase(first.getPlayerName()));

		View row = slots.getChildAt(0);
		// y is the vertical middle of the first row.
		float y = row.getTop() + row.getHeight() / 2f;
		// Down at x = 10, move to 60, then to 10 px from the right edge, then up: a rightward
		// swipe across the row, which must reveal its back view.
		touch(slots, MotionEvent.ACTION_DOWN, 10, y);
		touch(slots, MotionEvent.ACTION_MOVE, 60, y);
		touch(slots, MotionEvent.ACTION_MOVE, slots.getWidth() - 10, y);
		touch(slots, MotionEvent.ACTION_UP, slots.getWidth() - 10, y);
		assertEquals(View.VISIBLE, row.findViewById(R.id.back).getVisibility());
		// After deleting from row 0, slot 1 must be the empty one and only the second player is
		// stored.
		row.findViewById(R.id.tvDelete).performClick();
		Host.idle(100);
		// The slot given up is "Select Player" again, without the photo it showed.
		assertEquals("Select Player", ((TextView) slots.getChildAt(1).findViewById(R.id.tvSelectedPlayer)).getText().toString());
		assertNull(((ImageView) slots.getChildAt(1).findViewById(R.id.ivSelectedPlayer)).getDrawable());

		save.performClick();
		List<Player> stored = PlayerTeamUtils.getFavPlayerList();
		assertEquals(1, stored.size());
		assertEquals(second.getPlayerId(), stored.get(0).getPlayerId());
		assertTrue(Host.next() instanceof HomeScreen);
	}

	/** The A-Z list's matcher takes an empty keyword, as from a cleared search field, as matching. */
	@Test
	public void emptyKeywordMatchesAnyName() {
		// A cleared search field yields an empty keyword, which must not filter anything out.
		assertTrue(StringMatcher.match("Hugo Prado", ""));
	}

	/** Taps a slot, searches the A-Z list for query and picks the player from the matches. */
	private static void pick(Activity a, ListView slots, int slot, Player player, String query) throws Exception {
		View row = slots.getChildAt(slot);
		// A tap 5 px below the slot's top starts PlayerSelectionActivtiy for a result.
		touch(slots, MotionEvent.ACTION_DOWN, 10, row.getTop() + 5);
		touch(slots, MotionEvent.ACTION_UP, 10, row.getTop() + 5);
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		// The started intent goes through Host.parcelled before it builds the activity; the same
		// is done for the result below.
		Activity players = Robolectric.buildActivity(PlayerSelectionActivtiy.class, Host.parcelled(started.intent)).setup().get();
		final ListView list = (ListView) players.findViewById(R.id.lvPlayer);
		final int all = list.getAdapter().getCount();
		// The A-Z strip beside the list: touching a letter scrolls to the first name with it.
		String letter = ((Player) list.getAdapter().getItem(all / 2)).getPlayerName().substring(0, 1);
		// The strip is split into 27 equal slots, "#" then A to Z, over the list's height inside
		// its padding, and y is set to the centre of the letter's slot. For "M", index 13, with an
		// inner height of 540, each slot is 20 px and y is top padding + 270.
		float y = list.getPaddingTop() + (list.getHeight() - list.getPaddingTop() - list.getPaddingBottom()) / 27f
				* ("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(letter) + 0.5f);
		// x = width - 2 puts the touch on the strip at the right edge.
		touch(list, MotionEvent.ACTION_DOWN, list.getWidth() - 2, y);
		touch(list, MotionEvent.ACTION_UP, list.getWidth() - 2, y);
		Host.idle(100);
		// The top row starts with the letter and the row above it does not, which proves the list
		// scrolled to the first name with that letter.
		int top = list.getFirstVisiblePosition();
		assertTrue(((Player) list.getAdapter().getItem(top)).getPlayerName().startsWith(letter));
		assertTrue(top == 0 || !((Player) list.getAdapter().getItem(top - 1)).getPlayerName().startsWith(letter));
		((SearchView) players.findViewById(R.id.searchview)).setQuery(query, false);
		// Waits until the filter has shrunk the list.
		assertTrue(Host.waitFor(() -> list.getAdapter().getCount() < all, 5000));
		int at = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Player shown = (Player) list.getAdapter().getItem(i);
			assertTrue(shown.getPlayerName(), shown.getPlayerName().toLowerCase().contains(query.toLowerCase()));
			// at ends up holding the index of the matching row whose id is the wanted player's.
			at = shown.getPlayerId().equals(player.getPlayerId()) ? i : at;
		}
		list.performItemClick(null, at, at);
		// Picking a player finishes the selection screen.
		assertTrue(players.isFinishing());
		// Hands the selection's result code and intent back to the slot screen, as the return from
		// an activity started for a result would.
		shadowOf(a).receiveResult(started.intent, shadowOf(players).getResultCode(), Host.parcelled(shadowOf(players).getResultIntent()));
		Host.idle(100);
	}
}
