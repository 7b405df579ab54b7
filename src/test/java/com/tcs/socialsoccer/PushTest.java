/*
 * Checks that each of four push types becomes a notification whose tap opens the matching screen.
 * For each case a GCM RECEIVE broadcast is sent, the notification posted under the type's id is
 * read back, and the intent saved in its PendingIntent is used to launch HomeScreen, the same way
 * a tap would.
 */
package com.tcs.socialsoccer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.tcs.socialsoccer.fragments.HomePageFragment;
import com.tcs.socialsoccer.fragments.TwitterTrendPlayers;
import com.tcs.socialsoccer.fragments.TwitterTrendTeams;
import com.tcs.socialsoccer.fragments.ViralTabFragment;
import com.tcs.socialsoccer.gcm.GCMConstants;
import com.tcs.socialsoccer.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push: a GCM message of each type becomes a notification whose tap opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Test
	public void aPushOfEachTypeOpensItsScreen() throws Exception {
		Host.server();
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Each row holds the push type constant, the fragment expected in frame_container, and the
		// header text expected on the screen.
		Object[][] cases = {
				{ GCMConstants.TRENDING_PLAYER, TwitterTrendPlayers.class, "Twitter Trending Players" },
				{ GCMConstants.TRENDING_TEAM, TwitterTrendTeams.class, "Twitter Trending Teams" },
				{ GCMConstants.VIRAL_TWEET, ViralTabFragment.class, "Viral Tweets" },
				{ GCMConstants.PUSH_MESSAGE, HomePageFragment.class, "Favourites" } };
		for (Object[] c : cases) {
			// The type is kept as an int so it can serve both as the notification id and, turned
			// into a string, as the broadcast's data value.
			int type = (Integer) c[0];
			// As GCM delivers it: the data values are strings.
			app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
					.putExtra("type", String.valueOf(type)).putExtra("message", "news " + type));
			Host.idle(100);
			// The notification is looked up by id, which the test expects to equal the push type.
			Notification n = shadowOf(notifications).getNotification(type);
			assertEquals("news " + type, shadowOf(n).getContentText());

			// The intent wrapped in the notification's PendingIntent, that is, what tapping it
			// would start.
			Intent tap = shadowOf(n.contentIntent).getSavedIntent();
			HomeScreen home = Robolectric.buildActivity(HomeScreen.class, tap).setup().get();
			Host.idle(100);
			assertEquals(c[1], home.getSupportFragmentManager().findFragmentById(R.id.frame_container).getClass());
			assertEquals(c[2], ((TextView) home.findViewById(R.id.menu_header)).getText().toString());
		}
	}
}
