/*
 * Tests the players' popularity screens in HomeScreen: the locations map and list,
 * TwitterTrendPlayerLocation for one place, and PlayerLocationFragment for one player.
 * openLocations starts the server, builds the activity, makes LocationsFragment the root and waits
 * for the list to fill. The helpers current, list and map look up views again on every call,
 * because navigation replaces the fragment in frame_container. The tests match list rows to
 * markers by index and follow navigation by polling current().
 */
package com.tcs.socialsoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.tcs.socialsoccer.bean.Locations;
import com.tcs.socialsoccer.fragments.LocationsFragment;
import com.tcs.socialsoccer.fragments.PlayerLocationFragment;
import com.tcs.socialsoccer.fragments.TwitterTrendPlayerLocation;
import com.tcs.socialsoccer.host.Host;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Players' popularity: the locations map and list, a location's players, a player's locations. */
@RunWith(RobolectricTestRunner.class)
public class LocationsTest {

	/**
	 * Set by openLocations or by the test itself; the helpers read it, so they may only be called
	 * after that.
	 */
	private HomeScreen home;

	private LocationsFragment openLocations() throws Exception {
		Host.server();
		home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		home.navigateToRootFragment(LocationsFragment.class);
		// The list is null until the fragment's view is inflated, so the checks run in this order.
		assertTrue(Host.waitFor(() -> list() != null && list().getAdapter() != null && list().getAdapter().getCount() > 0, 10000));
		return (LocationsFragment) current();
	}

