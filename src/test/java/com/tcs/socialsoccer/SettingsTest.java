/*
 * Checks the Settings screen: the About row, and a change of favourite team that clears the cached
 * home data so home shows the new team. The test first loads teams and players through
 * RequestHelper and saves Brazil and one player as favourites. It then opens home, uses the
 * Settings list to open About and the team picker, and checks which team names appear in home's
 * viewPager2.
 */
package com.tcs.socialsoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.tcs.socialsoccer.bean.Player;
import com.tcs.socialsoccer.bean.Team;
import com.tcs.socialsoccer.fragments.HomePageFragment;
import com.tcs.socialsoccer.fragments.SettingFragment;
import com.tcs.socialsoccer.host.Host;
import com.tcs.socialsoccer.interfaces.HttpResponseListner;
import com.tcs.socialsoccer.utils.CacheUtils;
import com.tcs.socialsoccer.utils.PlayerTeamUtils;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings: About, and a favourite team change that reaches home. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private HomeScreen home;

	/**
	 * Gathers every text under viewPager2; if home has no pager the list is empty, so a contains
	 * check just polls again.
	 */
	private List<String> favouriteTeamsShown() {
		List<String> out = new ArrayList<String>();
		View pager = home.findViewById(R.id.viewPager2);
		if (pager != null) {
			Host.texts(pager, out);
		}
		return out;
	}

	/**
	 * Row 0 of the settings list opens the team picker and row 2 opens About, as the test uses
	 * them.
	 */
	private void openSetting(int row) {
		home.navigateToRootFragment(SettingFragment.class);
		Host.idle(300);
		((ListView) home.findViewById(R.id.listview)).performItemClick(null, row, row);
	}

	@Test
	public void teamChangeClearsCachedHomeAndHomeShowsTheNewFavourite() throws Exception {
		Host.server();
		Context app = RuntimeEnvironment.getApplication();
		// What Splash and the onboarding leave behind: the teams and players cached, Brazil and a player as favourites.
		final RequestHelper helper = new RequestHelper(app);
		// A one-element array lets the anonymous listener report completion to the polling lambda.
		final boolean[] loaded = new boolean[1];
		helper.getTeamAndPlayerDetails(new HttpResponseListner() {
			public void onRequestStart() {
			}

			public void onRequestFail(Object error) {
			}

			public void onHttpResponse(Object response) {
				loaded[0] = true;
			}

			public void onCacheResponse(Object response) {
			}
		});
		assertTrue(Host.waitFor(() -> loaded[0], 10000));
		String cached = helper.readTeamAndPlayersFromCache(app);
		// Only Brazil is saved as the favourite team, taken from the cached list so the Team
		// object matches the server's.
		for (Team t : helper.parseTeamList(cached)) {
			if (t.getTeamName().equals("Brazil")) {
				PlayerTeamUtils.saveFavTeams(Collections.singletonMap(t.getTeamName(), t));
			}
		}
		// The first player in the cached list is saved so a favourite player exists as well.
		Player p = helper.parsePlayerList(cached).get(0);
		PlayerTeamUtils.saveFavPlayers(Collections.singletonMap(p.getPlayerName(), p));

		home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		assertTrue(Host.waitFor(() -> favouriteTeamsShown().contains("Brazil"), 10000));

		openSetting(2);
		Activity about = Host.next();
		assertTrue(Host.describe(about), about instanceof About);

		openSetting(0);
		Activity teams = Host.next();
		// The list's id is looked up by name through Resources at run time instead of through an R
		// field.
		ListView rows = (ListView) teams.findViewById(teams.getResources().getIdentifier("section_list_view", "id", teams.getPackageName()));
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			Object row = rows.getAdapter().getItem(i);
			// Clicks both the Brazil and Spain rows; the checks below expect Spain to end up shown
			// and Brazil to be gone.
			if (row instanceof Team && (((Team) row).getTeamName().equals("Brazil") || ((Team) row).getTeamName().equals("Spain"))) {
				rows.performItemClick(null, i, i);
			}
		}
		teams.findViewById(R.id.thatsmyteam).performClick();
		assertTrue(teams.isFinishing());
		// Confirming the team leaves the cached home data empty, so home has to load it again.
		assertEquals("", CacheUtils.readFromCache("/trend/getHomeData", app));

		// Navigating again rebuilds home, which then shows the favourite team from the new data.
		home.navigateToRootFragment(HomePageFragment.class);
		assertTrue(Host.waitFor(() -> favouriteTeamsShown().contains("Spain"), 10000));
		assertFalse(favouriteTeamsShown().contains("Brazil"));
	}
}
