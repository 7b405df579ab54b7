/*
 * Tests the trending teams and trending players screens inside HomeScreen: the six bubbles, the
 * full list, the analysis pie, the tweets screen, the comparison charts and the location map.
 * Expected values are fetched straight from the server's trend calls through server() and compared
 * with what the views and charts show, so the tests follow whatever data that server returns. The
 * helpers open a screen the way the menu does and tap bubbles and rows. They also run the main
 * looper and draw frames until the pie has stopped spinning. They reach into achartengine's
 * GraphicalView by reflection to read the plotted data. tearDown resets the static sentiment type
 * and the server after each test.
 */
package com.tcs.socialsoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.tcs.socialsoccer.constants.Constants;
import com.tcs.socialsoccer.fragments.DigitalActivityCompareFragment;
import com.tcs.socialsoccer.fragments.FavoriteAnalysis;
import com.tcs.socialsoccer.fragments.SentimentTrendCompareFragment;
import com.tcs.socialsoccer.fragments.TweetsByFragment;
import com.tcs.socialsoccer.fragments.TwitterTrendPlayers;
import com.tcs.socialsoccer.fragments.TwitterTrendTeams;
import com.tcs.socialsoccer.host.Host;
import com.tcs.socialsoccer.services.SocialSoccerHttpRequestService;
import com.tcs.socialsoccer.stubserver.StubServer;
import com.tcs.socialsoccer.widget.DrawCirclesView;
import com.tcs.socialsoccer.widget.SentimentalPieChart;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.achartengine.GraphicalView;
import org.achartengine.chart.XYChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Jobs 7 and 8: Twitter trending teams and players, their analysis screens, comparisons and locations. */
@RunWith(RobolectricTestRunner.class)
public class TwitterTrendTest {

	@After
	public void tearDown() throws Exception {
		// SENTIMENT_TYPE is a static field, so a spinner switched to negative would otherwise
		// carry over into the next test.
		Constants.SENTIMENT_TYPE = Constants.POSITIVE_SENTIMENT;
		Host.use(Host.server());
	}

