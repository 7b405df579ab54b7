/*
 * Robolectric tests that drive HomeScreen's DreamTeamFragment and the contest share flow against
 * the StubServer that Host.server() returns. Each test first stores earlier picks with
 * pickTeamOne, then opens the screen and checks slot labels through labels, player tiles through
 * currentTiles, and saved picks through DreamTeamPrefUtils. The share tests walk from share to
 * ContestTermsScreen, SoccerSharePopUp and ShareActivity with the static helpers. They wait with
 * Host.waitFor and idle the main looper so that loads and animations finish before each check.
 */
package com.tcs.socialsoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tcs.socialsoccer.bean.DreamPlayers;
import com.tcs.socialsoccer.fragments.DreamTeamFragment;
import com.tcs.socialsoccer.host.Host;
import com.tcs.socialsoccer.stubserver.StubServer;
import com.tcs.socialsoccer.utils.DreamTeamPrefUtils;
import com.tcs.socialsoccer.utils.Utils;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 12: the dream team, its pitch and the contest it is shared into. */
@RunWith(RobolectricTestRunner.class)
public class DreamTeamTest {

	/** The slots' labels while no player stands in them. */
	static final List<String> POSITIONS = Arrays.asList("GK", "RB", "RCB", "LCB", "LB", "RM", "CM", "LM", "RF", "ST", "LF");
	/**
	 * SLOTS[i] is the image for position POSITIONS.get(i), and labels reads each slot's name from
	 * a sibling of that image.
	 */
	static final int[] SLOTS = { R.id.image_player1, R.id.image_player2, R.id.image_player3, R.id.image_player4, R.id.image_player5,
			R.id.image_player6, R.id.image_player7, R.id.image_player8, R.id.image_player9, R.id.image_player10, R.id.image_player11 };

	@Test
	public void elevenPicksAreKeptAcrossARestartAndClearEmptiesThem() throws Exception {
		Host.server();
		// Nine picks kept from an earlier visit; the GK and RB slots are picked now.
		pickTeamOne(3);
		// pickTeamOne(3) stored ids 103 to 111 in slots 3 to 11, so only the first two slots are
		// empty.
		HomeScreen home = openDreamTeam();
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		assertEquals("Brazil", pager.getAdapter().getPageTitle(0));
		List<String> picked = labels(home);
		String gkId = null;
		home.findViewById(R.id.menu_header_share).performClick();
		// With two slots empty, sharing is answered with this dialog.
		assertEquals("Please choose all the 11 players before sharing.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// i serves as both the slot index and the tile index: the GK list's only tile is 0, and
		// the RB slot takes tile 1 of the squad.
		for (int i = 0; i < 2; i++) {
			home.findViewById(SLOTS[i]).performClick();
			// Idling the main looper lets the slot's tiles appear before they are read.
			shadowOf(Looper.getMainLooper()).idle();
			ViewGroup tiles = currentTiles(pager);
			// The GK slot lists the team's goalkeeper only; the others list the whole squad.
			assertEquals(i == 0 ? 1 : 11, tiles.getChildCount());
			picked.set(i, ((TextView) tiles.getChildAt(i).findViewById(R.id.text_name)).getText().toString());
			// Set on the first pass from the goalkeeper tile, and kept on the second pass.
			gkId = gkId == null ? ((DreamPlayers) tiles.getChildAt(0).getTag()).getId() : gkId;
			tiles.getChildAt(i).performClick();
			// The picked player flies to the slot.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		}
		assertEquals(picked, labels(home));
		final ImageView gk = (ImageView) home.findViewById(R.id.image_player1);
		// Loading the same URL synchronously gives the pixel that the slot's image must match once
		// it arrives.
		final int served = ImageLoader.getInstance().loadImageSync(Utils.getImageUrl(gkId)).getPixel(5, 5);
		// Polls for up to 5000 ms until the slot holds a bitmap whose pixel at (5, 5) equals the
		// served one.
		assertTrue(Host.waitFor(() -> gk.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) gk.getDrawable()).getBitmap().getPixel(5, 5) == served, 5000));

		// A new fragment on the same activity must read all eleven picks back from storage.
		HomeScreen again = openDreamTeam(home);
		assertEquals(picked, labels(again));
		again.findViewById(R.id.info).performClick();
		assertTrue(Host.next() instanceof DreamTeamInfoActivity);

		resetEmptiesThePitch(again);
	}

