/*
 * Turns each alarm broadcast into a notification. onReceive builds a pending intent that starts
 * Splash in a new task, then show posts the notification with the broadcast's "desc" text.
 */
package com.tcs.socialsoccer.broadcasts;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.Splash;

/**
 * Fires for a match reminder set from the game schedule and shows its "desc" text
 * ("A Vs B starts in N mins") as a notification that opens the app.
 */
public class AlarmBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Each reminder gets its own notification id, so several reminders stay listed.
		int id = (int) System.currentTimeMillis();
		Intent openApp = new Intent(context, Splash.class);
		openApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The same id serves as the request code, so each reminder gets its own PendingIntent.
		// Otherwise FLAG_UPDATE_CURRENT would overwrite a single shared one.
		PendingIntent contentIntent = PendingIntent.getActivity(context, id,
				openApp, PendingIntent.FLAG_UPDATE_CURRENT);

		show(context, id, intent.getStringExtra("desc"), contentIntent);
	}

	/** Posts the app's notification with text under id; tapping it runs open. */
	public static void show(Context context, int id, String text, PendingIntent open) {
		// getNotification returns the built Notification. Auto cancel removes it when tapped, and
		// DEFAULT_ALL adds the default sound, vibration and lights.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.logoball)
				.setContentTitle("SocialSoccer")
				.setContentText(text)
				.setContentIntent(open)
				.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL)
				.getNotification();
		((NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id,
				notification);
	}
}