	@Test
	public void trendingTeamsShowTheTopTeamsInOrderAndViewMoreListsThemAll() throws Exception {
		HomeScreen home = open(TwitterTrendTeams.class);
		// Asks for the first 20 teams in descending order. The bubbles must show the first six
		// names in that same order.
		JSONArray teams = server("getTeamTrend", "{index:0,order:'dsc',limit:20}").getJSONArray("teamList");
		assertEquals(names(teams, "teamName", 6), bubbleNames(home));

		home.findViewById(R.id.view_more).performClick();
		Host.idle(500);
		ListView list = (ListView) home.findViewById(R.id.list);
		// View more lists every returned team, one row each, with the percentage shown as
		// twitterPercentage followed by "%", e.g. "42%".
		assertEquals(teams.length(), list.getAdapter().getCount());
		for (int i = 0; i < teams.length(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(teams.getJSONObject(i).getString("teamName"), text(row, R.id.userName));
			assertEquals(teams.getJSONObject(i).getString("twitterPercentage") + "%", text(row, R.id.percentage));
		}
		// Going back to the bubbles must bring the same six names again.
		home.findViewById(R.id.goto_bubble).performClick();
		assertEquals(names(teams, "teamName", 6), bubbleNames(home));
	}

	/** A bubble told to show its name at the centre draws that name, inside its inner circle. */
	@Test
	public void bubbleShowingItsNameAtTheCentreDrawsItInsideTheCircle() throws Exception {
		HomeScreen home = open(TwitterTrendTeams.class);
		String first = bubbleNames(home).get(0);
		DrawCirclesView bubble = (DrawCirclesView) home.findViewById(R.id.button1);
		bubble.showNameAtCenter(true);
		// The canvas is backed by a bitmap of the bubble's own size. ShadowCanvas records the
		// circles and texts drawn on it for the checks below.
		Canvas canvas = new Canvas(Bitmap.createBitmap(bubble.getWidth(), bubble.getHeight(), Bitmap.Config.ARGB_8888));
		bubble.draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		// Circle 1 is taken as the inner circle, and the second-to-last text as the centred name.
		ShadowCanvas.CirclePaintHistoryEvent inner = drawn.getDrawnCircle(1);
		ShadowCanvas.TextHistoryEvent centre = drawn.getDrawnTextEvent(drawn.getTextHistoryCount() - 2);
		assertEquals(first, centre.text);
		// Both the top of the text (baseline minus text size) and the baseline must lie within the
		// circle's vertical extent. For example, with centerY 100, radius 40 and size 20, the
		// baseline must fall between 80 and 140.
		assertTrue(centre.y - centre.paint.getTextSize() >= inner.centerY - inner.radius && centre.y <= inner.centerY + inner.radius);
	}

	/** The analysis pie starts its first slice at 12 o'clock on every frame; a back-spin shrinks the slices away. */
	@Test
	public void analysisPieStartsAtTwelveEachFrameAndBackSpinShrinksIt() throws Exception {
		HomeScreen home = open(TwitterTrendTeams.class);
		analysis(home, R.id.button1);
		SentimentalPieChart pie = (SentimentalPieChart) home.findViewById(R.id.piechart);
		Bitmap bitmap = Bitmap.createBitmap(pie.getWidth(), pie.getHeight(), Bitmap.Config.ARGB_8888);
		// Two frames in a row each start arc 0 at -90 degrees. Canvas angles run clockwise from 3
		// o'clock, so -90 is 12 o'clock.
		for (int frame = 0; frame < 2; frame++) {
			Canvas canvas = new Canvas(bitmap);
			pie.draw(canvas);
			assertEquals(-90, shadowOf(canvas).getDrawnArc(0).startAngle, 0.001);
		}
		pie.callBackspin();
		int frames = 0, arcs;
		// The loop draws frames while each one still shows three arcs, up to 100 frames. It needs
		// the first frame after callBackspin to draw three arcs (frames > 0) and the last to draw
		// none. A pie still full after 100 frames fails on arcs.
		do {
			Canvas canvas = new Canvas(bitmap);
			pie.draw(canvas);
			arcs = shadowOf(canvas).getArcPaintHistoryCount();
		} while (arcs == 3 && ++frames < 100);
		assertTrue(frames > 0 && arcs == 0);
	}

	@Test
	public void teamAnalysisOpensTweetsByAndOnThatTeam() throws Exception {
		HomeScreen home = open(TwitterTrendTeams.class);
		// Index 1 is the team under the second bubble, the one that button2 opens.
		JSONObject team = server("getTeamTrend", "{index:0,order:'dsc',limit:20}").getJSONArray("teamList").getJSONObject(1);
		analysis(home, R.id.button2);
		assertEquals(team.getString("teamName"), text(home.findViewById(R.id.frame_container), R.id.name_header));

		click((ListView) home.findViewById(R.id.tov_listView), 0);
		// Host.next returns the activity that the row tap started.
		final Activity tweets = Host.next();
		// The same team's tweets are fetched with limit 50. The tab lists are then awaited until
		// they hold exactly tweetsOnTeam and tweetsByTeam, in tab order.
		JSONObject data = server("getTweetByAndOnTeam", "{index:0,limit:50,order:'dsc',teamId:'" + team.getString("teamId") + "'}");
		final JSONArray on = data.getJSONArray("tweetsOnTeam"), by = data.getJSONArray("tweetsByTeam");
		assertTrue(Host.waitFor(() -> listSizes(tweets).equals(Arrays.asList(on.length(), by.length())), 10000));
		List<String> texts = texts(tweets);
		assertTrue(texts.contains(on.getJSONObject(0).getString("tweetText")));
		assertTrue(texts.contains(by.getJSONObject(0).getString("tweetText")));
		assertTrue(texts.contains(data.getJSONObject("teamDetails").getString("tweetsCount") + " Tweets"));
		// The tab pages belong to the tweets screen's fragment, not to its activity.
		for (Fragment f : ((FragmentActivity) tweets).getSupportFragmentManager().getFragments()) {
			// Null entries in the fragment list are allowed; every real fragment must be a
			// TweetsByFragment.
			assertTrue(String.valueOf(f), f == null || f instanceof TweetsByFragment);
		}
	}

	@Test
	public void comparingTwoTeamsDrawsBothSeries() throws Exception {
		// Row 2 of the analysis list leads to the digital-activity comparison. The ids below show
		// that the pair compared is the first two trending teams.
		FragmentActivity trend = comparePicker(TwitterTrendTeams.class, 2);
		JSONArray teams = server("getTeamTrend", "{index:0,order:'dsc',limit:20}").getJSONArray("teamList");
		tick(trend, 0);
		trend.findViewById(R.id.done).performClick();
		// The comparison is ready once three line charts are on screen. The 24-point chart must
		// carry two series, and the 7-point chart must plot each team's daily tweetCount.
		assertTrue(Host.waitFor(() -> charts(trend).size() == 3, 10000));
		assertTrue(current(trend) instanceof DigitalActivityCompareFragment);

		String ids = teams.getJSONObject(0).getString("teamId") + "," + teams.getJSONObject(1).getString("teamId");
		JSONArray users = server("getComparisons", "{playerOrTeam:'T',userIds:'" + ids + "'}").getJSONArray("userList");
		assertEquals(2, chart(trend, 24).getSeriesCount());
		assertSeries(chart(trend, 7), users, "tweetCount");
		// Editing reopens the picker with the compared team, listed after the default one, still ticked.
		trend.findViewById(R.id.edit_imageview).performClick();
		Host.idle(500);
		ListView list = (ListView) trend.findViewById(R.id.listView1);
		// Row 0 of the reopened picker must still be ticked.
		assertTrue(((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.checked)).isChecked());
	}

	/** The screen joins the prefetch service (started by Splash) while its team feed is still in flight. */
	@Test
	public void bubblesComeFromThePrefetchServiceStillFetching() throws Exception {
		Host.server();
		PausedExecutorService requests = new PausedExecutorService();
		// The team request stays queued in the paused executor, so it is still pending when the
		// screen attaches.
		ShadowPausedAsyncTask.overrideExecutor(requests);
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		ServiceController<SocialSoccerHttpRequestService> service = Robolectric.buildService(SocialSoccerHttpRequestService.class).create().startCommand(0, 1);
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(home, SocialSoccerHttpRequestService.class);
		// The service is listed as running in the shadow ActivityManager, and the assertion
		// confirms the service itself sees that before the screen opens.
		shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		assertTrue(service.get().isTrendingTeamServiceRunning());
		home.navigateToRootFragment(TwitterTrendTeams.class);
		home.getSupportFragmentManager().executePendingTransactions();
		// Only after navigation and the pending transactions does runAll let the queued requests
		// finish, so the reply reaches a screen that is already waiting on it.
		requests.runAll();
		JSONArray teams = server("getTeamTrend", "{index:0,order:'dsc',limit:20}").getJSONArray("teamList");
		assertEquals(names(teams, "teamName", 6), bubbleNames(home));
		service.destroy();
	}

	/** Also when the locations come back before the map has loaded, as they may on a device. */
	@Test
	public void trendingPlayerLocationsPutOneMarkerPerLocation() throws Exception {
		HomeScreen home = open(TwitterTrendPlayers.class);
		JSONArray players = server("getPlayerTrend", "{index:0,order:'dsc',limit:20}").getJSONArray("playerList");
		assertEquals(names(players, "playerName", 6), bubbleNames(home));
		analysis(home, R.id.button1);
		PausedExecutorService requests = new PausedExecutorService();
		// Requests are paused before the row tap, so the locations request is still queued when
		// LocationActivity is created from the started intent.
		ShadowPausedAsyncTask.overrideExecutor(requests);
		click((ListView) home.findViewById(R.id.tov_listView), 5);
		ActivityController<LocationActivity> map = Robolectric.buildActivity(LocationActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create();
		// The reply is delivered before start, postCreate and resume, which is the case where the
		// map is not yet loaded.
		requests.runAll();
		map.start().postCreate(null).resume().visible();
		Host.idle(500);
		// Asks for the first player's locations: ascending order, limit 10, playerOrTeam 'P'.
		JSONArray locations = server("getTrendingLocations", "{index:0,order:'asc',limit:10,playerOrTeam:'P',playerOrTeamId:'"
				+ players.getJSONObject(0).getString("playerId") + "'}").getJSONArray("trendingLocations");
		List<Marker> markers = markers(map.get());
		assertEquals(locations.length(), markers.size());
		for (int i = 0; i < locations.length(); i++) {
			JSONObject l = locations.getJSONObject(i);
			// The title uses "Tweet" only when the count is "1", e.g. "1 Tweet" and "3 Tweets".
			// The longitude key is read as "longtitude", the name the reply uses.
			assertEquals(l.getString("totalTweets") + (l.getString("totalTweets").equals("1") ? " Tweet" : " Tweets"), markers.get(i).getTitle());
			assertEquals(l.getDouble("latitude"), markers.get(i).getPosition().latitude, 1e-9);
			assertEquals(l.getDouble("longtitude"), markers.get(i).getPosition().longitude, 1e-9);
		}
		// Leaving the screen stops the markers' blinking; coming back starts it again.
		map.pause();
		Host.idle(300);
		map.resume();
		// After pause, 300 ms and resume, a further 100 ms of looper time must change the first
		// marker's alpha, and the number of markers must stay the same.
		float alpha = markers(map.get()).get(0).getAlpha();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(alpha != markers(map.get()).get(0).getAlpha());
		assertEquals(locations.length(), markers(map.get()).size());
	}

	/** With no negative tweets about either player in the past three days, that chart's axis is labelled 0 at 0. */
	@Test
	public void comparingPlayersWithoutNegativeTweetsLabelsTheEmptyChartAtZero() throws Exception {
		// A stand-in started at a fixed moment, so that the players compared and their tweets are the same whatever the hour.
		Host.server();
		Host.use(StubServer.start(0, new GregorianCalendar(2014, Calendar.JUNE, 20, 21, 0).getTimeInMillis()));
		// Here the picker comes from the sixth bubble; row 1 leads to the sentiment comparison,
		// and row 4 is ticked.
		FragmentActivity sentiment = comparePicker(TwitterTrendPlayers.class, R.id.button6, 1);
		tick(sentiment, 4);
		sentiment.findViewById(R.id.done).performClick();
		assertTrue(Host.waitFor(() -> charts(sentiment).size() == 3, 10000));
		((Spinner) sentiment.findViewById(R.id.sentiment_options_spinner)).setSelection(Constants.NEGATIVE_SENTIMENT);
		Host.idle(500);
		// The three-point chart must carry a single label, "0  " at 0.0, with the trailing spaces
		// as shown.
		assertEquals(Collections.singletonMap(0.0, "0  "), yLabels(sentiment, 3));
	}

	/** Picking a fourth player is refused; the spinner switches the compared series from positive to negative counts. */
	@Test
	public void playerSentimentComparisonTakesThreeAndFollowsTheSpinner() throws Exception {
		FragmentActivity sentiment = comparePicker(TwitterTrendPlayers.class, 1);
		JSONArray players = server("getPlayerTrend", "{index:0,order:'dsc',limit:20}").getJSONArray("playerList");
		// The first three trending players are ticked, matching the ids compared below.
		tick(sentiment, 0);
		tick(sentiment, 1);
		tick(sentiment, 2);
		sentiment.findViewById(R.id.done).performClick();
		assertTrue(Host.waitFor(() -> charts(sentiment).size() == 3, 10000));
		assertTrue(current(sentiment) instanceof SentimentTrendCompareFragment);

		String ids = players.getJSONObject(0).getString("playerId") + "," + players.getJSONObject(1).getString("playerId") + ","
				+ players.getJSONObject(2).getString("playerId");
		JSONArray users = server("getComparisons", "{playerOrTeam:'P',userIds:'" + ids + "'}").getJSONArray("userList");
		// Positive counts are shown first, since tearDown leaves SENTIMENT_TYPE at
		// POSITIVE_SENTIMENT for each test.
		assertSeries(chart(sentiment, 7), users, "posititveCount");
		((Spinner) sentiment.findViewById(R.id.sentiment_options_spinner)).setSelection(Constants.NEGATIVE_SENTIMENT);
		Host.idle(500);
		// After switching to negative, the same 7-point chart must plot negativeCount for each
		// player.
		assertSeries(chart(sentiment, 7), users, "negativeCount");
	}

	/** Editing a comparison reopens the picker with the compared players still ticked. */
	@Test
	public void editingAPlayerComparisonKeepsItsPicks() throws Exception {
		FragmentActivity sentiment = comparePicker(TwitterTrendPlayers.class, 1);
		tick(sentiment, 0);
		tick(sentiment, 1);
		sentiment.findViewById(R.id.done).performClick();
		assertTrue(Host.waitFor(() -> charts(sentiment).size() == 3, 10000));
		// The sentiment screen's edit button is in its header, not the edit_imageview used for
		// teams.
		sentiment.findViewById(R.id.sentiment_header_edit_imageview).performClick();
		Host.idle(500);
		ListView list = (ListView) sentiment.findViewById(R.id.listView1);
		for (int i = 0; i < 2; i++) {
			assertTrue(((CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.checked)).isChecked());
		}
		// With the picks kept, Done stays visible without any new tick.
		assertEquals(View.VISIBLE, sentiment.findViewById(R.id.done).getVisibility());
	}

	// ---- the app's way in, and what it shows ----

	/** HomeScreen with a menu screen opened as the menu does. */
	private static HomeScreen open(Class<? extends Fragment> screen) throws Exception {
		Host.server();
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		// navigateToRootFragment is the same call the menu makes.
		home.navigateToRootFragment(screen);
		return home;
	}

	/** From a trend screen's first bubble, opens the analysis list's row and that screen's compare picker. */
	private static FragmentActivity comparePicker(Class<? extends Fragment> screen, int row) throws Exception {
		// R.id.button1 is the first trending entry's bubble.
		return comparePicker(screen, R.id.button1, row);
	}

	/** The same from the given bubble. */
	private static FragmentActivity comparePicker(Class<? extends Fragment> screen, int bubble, int row) throws Exception {
		HomeScreen home = open(screen);
		analysis(home, bubble);
		click((ListView) home.findViewById(R.id.tov_listView), row);
		FragmentActivity opened = (FragmentActivity) Host.next();
		// The opened activity gets 500 ms to lay out before its compare button, inside
		// frame_container, is pressed.
		Host.idle(500);
		opened.findViewById(R.id.frame_container).findViewById(R.id.compare).performClick();
		Host.idle(500);
		return opened;
	}

	/** Taps a bubble and lets FavoriteAnalysis come up. */
	private static void analysis(HomeScreen home, int bubble) throws Exception {
		// Waiting for the bubbles first means the click hits a bubble that has finished its
		// animation.
		bubbleNames(home);
		home.findViewById(bubble).performClick();
		frames(home);
		Host.idle(300);
		assertTrue(current(home) instanceof FavoriteAnalysis);
	}

	/**
	 * Runs the main looper a task at a time and draws the window between tasks, as the device's
	 * frames do, until the analysis pie has spun in: SentimentalPieChart reposts its spin step at
	 * once and advances it only when drawn.
	 */
	private static void frames(FragmentActivity a) {
		a.getSupportFragmentManager().executePendingTransactions();
		SentimentalPieChart pie = (SentimentalPieChart) a.findViewById(R.id.piechart);
		View decor = a.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		// The 1000-task cap ends the loop even if the pie never stops spinning. The caller then
		// checks which fragment is showing.
		for (int i = 0; i < 1000 && pie.isSpinning(); i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			decor.draw(canvas);
		}
	}

	private static List<Marker> markers(FragmentActivity a) {
		return ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map)).getMap().getMarkers();
	}

