package com.tcs.socialsoccer.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tcs.socialsoccer.HomeScreen;
import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.fragments.GameScheduleFragment;
import com.tcs.socialsoccer.fragments.MatchScheduleMainFragment;
import com.tcs.socialsoccer.host.Host;
import com.tcs.socialsoccer.stubserver.StubServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MatchScheduleTest {

	private final TimeZone saved = TimeZone.getDefault();
	private HomeScreen home;

	@Before
	public void setUp() throws Exception {
		// The device is five and a half hours ahead of UTC: times must be shown in its zone.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		Host.server();
		home = Robolectric.buildActivity(HomeScreen.class).setup().get();
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(saved);
	}

	/** Asks the stand-in server itself (in UTC), for what the app should show. */
	static JSONObject ask(StubServer server, String route, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/SoccerApp/webService/" + route).openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(body.getBytes(StandardCharsets.UTF_8));
		out.close();
		InputStream in = c.getInputStream();
		JSONObject o = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		in.close();
		return o;
	}

	static String local(String utc, String pattern) throws Exception {
		return new SimpleDateFormat(pattern).format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(utc));
	}

	/** The list with id once it shows rows. */
	private ListView list(int id) throws Exception {
		Host.idle(100); // the screen the app just asked for comes in
		assertTrue(Host.waitFor(() -> {
			ListView lv = (ListView) home.findViewById(id);
			return lv != null && lv.getAdapter() != null && !lv.getAdapter().isEmpty();
		}, 20000));
		return (ListView) home.findViewById(id);
	}

	private View row(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void scheduleListsServerMatchesInDeviceTime() throws Exception {
		home.navigateToRootFragment(MatchScheduleMainFragment.class);
		ListView lv = list(R.id.listView1);
		JSONArray matches = ask(Host.server(), "trend/getMatchSchedule", "{\"teamId\":\"0\",\"timezone\":\"GMT+00:00\"}").getJSONArray("matchSchedule");
		assertEquals(matches.length(), lv.getAdapter().getCount());
		int current = -1;
		for (int i = 0; i < matches.length(); i++) {
			JSONObject m = matches.getJSONObject(i);
			View row = row(lv, i);
			assertEquals(m.getString("teamName1") + " Vs " + m.getString("teamName2"), text(row, R.id.teamonename));
			assertEquals(local(m.getString("matchTime"), "hh:mm aa"), text(row, R.id.time));
			assertEquals(local(m.getString("matchTime"), "dd MMM"), text(row, R.id.dateandtime));
			// Only matches still to come offer a reminder.
			boolean pre = m.getString("matchStatus").equals("PRE");
			assertEquals(pre ? View.VISIBLE : View.GONE, row.findViewById(R.id.alarm_img).getVisibility());
			assertEquals(m.getString("penaltyStatus").equals("true") ? View.VISIBLE : View.GONE, row.findViewById(R.id.penaltyScore).getVisibility());
			if (current < 0 && !m.getString("matchStatus").equals("POST")) {
				current = i;
			}
		}
		// Spain and Chile drew; the data's shoot-out settled it.
		assertEquals("2 : 4 (Chile won on penalties)", text(row(lv, 6), R.id.penaltyScore));
		// The list opens at the first match that is live or to come.
		assertEquals(current, lv.getFirstVisiblePosition());
	}

	@Test
	public void teamAndPlayerSchedulesListOnlyTheirTeamsMatches() throws Exception {
		for (String[] filter : new String[][] { { "T", "1" }, { "P", "105" } }) {
			Bundle b = new Bundle();
			b.putString("type", filter[0]);
			b.putString("id", filter[1]);
			home.navigateToFragment(GameScheduleFragment.class, b);
			ListView lv = list(R.id.listView1);
			for (int i = 0; i < lv.getAdapter().getCount(); i++) {
				assertTrue(text(row(lv, i), R.id.teamonename), text(row(lv, i), R.id.teamonename).contains("Brazil"));
			}
			assertTrue(lv.getAdapter().getCount() >= 3);
		}
	}

	@Test
	public void pointsTableGroupsTeamsUnderHeaders() throws Exception {
		home.navigateToRootFragment(MatchScheduleMainFragment.class);
		Host.idle(100);
		((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(1);
		JSONArray groups = ask(Host.server(), "trend/getPoints", "{}").getJSONArray("groupList");
		List<String> expected = new ArrayList<String>();
		for (int g = 0; g < groups.length(); g++) {
			expected.add(groups.getJSONObject(g).getString("groupName"));
			JSONArray teams = groups.getJSONObject(g).getJSONArray("teams");
			for (int t = 0; t < teams.length(); t++) {
				JSONObject r = teams.getJSONObject(t);
				expected.add(r.getString("teamName") + " " + r.getString("matchesPlayed") + " " + r.getString("wonMatches") + " "
						+ r.getString("drawMatches") + " " + r.getString("lostMatches") + " " + r.getString("goalsFor") + "/"
						+ r.getString("goalsAgainst") + " " + r.getString("points"));
			}
		}
		ListView lv = list(android.R.id.list);
		List<String> shown = new ArrayList<String>();
		ListAdapter a = lv.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			List<String> texts = new ArrayList<String>();
			Host.texts(a.getView(i, null, lv), texts);
			shown.add(String.join(" ", texts));
		}
		assertEquals(expected, shown);
		assertEquals("Group A", expected.get(0));
		assertEquals("Group B", expected.get(5));
	}

	@Test
	public void reminderSchedulesAlarmWhoseBroadcastPostsNotification() throws Exception {
		home.navigateToRootFragment(MatchScheduleMainFragment.class);
		ListView lv = list(R.id.listView1);
		JSONArray matches = ask(Host.server(), "trend/getMatchSchedule", "{\"teamId\":\"0\",\"timezone\":\"GMT+00:00\"}").getJSONArray("matchSchedule");
		int last = matches.length() - 2; // a semi-final, two days ahead
		JSONObject m = matches.getJSONObject(last);
		View alarm = row(lv, last).findViewById(R.id.alarm_img);
		alarm.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.chk2).performClick();
		d.findViewById(R.id.done).performClick();

		ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm scheduled = alarms.getNextScheduledAlarm();
		long kickoff = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(m.getString("matchTime")).getTime();
		assertEquals(kickoff - 10 * 60000L, scheduled.getTriggerAtMs());
		assertNull(alarms.getNextScheduledAlarm());

		scheduled.operation.send();
		Host.idle(100);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(m.getString("teamName1") + " Vs " + m.getString("teamName2") + " starts in 10 mins",
				n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// The reminder is remembered for the match: a second tap sets nothing.
		row(lv, last).findViewById(R.id.alarm_img).performClick();
		assertEquals("Reminder has already been set for this match", ShadowToast.getTextOfLatestToast());
		assertNull(alarms.getNextScheduledAlarm());
	}
}