	private Fragment current() {
		return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	private ListView list() {
		return (ListView) home.findViewById(R.id.lvLocns);
	}

	private GoogleMap map() {
		return ((MapView) home.findViewById(R.id.mapview)).getMap();
	}

	@Test
	public void mapAndListShowLocationsAndALocationOpensItsPlayersPercentages() throws Exception {
		LocationsFragment locations = openLocations();
		ListAdapter rows = list().getAdapter();
		List<Marker> markers = map().getMarkers();
		assertEquals(10, rows.getCount()); // the stand-in's locations 51-60
		// Markers are matched to rows by index below, so marker i must belong to row i.
		assertEquals(rows.getCount(), markers.size());
		for (int i = 0; i < rows.getCount(); i++) {
			Locations l = (Locations) rows.getItem(i);
			// Locations holds coordinates as Strings, so they are parsed and compared with a
			// tolerance of 1e-9.
			assertEquals(Double.parseDouble(l.getLatitude()), markers.get(i).getPosition().latitude, 1e-9);
			assertEquals(Double.parseDouble(l.getLongtitude()), markers.get(i).getPosition().longitude, 1e-9);
		}
		List<String> row = new ArrayList<String>();
		// Passing a null convertView builds a fresh row, whose texts must be exactly the location
		// name followed by the percentage with "%".
		Host.texts(rows.getView(0, null, list()), row);
		Locations first = (Locations) rows.getItem(0);
		assertEquals(java.util.Arrays.asList(first.getLocation(), first.getTweetPercentage() + "%"), row);
		String place = ((Locations) rows.getItem(2)).getLocation();

		// The marker listener is called directly instead of tapping the map; marker 2 belongs to
		// row 2, so the place opened is place.
		locations.onMarkerClick(markers.get(2));
		// Each bubble's name shows in a footer view whose id is the bubble's tag + 100.
		assertTrue(Host.waitFor(() -> current() instanceof TwitterTrendPlayerLocation && home.findViewById(101) != null, 10000));
		assertEquals("Popular In " + place, ((TextView) home.findViewById(R.id.menu_header)).getText().toString());
		// The first bubble's player name is kept for the checks that follow.
		String player = ((TextView) home.findViewById(101)).getText().toString();

		// View more lists the players, the first bubble's on top; the arrow brings the bubbles back.
		current().getView().findViewById(R.id.view_more).performClick();
		// The idle lets the list replace the bubbles before its first row is read.
		Host.idle(500);
		ListView all = (ListView) home.findViewById(R.id.list);
		row.clear();
		Host.texts(all.getAdapter().getView(0, null, all), row);
		assertTrue(row + " lacks " + player, row.contains(player));
		// The arrow brings the bubbles back, and the same player must again be first.
		home.findViewById(R.id.goto_bubble).performClick();
		assertTrue(Host.waitFor(() -> current() instanceof TwitterTrendPlayerLocation && home.findViewById(101) != null, 10000));
		assertEquals(player, ((TextView) home.findViewById(101)).getText().toString());

		// button1 opens the player's locations screen, whose header must be that player's name.
		current().getView().findViewById(R.id.button1).performClick();
		assertTrue(Host.waitFor(() -> current() instanceof PlayerLocationFragment
				&& ((ListView) home.findViewById(R.id.lvplalocs)).getAdapter() != null, 10000));
		assertEquals(player, ((TextView) home.findViewById(R.id.menu_header)).getText().toString());
		ListAdapter where = ((ListView) home.findViewById(R.id.lvplalocs)).getAdapter();
		List<String> places = new ArrayList<String>();
		for (int i = 0; i < where.getCount(); i++) {
			Locations l = (Locations) where.getItem(i);
			// Every listed place must have a percentage above zero.
			assertTrue(Double.parseDouble(l.getTweetPercentage()) > 0);
			places.add(l.getLocation());
		}
		// The player is popular in the place we came from, so it is among the player's places.
		assertTrue(places + " lacks " + place, places.contains(place));
	}

	@Test
	public void aPlayersLocationsOpenedWithoutAPlayerShowTheEmptyView() throws Exception {
		Host.server();
		home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		// Opened with no player, the screen must fall back to its empty layout.
		home.navigateToRootFragment(PlayerLocationFragment.class);
		assertTrue(Host.waitFor(() -> current() instanceof PlayerLocationFragment
				&& home.findViewById(R.id.empty_layout_plaloc).getVisibility() == View.VISIBLE, 10000));
	}

	@Test
	public void markersStopBlinkingOnceClearedByASearchOrLeft() throws Exception {
		LocationsFragment locations = openLocations();
		// Captured before searching, so this is a marker the search then removes.
		Marker cleared = map().getMarkers().get(0);
		((SearchView) home.findViewById(R.id.searchviewLoc)).setQuery("sANT", false);
		assertTrue(Host.waitFor(() -> map().getMarkers().size() == 1, 5000));
		Marker shown = map().getMarkers().get(0);
		float clearedAlpha = cleared.getAlpha(), shownAlpha = shown.getAlpha();
		// Over one 300 ms idle, the removed marker's alpha must stay fixed while the shown
		// marker's alpha changes.
		Host.idle(300); // one blink
		assertEquals(clearedAlpha, cleared.getAlpha(), 0);
		assertTrue(shownAlpha != shown.getAlpha());

		locations.onMarkerClick(shown);
		// Once the screen is left, the shown marker's alpha must stop changing as well.
		assertTrue(Host.waitFor(() -> current() instanceof TwitterTrendPlayerLocation, 5000));
		shownAlpha = shown.getAlpha();
		Host.idle(300);
		assertEquals(shownAlpha, shown.getAlpha(), 0);
	}

	@Test
	public void searchFiltersListAndMarkersAndARowOpensTheShownLocation() throws Exception {
		openLocations();
		// The list slides up the same way it does when the search box gains focus.
		home.findViewById(R.id.btnShowList).performClick(); // the list slides up, as it does on the search box's focus
		SearchView search = (SearchView) home.findViewById(R.id.searchviewLoc);
		search.setQuery("sANT", false);
		assertTrue(Host.waitFor(() -> list().getAdapter().getCount() == 1 && map().getMarkers().size() == 1, 5000));
		assertEquals("Santiago", ((Locations) list().getAdapter().getItem(0)).getLocation());

		// An empty query restores all 10 rows and markers at once, with no wait.
		search.setQuery("", false);
		assertEquals(10, list().getAdapter().getCount());
		assertEquals(10, map().getMarkers().size());

		search.setQuery("sant", false);
		assertTrue(Host.waitFor(() -> list().getAdapter().getCount() == 1, 5000));
		// Position 0 of the filtered list must open Santiago, not the first row of the full list.
		list().performItemClick(null, 0, 0);
		assertTrue(Host.waitFor(() -> current() instanceof TwitterTrendPlayerLocation, 5000));
		assertEquals("Popular In Santiago", ((TextView) home.findViewById(R.id.menu_header)).getText().toString());
	}
}