	@Test
	public void aPlayerAlreadyOnThePitchIsNotPlacedInASecondSlot() throws Exception {
		Host.server();
		pickTeamOne(3);
		HomeScreen home = openDreamTeam();
		home.findViewById(SLOTS[1]).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup tiles = currentTiles((ViewPager) home.findViewById(R.id.pager));
		View placed = null;
		for (int i = 0; i < tiles.getChildCount(); i++) {
			// Keeps the last tile whose id is "103", the player that pickTeamOne(3) stored in slot
			// 3.
			placed = "103".equals(((DreamPlayers) tiles.getChildAt(i).getTag()).getId()) ? tiles.getChildAt(i) : placed;
		}
		// Player 103 stands in slot 3; the tile reports it for the RB slot as a tap on it does.
		DreamTeamFragment team = (DreamTeamFragment) home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
		team.onPlayerSelected((DreamPlayers) placed.getTag(), ((ViewGroup) placed).getChildAt(1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		// The RB slot still shows its position, and storage still holds only the nine picks for
		// slots 3 to 11.
		assertEquals("RB", labels(home).get(1));
		assertEquals(9, DreamTeamPrefUtils.getStringFromPreference(home).size());
	}

	@Test
	public void resetWhileTheTeamsFailedToLoadClearsThePitch() throws Exception {
		Host.server();
		pickTeamOne(3);
		// Offline, the teams cannot load, yet reset must still clear the pitch and the stored
		// picks.
		Host.online(false);
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		home.navigateToRootFragment(DreamTeamFragment.class);
		Host.idle(500);
		resetEmptiesThePitch(home);
	}

	@Test
	public void aSavedEmptyTeamOpensWithEmptySlots() throws Exception {
		Host.server();
		// first = 12 skips the loop entirely, so an empty map is stored and every slot shows its
		// position.
		pickTeamOne(12);
		assertEquals(POSITIONS, labels(openDreamTeam()));
	}

	@Test
	public void contestEntryViaFacebookReachesTheServerAndAnEndedContestIsStored() throws Exception {
		StubServer server = Host.server();
		// All eleven slots are filled, so share goes on to the terms screen.
		pickTeamOne(1);
		ComponentName facebook = installFacebookApp();

		HomeScreen home = openDreamTeam();
		Activity popup = shareFromDreamTeam(home);
		Activity share = shareOnFacebook(popup, "fan@example.com");
		assertTrue(share instanceof ShareActivity);
		// Allows up to 10000 ms for exactly one entry to reach the server.
		assertTrue(Host.waitFor(() -> server.contestEntries().size() == 1, 10000));
		JsonObject entry = server.contestEntries().get(0);
		JsonObject user = entry.getAsJsonObject("userDetails");
		assertEquals("fan@example.com", user.get("emailId").getAsString());
		assertEquals("facebook", user.get("mediaType").getAsString());
		assertEquals(11, entry.getAsJsonArray("players").size());
		assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Your contest submitted successfully.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()), 5000));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Facebook itself gets the pitch picture through the installed app.
		Host.idle(100);
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The chooser wraps the actual share intent in EXTRA_INTENT, and that intent must target
		// the registered package.
		Intent toFacebook = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(facebook.getPackageName(), toFacebook.getPackage());
		Uri picture = toFacebook.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(picture.getPath().endsWith("/dreamTeam.png") && new File(picture.getPath()).length() > 0);
		// With a default of true, this check fails if the flag was never written; after an
		// accepted entry it must be false.
		assertFalse(home.getSharedPreferences("contest_status", 0).getBoolean("contest", true));

		System.setProperty("socialsoccer.contest.ended", "true");
		StubServer ended = StubServer.start(0);
		// The property is cleared right after the start, before any request is sent.
		System.clearProperty("socialsoccer.contest.ended");
		try {
			Host.use(ended);
			assertTrue(shareOnFacebook(shareFromDreamTeam(home), "fan@example.com") instanceof ShareActivity);
			assertTrue(popup.isDestroyed() && share.isDestroyed()); // finished, so gone once the host moved on
			// The default is false here, so the wait succeeds only once the ended answer has
			// written true.
			assertTrue(Host.waitFor(() -> home.getSharedPreferences("contest_status", 0).getBoolean("contest", false), 10000));
			assertEquals("Contest is closed.", ShadowToast.getTextOfLatestToast());
		} finally {
			// Switches back and stops the ended server even when an assertion above fails.
			Host.use(Host.server());
			ended.stop();
		}
		// Drops the queued chooser intents, so the checks below see only what the next share
		// starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

