/*
 * Drives the home screen under Robolectric and checks the viral, pundit and timeline screens
 * against the backend Host starts. Each test opens a screen through the menu, waits for its
 * background load, and compares rows, labels, bars or a popup with the reply ask() gets from that
 * same backend. start() calls Host.server() before building the activity, so the server property
 * is set before the home screen loads. The failure tests use loadingEnds, which swaps in a
 * one-reply backend and always points the process-wide property back afterwards.
 */
package com.tcs.socialsoccer.tweets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tcs.socialsoccer.HomeScreen;
import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.bean.NavMenuItem;
import com.tcs.socialsoccer.bean.Pandit;
import com.tcs.socialsoccer.fragments.TwitterTimeLineFragmentBarGraph;
import com.tcs.socialsoccer.host.Host;
import com.tcs.socialsoccer.repository.DataBaseAdapter;
import com.tcs.socialsoccer.repository.DatabaseConstants;
import com.tcs.socialsoccer.utils.ProgressBarUtils;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10, 11 and 15: viral tweets, pundit tweets and the Twitter timeline, opened from the menu. */
@RunWith(RobolectricTestRunner.class)
public class TweetScreensTest {

	private HomeScreen home;

	@Before
	public void start() throws Exception {
		// Must come before the activity is built: the first call starts the backend and sets the
		// server property, and later calls only return it.
		Host.server();
		home = Robolectric.buildActivity(HomeScreen.class).setup().get();
	}

