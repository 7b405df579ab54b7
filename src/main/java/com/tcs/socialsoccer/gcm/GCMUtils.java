/*
 * Gates push setup on Google Play Services and keeps one GCM registration id in shared preferences
 * under a single key. An empty string from getRegistrationId tells the caller that no id has been
 * stored yet.
 */
package com.tcs.socialsoccer.gcm;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.tcs.socialsoccer.utils.SharedPrefUtils;

/**
 * Play Services check and the locally stored GCM registration id.
 */
public class GCMUtils {

	/**
	 * Request code that the error dialog reports its result back with, so the activity can tell
	 * that result apart in onActivityResult.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	private static final String PROPERTY_REG_ID = "registration_id";

	/**
	 * False when Play Services are unusable; if the user can fix that, a dialog offers to.
	 */
	public static boolean checkPlayServices(Activity activity) {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, activity,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			}
			return false;
		}
		return true;
	}

	/** The stored registration id, or "" when none is stored. */
	public static String getRegistrationId(Context context) {
		return SharedPrefUtils.getStringFromPreference(PROPERTY_REG_ID, "");
	}

	public static void storeRegistrationId(Context context, String regId) {
		// A later call overwrites the value under the same key, so only the latest id is kept.
		SharedPrefUtils.putToPreference(PROPERTY_REG_ID, regId);
	}
}