		// Once ended: no terms, no email, and the open server gets no further entry.
		home.findViewById(R.id.menu_header_share).performClick();
		Activity direct = nextActivity();
		assertTrue(direct instanceof SoccerSharePopUp);
		assertEquals(View.GONE, direct.findViewById(R.id.emailLayout).getVisibility());
		direct.findViewById(R.id.layout_facebook).performClick();
		assertTrue(Host.next() instanceof ShareActivity);
		assertTrue(Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000));
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
		// The running server still holds only the first entry.
		assertEquals(1, server.contestEntries().size());
	}

	@Test
	public void contestSharingIsRefusedOnDeniedTermsOrABadEmail() throws Exception {
		Activity terms = Robolectric.buildActivity(ContestTermsScreen.class).setup().get();
		// Denying closes the terms screen and starts nothing.
		terms.findViewById(R.id.deny).performClick();
		assertTrue(terms.isFinishing());
		assertNull(Host.next());

		// An empty address, one without a dot in the domain, and one with a space instead of '@'.
		for (String email : new String[] { "", "fan@example", "fan example.com" }) {
			Activity popup = Robolectric.buildActivity(SoccerSharePopUp.class).setup().get();
			assertNull(shareOnFacebook(popup, email));
			AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(refused.isShowing());
			assertEquals("Please provide a valid Email address.", shadowOf(refused).getMessage());
			assertFalse(popup.isFinishing());
			// Dismissed so that the check for the next address sees a fresh dialog.
			refused.dismiss();
		}
	}

	static HomeScreen openDreamTeam() throws Exception {
		return openDreamTeam(Robolectric.buildActivity(HomeScreen.class).setup().get());
	}

	/** As the menu opens it: a new DreamTeamFragment as HomeScreen's root. */
	static HomeScreen openDreamTeam(HomeScreen home) throws Exception {
		home.navigateToRootFragment(DreamTeamFragment.class);
		Host.idle(100);
		final ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		// Waits up to 10000 ms for the teams to arrive as pager pages.
		assertTrue(Host.waitFor(() -> pager.getAdapter().getCount() > 0, 10000));
		// The players fall onto the pitch.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		return home;
	}

	/** Share -> ContestTermsScreen -> accept -> SoccerSharePopUp, as while the contest runs. */
	static Activity shareFromDreamTeam(HomeScreen home) throws Exception {
		home.findViewById(R.id.menu_header_share).performClick();
		Activity terms = nextActivity();
		assertTrue(terms instanceof ContestTermsScreen);
		terms.findViewById(R.id.accept).performClick();
		return Host.next();
	}

	/** Enters email and picks Facebook; returns the screen that starts, if any. */
	static Activity shareOnFacebook(Activity popup, String email) {
		((EditText) popup.findViewById(R.id.editText)).setText(email);
		popup.findViewById(R.id.layout_facebook).performClick();
		return Host.next();
	}

	static Activity nextActivity() throws Exception {
		final Activity[] a = new Activity[1];
		// A one-element array lets the lambda hand the activity out, since captured locals must be
		// effectively final.
		assertTrue(Host.waitFor(() -> (a[0] = Host.next()) != null, 5000));
		return a[0];
	}

	/** Stores team 1's players from slot first on, as the screen keeps them. */
	static void pickTeamOne(int first) {
		HashMap<Integer, DreamPlayers> team = new HashMap<Integer, DreamPlayers>();
		// Keys are the slot numbers from first to 11, with ids of 100 plus the slot. For example,
		// first = 3 gives keys 3 to 11 and ids "103" to "111".
		for (int i = first; i <= 11; i++) {
			DreamPlayers p = new DreamPlayers();
			p.setId(String.valueOf(100 + i));
			p.setName("Player " + i);
			team.put(i, p);
		}
		DreamTeamPrefUtils.putToPreference(RuntimeEnvironment.getApplication(), team);
	}

	static ComponentName installFacebookApp() {
		ComponentName c = new ComponentName("com.facebook.katana", "com.facebook.katana.ShareActivity");
		IntentFilter f = new IntentFilter(Intent.ACTION_SEND);
		try {
			f.addDataType("image/*");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			// The type string is fixed, so a parse failure can only mean a broken setup.
			throw new IllegalStateException(e);
		}
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(c);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(c, f);
		return c;
	}

	/** Confirms a reset: every slot shows its position again and no pick stays saved. */
	static void resetEmptiesThePitch(Activity home) {
		home.findViewById(R.id.clear).performClick();
		// Reset asks for confirmation first, and only the positive button clears the pitch.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(POSITIONS, labels(home));
		assertTrue(DreamTeamPrefUtils.getStringFromPreference(home).isEmpty());
	}

	static List<String> labels(Activity home) {
		List<String> names = new ArrayList<String>();
		for (int id : SLOTS) {
			// The label is child 2 of the group that holds the slot image.
			names.add(((TextView) ((ViewGroup) home.findViewById(id).getParent()).getChildAt(2)).getText().toString());
		}
		return names;
	}

	static ViewGroup currentTiles(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// The current page is the child whose left edge equals the pager's scroll offset; the
			// other pages lie off screen.
			if (page.getLeft() == pager.getScrollX()) {
				return (ViewGroup) page.findViewById(R.id.scrollview_layout);
			}
		}
		// Fails the test if no child lines up with the scroll offset.
		throw new AssertionError("no current page");
	}
}
