/*
 * Drives the match screens end to end under Robolectric. A match is opened from the schedule list,
 * and the analysis screen's prediction pie and live tweet chart are drawn onto a bitmap canvas and
 * read back through ShadowCanvas. The score prediction screen is steered with simulated
 * accelerometer readings. Expected values come from the class's own StubServer through details(),
 * whose times are UTC, and are compared with what the screens show in the Kolkata zone set in
 * setUp. Every activity the tests start goes into opened so tearDown can destroy it, and setUp
 * must run before any helper because it installs the server and the sensor.
 */
package com.tcs.socialsoccer.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tcs.socialsoccer.HomeScreen;
import com.tcs.socialsoccer.MatchAnalysisScreen;
import com.tcs.socialsoccer.PredictScore;
import com.tcs.socialsoccer.PredictScoreShare;
import com.tcs.socialsoccer.PredictScoreShareButton;
import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.ShareActivity;
import com.tcs.socialsoccer.achart.utils.GraphUtils;
import com.tcs.socialsoccer.fragments.DuringMatchTabFragment;
import com.tcs.socialsoccer.fragments.MatchScheduleMainFragment;
import com.tcs.socialsoccer.fragments.PreMatchTabFragment;
import com.tcs.socialsoccer.fragments.PrePredictionFragment;
import com.tcs.socialsoccer.host.Host;
import com.tcs.socialsoccer.stubserver.StubServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class MatchAnalysisTest {

	/**
	 * A server of this class's own, so the predictions stored here reach no other test. It starts at a fixed
	 * evening, so that match 1010 is under way and 1011 and 1012 are still to come whatever the hour.
	 */
	private static StubServer server;
	/**
	 * Controllers of the activities started through next() or predict(String, String, String);
	 * tearDown destroys them in this order.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
	private Sensor accelerometer;
	/**
	 * Captured when JUnit builds the instance, before setUp changes the default zone, so tearDown
	 * can restore the zone the run started with.
	 */
	private final TimeZone saved = TimeZone.getDefault();

	@Before
	public void setUp() throws Exception {
		// Set before the server is built, so the GregorianCalendar below means 21:00 in Kolkata
		// and every screen formats times in that zone.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		// Started only while the static field is empty; later tests of the class reuse it,
		// together with the predictions earlier tests stored.
		if (server == null) {
			server = StubServer.start(0, new GregorianCalendar(2014, Calendar.JUNE, 20, 21, 0).getTimeInMillis());
		}
		Host.use(server);
		// A shadow accelerometer is registered with the sensor manager so tilt() has a sensor
		// whose listeners it can feed.
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors()).addSensor(accelerometer);
	}

	@After
	public void tearDown() throws Exception {
		for (ActivityController<?> c : opened) {
			c.pause().stop().destroy(); // MatchAnalysisScreen's update timer stops on destroy
		}
		// Points Host back at the server Host.server() gives, undoing the switch made in setUp for
		// whatever runs next.
		Host.use(Host.server());
		TimeZone.setDefault(saved);
	}

	private static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	/** Starts the activity the app asked for last, as the system would. */
	private <T extends Activity> T next(Class<T> type) {
		// The intent is taken from Robolectric's record of started activities; if the app started
		// none, it is null and the test fails on getComponent.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		// setup() runs create, start and resume, like a real launch with the app's own intent and
		// extras.
		ActivityController<T> c = Robolectric.buildActivity(type, i).setup();
		opened.add(c);
		return c.get();
	}

	/** Opens a match of the schedule from the menu's "Match Schedule & Analysis". */
	private MatchAnalysisScreen openMatch(String matchId) throws Exception {
		// Each call builds a fresh HomeScreen, so a match opened twice in one test is loaded anew
		// from the server.
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		home.navigateToRootFragment(MatchScheduleMainFragment.class);
		// The schedule arrives asynchronously; the wait ends once the list has at least one row,
		// or fails after twenty seconds.
		assertTrue(Host.waitFor(() -> {
			ListView lv = (ListView) home.findViewById(R.id.listView1);
			return lv != null && lv.getAdapter() != null && !lv.getAdapter().isEmpty();
		}, 20000));
		ListView lv = (ListView) home.findViewById(R.id.listView1);
		// For example, match 1012 sits at position 11.
		int position = Integer.parseInt(matchId) - 1001; // the schedule lists matches by kickoff
		lv.performItemClick(null, position, position);
		final MatchAnalysisScreen screen = next(MatchAnalysisScreen.class);
		// The match screen counts as ready only once a resumed PrePredictionFragment is found.
		assertTrue(Host.waitFor(() -> fragment(screen, PrePredictionFragment.class) != null, 20000));
		return screen;
	}

	private static Fragment fragment(FragmentActivity a, Class<?> type) {
		// Breadth-first search from the fragment in frame_container through each fragment's
		// children. The first resumed instance of type wins, and null is returned when none is
		// found.
		List<Fragment> todo = new ArrayList<Fragment>();
		todo.add(a.getSupportFragmentManager().findFragmentById(R.id.frame_container));
		while (!todo.isEmpty()) {
			Fragment f = todo.remove(0);
			// Fragments of the right type that are held but not resumed are passed over, while
			// their children are still searched.
			if (f != null && type.isInstance(f) && f.isResumed()) {
				return f;
			}
			if (f != null && f.getChildFragmentManager().getFragments() != null) {
				todo.addAll(f.getChildFragmentManager().getFragments());
			}
		}
		return null;
	}

	/** The slice labels the prediction pie draws, in drawing order. */
	private static List<String> pie(Activity a) {
		List<String> labels = new ArrayList<String>();
		ViewGroup pie = (ViewGroup) a.findViewById(R.id.pi_chart);
		// With no child, no pie was added, and the empty list is returned.
		if (pie.getChildCount() > 0) {
			Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
			// The chart is laid out at 200 by 200 before drawing so its slices have a size; the
			// shadow canvas records each drawText call instead of rendering pixels.
			pie.getChildAt(0).layout(0, 0, 200, 200);
			pie.getChildAt(0).draw(canvas);
			ShadowCanvas drawn = shadowOf(canvas);
			for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
				// Blank text events are dropped, so only visible labels such as 100.00% are
				// compared.
				if (!drawn.getDrawnTextEvent(i).text.isEmpty()) {
					labels.add(drawn.getDrawnTextEvent(i).text);
				}
			}
		}
		return labels;
	}

	private void tilt(float x, float y, float z) {
		shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { x, y, z }).build());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** PredictScore as the match screen's Predict button opens it. */
	private PredictScore predict(MatchAnalysisScreen screen) {
		screen.findViewById(R.id.predict_button).performClick();
		return next(PredictScore.class);
	}

	/** PredictScore with the extras the match screen gives it. */
	private PredictScore predict(String matchId, String teamA, String teamB) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PredictScore.class);
		i.putExtra("matchId", matchId);
		i.putExtra("teamNameA", teamA);
		i.putExtra("teamNameB", teamB);
		ActivityController<PredictScore> c = Robolectric.buildActivity(PredictScore.class, i).setup();
		opened.add(c);
		return c.get();
	}

	private static JSONObject details(String matchId) throws Exception {
		// The GMT+00:00 zone makes the server answer in UTC, which MatchScheduleTest.local
		// converts to the device zone for comparison.
		return MatchScheduleTest.ask(server, "trend/getMatchDetails", "{\"matchId\":\"" + matchId + "\",\"timezone\":\"GMT+00:00\"}");
	}

	@Test
	public void preMatchOpensPredictionTab() throws Exception {
		MatchAnalysisScreen screen = openMatch("1012");
		View tab = fragment(screen, PreMatchTabFragment.class).getView();
		String kickoff = details("1012").getJSONObject("matchDetails").getString("matchTime");
		// Kick-off in the device's time zone.
		assertEquals(MatchScheduleTest.local(kickoff, "dd MMM") + " " + MatchScheduleTest.local(kickoff, "hh:mm aa"),
				((TextView) tab.findViewById(R.id.group_title)).getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.predict_button).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.no_piechart).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.userPredTxt).getVisibility());
		String describe = Host.describe(screen);
		assertTrue(describe, describe.contains("Group B") && describe.contains("Netherlands") && describe.contains("Chile"));
	}

	@Test
	public void storedPredictionChangesReportedPercentages() throws Exception {
		// Two other fans have predicted a draw.
		MatchScheduleTest.ask(server, "trend/storeMatchPredictions", "{\"matchId\":\"1011\",\"score1\":\"1\",\"score2\":\"1\"}");
		MatchScheduleTest.ask(server, "trend/storeMatchPredictions", "{\"matchId\":\"1011\",\"score1\":\"0\",\"score2\":\"0\"}");
		MatchAnalysisScreen screen = openMatch("1011");
		// Two draws out of two predictions give a single slice of 100.00%.
		assertEquals("[100.00%]", pie(screen).toString());

		PredictScore predict = predict(screen);
		tilt(8, 0, 0); // towards the left: a goal for the first team
		// Gives the app 600 ms of idle time after the tilt before the score is read.
		Host.idle(600);
		assertEquals("1", text(predict, R.id.score_left_text));
		predict.findViewById(R.id.share).performClick();
		// Three predictions for 1011 means the two stored above plus the one just shared; the
		// share's request runs asynchronously, hence the wait.
		assertTrue(Host.waitFor(() -> server.predictions().stream().filter(p -> p.get("matchId").getAsString().equals("1011")).count() == 3, 20000));

		// Reopened, the match reports the first team's share first, then the draw.
		screen = openMatch("1011");
		// One first-team win out of three gives 33.33%, and the two draws give 66.67%.
		assertEquals("[33.33%, 66.67%]", pie(screen).toString());
		String describe = Host.describe(screen);
		assertTrue(describe, describe.contains("wins") && describe.contains("Draw"));
		// The legend's circle by team A's name has team A's slice colour: yellow, not blue.
		int circleA = ((ColorDrawable) ((ViewGroup) screen.findViewById(R.id.teamaname).getParent()).getChildAt(0).getBackground()).getColor();
		assertTrue(Integer.toHexString(circleA), Color.red(circleA) > Color.blue(circleA));
	}

	@Test
	public void updateKeepsAMatchsPredictionsAfterAMatchWithoutThemWasOpened() throws Exception {
		MatchScheduleTest.ask(server, "trend/storeMatchPredictions", "{\"matchId\":\"1014\",\"score1\":\"1\",\"score2\":\"0\"}");
		MatchAnalysisScreen first = openMatch("1014");
		// The first screen's controller, taken from the end of opened right after openMatch added
		// it.
		ActivityController<?> firstController = opened.get(opened.size() - 1);
		assertEquals(1, pie(first).size());
		// The first screen is paused before the second opens and resumed after, so it is the only
		// resumed match screen when the broadcast goes out.
		firstController.pause();
		openMatch("1012"); // no prediction yet
		opened.get(opened.size() - 1).pause();
		firstController.resume();
		// After the UpdateMatch broadcast and 100 ms of idling, 1014's chart must still show its
		// one slice, even though a match without predictions was opened in between.
		LocalBroadcastManager.getInstance(first).sendBroadcast(new Intent("UpdateMatch"));
		Host.idle(100);
		assertEquals(1, pie(first).size());
	}

	@Test
	public void turnedPredictionScreenKeepsItsMatchAndTeams() throws Exception {
		predict("1013", "Mexico", "Chile");
		ActivityController<?> c = opened.get(opened.size() - 1);
		c.recreate(); // the device is turned
		// recreate() replaces the activity, so the new instance is fetched; its team names must
		// come back from the same extras.
		PredictScore predict = (PredictScore) c.get();
		assertEquals("Mexico", text(predict, R.id.team1Name));
		assertEquals("Chile", text(predict, R.id.team2Name));
		// The count is taken before sharing, so the check below needs only an increase, whatever
		// earlier tests stored for 1013.
		long before = server.predictions().stream().filter(p -> p.get("matchId").getAsString().equals("1013")).count();
		tilt(8, 0, 0);
		Host.idle(600);
		predict.findViewById(R.id.share).performClick();
		assertTrue(Host.waitFor(() -> server.predictions().stream().filter(p -> p.get("matchId").getAsString().equals("1013")).count() > before, 20000));
	}

	@Test
	public void liveMatchChartOpensTweetsOfAnInterval() throws Exception {
		MatchAnalysisScreen screen = openMatch("1010");
		assertTrue(fragment(screen, DuringMatchTabFragment.class) != null);
		View chart = ((ViewGroup) screen.findViewById(R.id.match_analysis_graph_layout)).getChildAt(0);
		// Taps move right in 5 px steps and stop at the first popup; the leftmost bar hit is the
		// first interval, which the assertions below expect. If no tap opens one, popup stays null
		// and the test fails at getContentView.
		PopupWindow popup = null;
		for (int x = 0; popup == null && x < chart.getWidth(); x += 5) { // a tap along the foot of the bars
			long t = SystemClock.uptimeMillis();
			// Down and up share one timestamp and one point, 12 px above the chart's bottom edge,
			// forming a single tap.
			chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, chart.getHeight() - 12, 0));
			chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, chart.getHeight() - 12, 0));
			Host.idle(50);
			popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		}
		List<String> texts = new ArrayList<String>();
		Host.texts(popup.getContentView(), texts);
		// The first interval of the match details supplies the expected heading and one pundit
		// tweet.
		JSONObject first = details("1010").getJSONArray("matchAnalysis").getJSONObject(0);
		assertEquals(first.getString("heading"), texts.get(0));
		assertTrue(texts.toString(), texts.contains(first.getJSONArray("panditTweets").getJSONObject(0).getString("tweetText")));
	}

	/** The charts' short number form: a thousand or more gets a k or m suffix. */
	@Test
	public void chartNumbersOfAThousandOrMoreGetASuffix() {
		assertEquals("250", GraphUtils.format(250));
		assertEquals("1.5k", GraphUtils.format(1500));
		// Five digits lose the decimal: 12345 shows as 12k, not 12.3k.
		assertEquals("12k", GraphUtils.format(12345));
		assertEquals("1.2m", GraphUtils.format(1234567));
	}

	@Test
	public void liveMatchChartLabelsSitAtTheCountsTheyShow() throws Exception {
		MatchAnalysisScreen screen = openMatch("1010");
		View chart = ((ViewGroup) screen.findViewById(R.id.match_analysis_graph_layout)).getChildAt(0);
		JSONArray slots = details("1010").getJSONArray("matchAnalysis");
		// most ends as the highest tweetCount over all intervals, the value the y axis is scaled
		// from.
		int most = 0;
		for (int i = 0; i < slots.length(); i++) {
			most = Math.max(most, slots.getJSONObject(i).getInt("tweetCount"));
		}
		Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
		chart.draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		// The y axis, drawn first, runs up to 110% of the highest count.
		float perTweet = (drawn.getDrawnLine(0).stopY - drawn.getDrawnLine(0).startY) / (most * 11 / 10);
		// labelX ends as the smallest x of any non-blank text, and zero ends as the y of the last
		// label reading 0.
		float labelX = Float.MAX_VALUE, zero = Float.NaN;
		for (int i = 0; i < drawn.getTextHistoryCount(); i++) { // the y labels stand left of all other text
			ShadowCanvas.TextHistoryEvent e = drawn.getDrawnTextEvent(i);
			labelX = e.text.trim().isEmpty() ? labelX : Math.min(labelX, e.x);
			zero = e.text.trim().equals("0") ? e.y : zero;
		}
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
			ShadowCanvas.TextHistoryEvent e = drawn.getDrawnTextEvent(i);
			// Only texts at exactly labelX count as y labels, and each must sit within 1 px of
			// zero minus its value times perTweet. With zero at 400 and 2 px per tweet, the label
			// 50 belongs at 300.
			if (e.x == labelX) {
				labels.add(e.text.trim());
				assertEquals(e.text, zero - Integer.parseInt(e.text.trim()) * perTweet, e.y, 1);
			}
		}
		// More than two labels, one of them 0, shows that the axis was really labelled.
		assertTrue(labels.toString(), labels.size() > 2 && labels.contains("0"));
	}

	@Test
	public void shakeUndoesTheLastGoal() throws Exception {
		PredictScore predict = predict("1013", "Mexico", "Chile");
		tilt(8, 0, 0);
		Host.idle(600);
		predict.findViewById(R.id.view_layout).performClick(); // tap: a new ball
		Host.idle(600);
		tilt(8, 0, 0);
		Host.idle(600);
		// Two tilts to the left, with a new ball between them, make two goals for the first team.
		assertEquals("2", text(predict, R.id.score_left_text));

		// The two opposite y readings are sent back to back with no idling, and the undo is
		// already visible right after them.
		tilt(0, 9, 0);
		tilt(0, -9, 0); // shake
		assertEquals("1", text(predict, R.id.score_left_text));
		tilt(0, 9, 0); // shaken again at once: the same shake
		assertEquals("1", text(predict, R.id.score_left_text));

		predict.findViewById(R.id.view_layout).performClick();
		Host.idle(600);
		tilt(0, -9, 0); // with the ball back on screen a shake undoes nothing
		assertEquals("1", text(predict, R.id.score_left_text));
	}

	@Test
	public void sharedPredictionReachesShareActivityWithScreenshot() throws Exception {
		PredictScore predict = predict("1013", "Mexico", "Chile");
		tilt(-8, 0, 0); // towards the right: a goal for the second team
		Host.idle(600);
		predict.findViewById(R.id.share).performClick();
		PredictScoreShareButton buttons = next(PredictScoreShareButton.class);
		buttons.findViewById(R.id.twitter_button).performClick();
		PredictScoreShare share = next(PredictScoreShare.class);
		// Tilting right gave Chile the only goal, so the text reads Mexico - 0 Chile - 1.
		assertEquals("#socialsoccer #MexicovsChile todays prediction, Mexico - 0 Chile - 1.", text(share, R.id.share_text));
		share.findViewById(R.id.share).performClick();

		// ShareActivity is not launched; its intent is only read to check the message and the
		// screenshot it points to.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(text(share, R.id.share_text), i.getStringExtra("message"));
		String screenshot = i.getStringExtra("imageUri");
		// The imageUri extra must name a file that exists and is not empty.
		assertTrue(screenshot, screenshot != null && new File(Uri.parse(screenshot).getPath()).length() > 0);
	}
}