	/** Opens a screen the way the user does: the menu button, then the menu row with that name. */
	static void openMenu(HomeScreen home, String name) {
		home.findViewById(R.id.menu_button).performClick();
		// Gives the menu 300 ms of looper time to open before its list is read; the pause after
		// the click lets the chosen screen arrive.
		Host.idle(300);
		ListView menu = (ListView) home.findViewById(R.id.menuList);
		// Clicks every row whose name matches, so a duplicated name is clicked twice and an
		// unknown one is never clicked.
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if (((NavMenuItem) menu.getAdapter().getItem(i)).getName().equals(name)) {
				menu.performItemClick(null, i, 0);
			}
		}
		Host.idle(300);
	}

	/** The stand-in backend's answer to a request, asked directly. */
	static JSONObject ask(String route, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(Host.server().url() + "/SoccerApp/webService/trend/" + route).openConnection();
		// With output enabled, opening the output stream turns the default GET into a POST that
		// carries body.
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(body.getBytes(StandardCharsets.UTF_8));
		out.close();
		// Reading the input stream sends the request and waits; an error status makes it throw an
		// IOException, which fails the calling test.
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The row's icon beside the action's count, as a drawable resource id. */
	static int icon(View row, int id) {
		// Index 0 of the compound drawables is the left one; the shadow gives the resource id it
		// was loaded from, so icons are compared by R.drawable id rather than by pixels.
		return shadowOf(((TextView) row.findViewById(id)).getCompoundDrawables()[0]).getCreatedFromResId();
	}

	/** A backend that answers every call with reply; the app is pointed at it (Host.use points it back). */
	static HttpServer answering(String reply) throws Exception {
		// Port 0 lets the system choose a free port, read back below through getAddress(); a
		// backlog of 0 means the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// The "/" context matches every path, so every route and method gets the same reply with
		// status 200.
		server.createContext("/", ex -> {
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		// Only the server property moves, not the twitter4j settings Host.use also sets; the
		// caller must restore it with Host.use, or every later request in the process comes here.
		System.setProperty("socialsoccer.server", "http://127.0.0.1:" + server.getAddress().getPort());
		return server;
	}

	/** Whether the app's shared progress dialog is on screen. */
	static boolean loading() throws Exception {
		Field f = ProgressBarUtils.class.getDeclaredField("dialog");
		f.setAccessible(true);
		Dialog d = (Dialog) f.get(null);
		return d != null && d.isShowing();
	}

	/** Opens the menu screen name on a backend answering reply, once the home page has loaded; true when its loading ends. */
	private boolean loadingEnds(String name, String reply) throws Exception {
		// Waits first for the home page's own load, so its dialog is not mistaken for the menu
		// screen's.
		assertTrue(Host.waitFor(() -> !loading(), 10000));
		HttpServer server = answering(reply);
		try {
			openMenu(home, name);
			return Host.waitFor(() -> !loading(), 10000);
		} finally {
			// Runs even if openMenu throws, so later tests reach the shared backend again; stop(0)
			// closes the one-reply server without waiting.
			Host.use(Host.server());
			server.stop(0);
		}
	}

	@Test
	public void viralTabsListTheServersTweetsPerGroup() throws Exception {
		// Asked before the screen opens, so the first tweet's id can be stored as already
		// retweeted and favourited.
		JSONArray groups = ask("getViralTweets", "{\"index\":0,\"limit\":30}").getJSONArray("groupedViralTweets");
		// The first tweet was retweeted and favourited earlier, as the app stores it.
		String done = groups.getJSONObject(0).getJSONArray("viralTweets").getJSONObject(0).getString("tweetId");
		ContentValues status = new ContentValues();
		status.put(DatabaseConstants.COLUMN_TWEET_ID, done);
		status.put(DatabaseConstants.COLUMN_PARTY_OR_PERSON_ID, "");
		status.put(DatabaseConstants.COLUMN_RETWEET_STATUS, 1);
		status.put(DatabaseConstants.COLUMN_FAVOURITE_STATUS, 1);
		// Stored before the menu click, so the status is in the database when the tab lists are
		// filled.
		new DataBaseAdapter(home).insertTweetStatus(status);
		openMenu(home, "Viral Tweets");
		final ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		assertTrue(Host.waitFor(() -> pager.getAdapter().getCount() == 3, 20000));
		String[] titles = { "Today", "Past 3 days", "One Week" };
		for (int i = 0; i < 3; i++) {
			assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
			// instantiateItem gives the fragment for page i so its list can be read; page i is
			// checked against group i, so tab order must match the reply's group order.
			ListView list = (ListView) ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, i)).getView().findViewById(R.id.listview);
			JSONArray tweets = groups.getJSONObject(i).getJSONArray("viralTweets");
			assertEquals(tweets.length(), list.getAdapter().getCount());
			assertTrue(list.getChildCount() > 0);
			for (int j = 0; j < list.getChildCount(); j++) {
				View row = list.getChildAt(j);
				// Child j shows adapter position firstVisible + j; for example, with index 2 first
				// visible, child 1 shows tweet 3.
				JSONObject t = tweets.getJSONObject(list.getFirstVisiblePosition() + j);
				assertEquals(t.getString("tweetText"), text(row, R.id.tweetTextView));
				assertEquals(t.getString("tweetedPerson"), text(row, R.id.tweetUserTextView));
				assertEquals(t.getString("handle"), text(row, R.id.tweetUserHandle));
				assertEquals(t.getString("retweets"), text(row, R.id.retweetCount));
				assertTrue(text(row, R.id.tweetTimeView).length() > 0);
				// Only the tweet stored above may show the selected icons; every other row must
				// show the plain ones.
				boolean marked = t.getString("tweetId").equals(done);
				assertEquals(marked ? R.drawable.retweet_selected : R.drawable.retweet, icon(row, R.id.retweetCount));
				assertEquals(marked ? R.drawable.favorite_selected : R.drawable.favorite, icon(row, R.id.favorite));
			}
		}
	}

	@Test
	public void viralTabsEndTheLoadingWhenTheServerRefuses() throws Exception {
		// HTTP and statusCode both say 200; the refusal is only in the body's status, and the
		// dialog must close anyway.
		assertTrue(loadingEnds("Viral Tweets", "{\"statusCode\":\"200\",\"status\":\"FAILURE\"}"));
	}

	@Test
	public void viralTabsEndTheLoadingWhenNoGroupCame() throws Exception {
		// A success with an empty group array leaves no tab to fill, yet the dialog must still
		// close.
		assertTrue(loadingEnds("Viral Tweets", "{\"statusCode\":\"200\",\"status\":\"SUCCESS\",\"groupedViralTweets\":[]}"));
	}

	@Test
	public void aPunditsTweetsComeFromHisDetails() throws Exception {
		ListView pundits = punditList();
		// Position 1, the second pundit, is used throughout, which is why punditList waits for
		// more than one.
		Pandit pundit = (Pandit) pundits.getAdapter().getItem(1);
		pundits.performItemClick(null, 1, 0);
		Host.idle(300);
		final ListView list = (ListView) home.findViewById(R.id.twitterList);
		assertTrue(Host.waitFor(() -> list.getAdapter() != null, 20000));

		// The same details asked directly with the pundit's id; the header labels must equal its
		// name, follower count and tweet count.
		JSONObject details = ask("getPanditDetails", "{\"panditId\":\"" + pundit.getPanditId() + "\",\"index\":0,\"limit\":30,\"order\":\"asc\"}");
		JSONObject head = details.getJSONObject("panditDetails");
		assertEquals(head.getString("panditName"), ((TextView) home.findViewById(R.id.tweets_label)).getText().toString());
		assertEquals(head.getString("panditFollowersCount"), ((TextView) home.findViewById(R.id.txt_followers_count)).getText().toString());
		assertEquals(head.getString("panditTweetCount"), ((TextView) home.findViewById(R.id.txt_tweet_count)).getText().toString());
		JSONArray tweets = details.getJSONArray("panditTweets");
		assertTrue(tweets.length() > 0);
		assertEquals(tweets.length(), list.getAdapter().getCount());
		assertTrue(Host.waitFor(() -> list.getChildCount() > 0, 5000));
		for (int j = 0; j < list.getChildCount(); j++) {
			View row = list.getChildAt(j);
			assertEquals(tweets.getJSONObject(list.getFirstVisiblePosition() + j).getString("tweetText"), text(row, R.id.tweetTextView));
			assertEquals(head.getString("panditName"), text(row, R.id.tweetUserTextView));
		}
	}

	/** A pundit listed without a tweet count, as the list reads one whose count the server left out. */
	@Test
	public void aPunditWithoutATweetCountStillShowsHisTweets() throws Exception {
		ListView pundits = punditList();
		Pandit pundit = (Pandit) pundits.getAdapter().getItem(1);
		// The adapter's own item is changed before the click, so the change reaches the details
		// screen.
		pundit.setPanditTweetCount("");
		pundits.performItemClick(null, 1, 0);
		Host.idle(300);
		final ListView list = (ListView) home.findViewById(R.id.twitterList);
		// Passing means the missing count did not stop the tweets loading, and the follower count
		// is still the listed one.
		assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 20000));
		assertEquals(pundit.getPanditFollowrCount(), ((TextView) home.findViewById(R.id.txt_followers_count)).getText().toString());
	}

	@Test
	public void anOfflinePunditSaysSo() throws Exception {
		ListView pundits = punditList();
		Host.online(false);
		pundits.performItemClick(null, 1, 0);
		assertTrue(Host.waitFor(() -> ShadowToast.getLatestToast() != null, 10000));
		assertEquals("Please check your internet connection", text(ShadowToast.getLatestToast().getView(), R.id.errorView));
	}

	/** Opens Pundit Tweets from the menu and waits for at least two pundits. */
	private ListView punditList() throws Exception {
		openMenu(home, "Pundit Tweets");
		final ListView pundits = (ListView) home.findViewById(R.id.listView1);
		assertTrue(Host.waitFor(() -> pundits.getAdapter() != null && pundits.getAdapter().getCount() > 1, 20000));
		return pundits;
	}

	@Test
	public void aRefusedTimelineEndsTheLoadingAndKeepsTheEmptyView() throws Exception {
		assertTrue(loadingEnds("Twitter Timeline", "{\"statusCode\":\"200\",\"status\":\"FAILURE\"}"));
		assertEquals(View.VISIBLE, home.findViewById(R.id.empty_layout).getVisibility());
	}

	@Test
	public void timelineDrawsOneBarSeriesPerStageAndABarOpensItsDay() throws Exception {
		openMenu(home, "Twitter Timeline");
		final ViewGroup graph = (ViewGroup) home.findViewById(R.id.twitter_timeline_graph_layout);
		assertTrue(Host.waitFor(() -> graph.getChildCount() == 1, 20000));
		JSONArray stages = ask("getTwitterTimeline", "{\"tweetLimit\":3,\"tagCloudLimit\":10}").getJSONArray("timeLineInfo");

		Field f = TwitterTimeLineFragmentBarGraph.class.getDeclaredField("barChart");
		f.setAccessible(true);
		XYMultipleSeriesDataset bars = ((BarChart) f.get(home.getSupportFragmentManager().findFragmentById(R.id.frame_container))).getDataset();
		assertEquals(stages.length(), bars.getSeriesCount());
		JSONArray days = new JSONArray();
		for (int i = 0; i < stages.length(); i++) {
			// Each series title is its stage name padded with one space on each side; for example,
			// stage X gives " X ".
			assertEquals(" " + stages.getJSONObject(i).getString("stage") + " ", bars.getSeriesAt(i).getTitle());
			// All stages' days are flattened in order, so a day's place d in days is its position
			// in every series.
			JSONArray timeline = stages.getJSONObject(i).getJSONArray("timeline");
			for (int k = 0; k < timeline.length(); k++) {
				days.put(timeline.getJSONObject(k));
			}
		}
		// One bar per day, in the day's stage series, as high as the day's tweet count (today's
		// count grows while the test runs, so it is left out).
		int d = 0;
		for (int i = 0; i < stages.length(); i++) {
			// Each series holds one item for every day of all stages, not only its own stage's
			// days.
			assertEquals(days.length(), bars.getSeriesAt(i).getItemCount());
			for (int k = 0; k < stages.getJSONObject(i).getJSONArray("timeline").length(); k++, d++) {
				// d runs on across stages, so stage i's days are checked at their overall index in
				// series i; with stages of 3 and 4 days, stage 1's first day is d = 3.
				if (d < days.length() - 1) {
					assertEquals(days.getJSONObject(d).getInt("tweetCount"), bars.getSeriesAt(i).getY(d), 0);
				}
			}
		}

		// The y axis counts from 0 in steps of a fifth of the tallest bar, written out whole below a thousand.
		int top = 0;
		for (int i = 0; i < bars.getSeriesCount(); i++) {
			top = Math.max(top, (int) bars.getSeriesAt(i).getMaxY());
		}
		Map<Double, String> labels = ((BarChart) f.get(home.getSupportFragmentManager().findFragmentById(R.id.frame_container))).getRenderer().yTextLabels;
		List<Double> steps = new ArrayList<Double>(labels.keySet());
		// Sorting the label keys puts them bottom to top, so steps 0 and 1 are the two lowest
		// labels.
		Collections.sort(steps);
		assertEquals("0", labels.get(steps.get(0)));
		// Integer division: for example, a tallest bar of 1234 gives a second label of "246".
		assertEquals(String.valueOf(top / 5), labels.get(steps.get(1)));

		// Tap the first day's bar: the popup shows that day's heading, top tweets and tag cloud. The
		// bar's height follows the day's share of tweets, so it is sought from the bottom up.
		GraphicalView view = (GraphicalView) graph.getChildAt(0);
		tap:
		for (float y = view.getHeight() * 0.95f; y > 0; y -= view.getHeight() * 0.05f) {
			for (int x = 0; x < view.getWidth(); x++) {
				view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
				SeriesSelection hit = view.getCurrentSeriesAndPoint();
				if (hit != null && hit.getXValue() == 1) {
					long now = SystemClock.uptimeMillis();
					// A down and an up 50 ms apart at the found point make a tap, which opens the
					// popup.
					view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
					view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
					break tap;
				}
			}
		}
		Host.idle(300);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(popup);
		JSONObject day = days.getJSONObject(0);
		View content = popup.getContentView();
		assertEquals(day.getString("heading"), text(content, R.id.heading_text_view));
		ListView tweets = (ListView) content.findViewById(R.id.list);
		ListAdapter rows = tweets.getAdapter();
		// There is one more row than the day's tweets because row 0 holds the tag cloud, so tweet
		// j sits at row j + 1.
		assertEquals(day.getJSONArray("tweets").length() + 1, rows.getCount());
		assertTrue(text(rows.getView(0, null, tweets), R.id.tag_cloud_textview).contains(day.getJSONArray("tagCloud").getJSONObject(0).getString("tagName")));
		for (int j = 0; j < day.getJSONArray("tweets").length(); j++) {
			assertEquals(day.getJSONArray("tweets").getJSONObject(j).getString("tweetText"), text(rows.getView(j + 1, null, tweets), R.id.tweetTextView));
		}
	}
}
