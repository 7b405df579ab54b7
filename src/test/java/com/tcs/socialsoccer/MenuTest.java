/*
 * Tests the side menu of HomeScreen. openMenu presses the header button, idles through the
 * animation and checks that MenuFragment is shown over a screenshot the application holds. NAMES
 * and SCREENS are parallel lists: menu entry i must carry name i and open fragment i as a new
 * root, leaving one back-stack entry. The second test checks that choosing the current entry again
 * keeps the same fragment, and that back at the root asks before leaving.
 */
package com.tcs.socialsoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.tcs.socialsoccer.bean.NavMenuItem;
import com.tcs.socialsoccer.fragments.DreamTeamFragment;
import com.tcs.socialsoccer.fragments.HomePageFragment;
import com.tcs.socialsoccer.fragments.LocationsFragment;
import com.tcs.socialsoccer.fragments.MatchScheduleMainFragment;
import com.tcs.socialsoccer.fragments.MenuFragment;
import com.tcs.socialsoccer.fragments.PunditListFragment;
import com.tcs.socialsoccer.fragments.SelfieSelectionFragment;
import com.tcs.socialsoccer.fragments.SettingFragment;
import com.tcs.socialsoccer.fragments.TwitterTimeLineFragmentBarGraph;
import com.tcs.socialsoccer.fragments.TwitterTrendPlayers;
import com.tcs.socialsoccer.fragments.TwitterTrendTeams;
import com.tcs.socialsoccer.fragments.ViralTabFragment;
import com.tcs.socialsoccer.host.Host;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 6: the menu over a screenshot, its entries as new roots, the current entry, leaving. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * Order matters: the adapter and SCREENS are matched to these names index by index, 11 entries
	 * in all.
	 */
	private static final List<String> NAMES = Arrays.asList("Favourites", "Twitter Trending Teams",
			"Twitter Trending Players", "Match Schedule & Analysis", "Viral Tweets", "Pundit Tweets", "My Dream Team",
			"Selfie", "Players' Popularity", "Twitter Timeline", "Settings");
	private static final List<Class<?>> SCREENS = Arrays.<Class<?>> asList(HomePageFragment.class,
			TwitterTrendTeams.class, TwitterTrendPlayers.class, MatchScheduleMainFragment.class, ViralTabFragment.class,
			PunditListFragment.class, DreamTeamFragment.class, SelfieSelectionFragment.class, LocationsFragment.class,
			TwitterTimeLineFragmentBarGraph.class, SettingFragment.class);

	private static Fragment shown(HomeScreen home) {
		return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	/** Opens the menu with the header button and lets its animation run; returns its list. */
	private static ListView openMenu(HomeScreen home) {
		home.findViewById(R.id.menu_button).performClick();
		Host.idle(1000);
		assertTrue(shown(home) instanceof MenuFragment);
		// The menu is drawn over a screenshot of the screen, which must be held by the application
		// by the time the menu shows.
		assertNotNull(((SocialSoccerApplication) home.getApplication()).getCurrentScreenBitmap());
		ListView menu = (ListView) home.findViewById(R.id.menuList);
		assertTrue(menu.isShown());
		return menu;
	}

	@Test
	public void menuEntriesOpenTheirScreens() throws Exception {
		Host.server();
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		// The menu is opened again on every pass because choosing an entry closes it.
		for (int i = 0; i < NAMES.size(); i++) {
			ListView menu = openMenu(home);
			assertEquals(NAMES.size(), menu.getAdapter().getCount());
			assertEquals(NAMES.get(i), ((NavMenuItem) menu.getAdapter().getItem(i)).getName());
			// Position and id are passed as the same value.
			menu.performItemClick(null, i, i);
			Host.idle(100);
			assertTrue(NAMES.get(i) + ": " + Host.describe(home), SCREENS.get(i).isInstance(shown(home)));
			// One entry after every choice shows that each entry replaces the root instead of
			// piling up on it.
			assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());
		}
	}

	@Test
	public void currentEntryClosesMenuAndBackAtRootAsksToLeave() throws Exception {
		Host.server();
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		// Index 5 is "Pundit Tweets" in NAMES.
		openMenu(home).performItemClick(null, 5, 5);
		Host.idle(100);
		Fragment pundits = shown(home);
		openMenu(home).performItemClick(null, 5, 5);
		Host.idle(100);
		// assertSame proves the fragment was kept, not rebuilt.
		assertSame(pundits, shown(home));
		assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());

		// At the root, back must show a confirm dialog; its positive button finishes the activity.
		home.onBackPressed();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Leave SocialSoccer?", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle(100);
		assertTrue(home.isFinishing());
	}
}