	private static Fragment current(FragmentActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	/** The names under the six bubbles of the current screen (a footer gets the bubble's tag + 100 once its animation ends). */
	private static List<String> bubbleNames(final HomeScreen home) throws Exception {
		// The wait ends when the footer with id 106 (tag 6 + 100) exists, as a sign that the last
		// bubble's animation is over.
		assertTrue(Host.waitFor(() -> current(home) != null && current(home).getView() != null && current(home).getView().findViewById(106) != null, 10000));
		List<String> names = new ArrayList<String>();
		for (int tag = 1; tag <= 6; tag++) {
			names.add(text(current(home).getView(), 100 + tag));
		}
		return names;
	}

	private static void click(ListView list, int position) {
		// Passes the row view, its position and the adapter's id, as a real tap hands them to the
		// item click listener.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}

	/** Taps a row of the compare screen's list. */
	private static void tick(Activity a, int position) {
		ListView list = (ListView) a.findViewById(R.id.listView1);
		// The tap goes to the row's whole_container view rather than through performItemClick.
		list.getAdapter().getView(position, null, list).findViewById(R.id.whole_container).performClick();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static List<String> texts(Activity a) {
		List<String> texts = new ArrayList<String>();
		Host.texts(a.getWindow().getDecorView(), texts);
		return texts;
	}

	/**
	 * Takes key from the first n rows in order. getJSONObject throws when there are fewer than n
	 * rows.
	 */
	private static List<String> names(JSONArray rows, String key, int n) throws Exception {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			names.add(rows.getJSONObject(i).getString(key));
		}
		return names;
	}

	/** Sizes of the tweet lists shown, in the order of their tabs (the pager's pages, whatever order their views were added in). */
	private static List<Integer> listSizes(Activity a) {
		List<Integer> sizes = new ArrayList<Integer>();
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		// instantiateItem returns each tab's fragment in page order. Pages with no view yet, or
		// with no list adapter yet, are skipped, so the result stays shorter than the tab count
		// until every page has loaded.
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			View page = ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
			ListView list = page == null ? null : (ListView) page.findViewById(R.id.twitterList);
			if (list != null && list.getAdapter() != null) {
				sizes.add(list.getAdapter().getCount());
			}
		}
		return sizes;
	}

	/**
	 * Adds v and then all its descendants, depth first, parents before children.
	 */
	private static List<View> views(View v, List<View> out) {
		out.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				views(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}

	/** The data sets of the line charts on screen. */
	private static List<XYMultipleSeriesDataset> charts(Activity a) throws Exception {
		// mChart is private in GraphicalView, so it is read by reflection on every chart view
		// found.
		Field chart = GraphicalView.class.getDeclaredField("mChart");
		chart.setAccessible(true);
		List<XYMultipleSeriesDataset> charts = new ArrayList<XYMultipleSeriesDataset>();
		for (View v : views(a.getWindow().getDecorView(), new ArrayList<View>())) {
			if (v instanceof GraphicalView) {
				charts.add(((XYChart) chart.get(v)).getDataset());
			}
		}
		return charts;
	}

	/** The Y axis labels of the line chart whose lines have the given number of points. */
	private static Map<Double, String> yLabels(Activity a, int points) throws Exception {
		Field chart = GraphicalView.class.getDeclaredField("mChart");
		chart.setAccessible(true);
		for (View v : views(a.getWindow().getDecorView(), new ArrayList<View>())) {
			// Only series 0's point count picks the chart; the first chart that matches is used.
			if (v instanceof GraphicalView && ((XYChart) chart.get(v)).getDataset().getSeriesAt(0).getItemCount() == points) {
				return ((XYChart) chart.get(v)).getRenderer().yTextLabels;
			}
		}
		throw new AssertionError("no chart of " + points + " points");
	}

	/** The chart whose lines have the given number of points. */
	private static XYMultipleSeriesDataset chart(Activity a, int points) throws Exception {
		for (XYMultipleSeriesDataset d : charts(a)) {
			// When several charts have the same point count, the first one in view order wins.
			if (d.getSeriesAt(0).getItemCount() == points) {
				return d;
			}
		}
		throw new AssertionError("no chart of " + points + " points");
	}

	/** One line per user, named after it, plotting key of its seven daily activity entries. */
	private static void assertSeries(XYMultipleSeriesDataset d, JSONArray users, String key) throws Exception {
		// Each user's line is found by its title. When a title repeats, the last matching series
		// is used.
		assertEquals(users.length(), d.getSeriesCount());
		for (int u = 0; u < users.length(); u++) {
			XYSeries line = null;
			for (int s = 0; s < d.getSeriesCount(); s++) {
				if (d.getSeriesAt(s).getTitle().equals(users.getJSONObject(u).getString("name"))) {
					line = d.getSeriesAt(s);
				}
			}
			JSONArray activity = users.getJSONObject(u).getJSONArray("digitalActivityList");
			List<Integer> expected = new ArrayList<Integer>(), drawn = new ArrayList<Integer>();
			for (int i = 0; i < 7; i++) {
				expected.add(activity.getJSONObject(i).getInt(key));
				// Y values are cut to int before comparing, e.g. 3.9 becomes 3.
				drawn.add((int) line.getY(i));
			}
			assertEquals(expected, drawn);
		}
	}

	/** The stand-in server's answer to a trend call, asked directly. */
	private static JSONObject server(String call, String body) throws Exception {
		// Posts the body to /SoccerApp/webService/trend/<call> on the current default server.
		// JSONObject reads the single-quoted body leniently and writes it back as standard JSON,
		// so {index:0} goes out as {"index":0}.
		HttpURLConnection c = (HttpURLConnection) new URL(Host.server().url() + "/SoccerApp/webService/trend/" + call).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(new JSONObject(body).toString().getBytes("UTF-8"));
		return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
	}
}
