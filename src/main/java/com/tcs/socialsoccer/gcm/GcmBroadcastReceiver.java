/*
 * Turns each incoming push into one notification. The text comes from the "message" extra and the
 * type from "type", and both go to AlarmBroadcast.show together with a PendingIntent that reopens
 * HomeScreen.
 */
package com.tcs.socialsoccer.gcm;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tcs.socialsoccer.HomeScreen;
import com.tcs.socialsoccer.broadcasts.AlarmBroadcast;

/**
 * Receives a push (com.google.android.c2dm.intent.RECEIVE) and shows its "message" as a
 * notification. Tapping it opens HomeScreen with the push "type" (a GCMConstants code), which
 * picks the screen shown first.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		// A push without text shows nothing at all.
		if (TextUtils.isEmpty(message)) {
			return;
		}
		// Push data arrives as strings; anything not a number counts as no type (0).
		int type = 0;
		try {
			// An absent type gives String.valueOf(null), which is the text "null". That fails to
			// parse, so the type stays 0.
			type = Integer.parseInt(String.valueOf(intent.getExtras().get("type")));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		Intent openHome = new Intent(context, HomeScreen.class);
		openHome.putExtra("type", type);
		// NEW_TASK is needed to start an activity from a receiver's context. CLEAR_TOP reuses a
		// HomeScreen already in the task and closes the screens above it.
		openHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// One notification per type: a newer push of the same type replaces the older one.
		PendingIntent contentIntent = PendingIntent.getActivity(context, type,
				openHome, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmBroadcast.show(context, type, message, contentIntent);
	}
}
