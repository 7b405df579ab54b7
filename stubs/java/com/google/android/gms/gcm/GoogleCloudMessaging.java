// Stand-in for Google Play Services GoogleCloudMessaging: the registration id is the sender ids plus an id kept for this install.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context.getApplicationContext();
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0) {
			throw new IllegalArgumentException("No senderIds");
		}
		SharedPreferences prefs = context.getSharedPreferences("gcm_standin", Context.MODE_PRIVATE);
		String install = prefs.getString("install", null);
		if (install == null) {
			install = UUID.randomUUID().toString();
			prefs.edit().putString("install", install).commit();
		}
		// Never contacts a server and never throws IOException, whereas the real register blocks
		// on a network call to GCM.
		return TextUtils.join(",", senderIds) + ":" + install;
	}
}
