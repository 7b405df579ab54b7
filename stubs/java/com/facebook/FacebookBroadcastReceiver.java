// Stand-in for the Facebook Android SDK 3.x FacebookBroadcastReceiver: passes the Facebook app's call results on.
package com.facebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class FacebookBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String appCallId = intent.getStringExtra("com.facebook.platform.protocol.CALL_ID");
		String action = intent.getStringExtra("com.facebook.platform.protocol.PROTOCOL_ACTION");
		if (appCallId != null && action != null) {
			Bundle extras = intent.getExtras();
			if (intent.hasExtra("com.facebook.platform.status.ERROR_TYPE")) {
				onFailedAppCall(appCallId, action, extras);
			} else {
				onSuccessfulAppCall(appCallId, action, extras);
			}
		}
	}

	protected void onSuccessfulAppCall(String appCallId, String action, Bundle extras) {
	}

	protected void onFailedAppCall(String appCallId, String action, Bundle extras) {
	}
}
