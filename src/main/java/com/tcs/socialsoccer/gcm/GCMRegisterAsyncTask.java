/*
 * Registers the device with Google Cloud Messaging on a background thread and reports the
 * resulting registration ID, with device details, to the app backend. doInBackground gets the ID
 * for SENDER_ID, then sendRegistrationIdToBackend posts getParams through
 * RequestHelper.registerDevice. GCMUtils stores the ID only when an HTTP response arrives. The
 * device ID sent is the telephony device ID, then the Wi-Fi MAC address, then a random number,
 * whichever is first available.
 */
package com.tcs.socialsoccer.gcm;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.interfaces.HttpResponseListner;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;

import java.io.IOException;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMRegisterAsyncTask extends AsyncTask<Void, Void, String> {

	private GoogleCloudMessaging gcm = null;
	private String regId;
	private Context context;

	public GCMRegisterAsyncTask() {
	}

	/**
	 * The context is needed for the GCM instance, the request, the resources and the system
	 * services. The no-argument constructor leaves it null.
	 */
	public GCMRegisterAsyncTask(Context cntx) {
		this.context = cntx;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... params) {

		try {
			if (gcm == null) {
				gcm = GoogleCloudMessaging.getInstance(context);
			}
			regId = gcm.register(GCMConstants.SENDER_ID);
			// This is reached only when register returns normally. After an IOException, no
			// backend call is made, and the method returns whatever regId held, which is null for
			// a new task.
			sendRegistrationIdToBackend();

		} catch (IOException ex) {
			Log.i("GCMRegisterAsyncTask", "Error during GCM registeration");
		}
		return regId;
	}

	@Override
	protected void onPostExecute(String regId) {
		super.onPostExecute(regId);
	}

	/**
	 * Sends the registration ID to the backend and stores it once the backend accepts it.
	 */
	private void sendRegistrationIdToBackend() {

		// A null or empty ID sends nothing.
		if (!TextUtils.isEmpty(regId)) {

			RequestHelper requestHelper = new RequestHelper(context);
			requestHelper.registerDevice(getParams(), new HttpResponseListner() {

				@Override
				public void onRequestStart() {
				}

				@Override
				public void onRequestFail(Object error) {
				}

				@Override
				public void onHttpResponse(Object response) {
					Log.i("GCMRegisterAsyncTask", "GCM registeration is success");
					// The ID is stored only here. A failure or a cache response stores nothing.
					GCMUtils.storeRegistrationId(context, regId);
				}

				@Override
				public void onCacheResponse(Object response) {
				}

			});

		}

	}

	/**
	 * Builds the JSONObject sent when registering the device for push message notifications.
	 */
	private JSONObject getParams() {

		// A JSONException stops filling at the failing key. The keys already put stay, and the
		// partly filled object is still sent.
		JSONObject json = new JSONObject();
		try {
			json.put("deviceId", getDeviceId(context));
			json.put("deviceToken", regId);
			json.put("deviceName", Build.BRAND);
			json.put("deviceTypeCode", context.getResources().getString(R.string.screen_type));
			json.put("deviceModel", Build.MODEL);
			// This is sent as the integer API level, for example 23.
			json.put("osVersion", Build.VERSION.SDK_INT);
		} catch (JSONException ex) {
		}
		return json;
	}

	private String getDeviceId(Context context) {

		String deviceId = "";
		// Each source is tried only when the previous one returns null. The random fallback is a
		// number from 0 to 99999, so it can differ between runs and repeat across devices. Without
		// a context, no lookup runs and the initial value is returned.
		if (context != null) {

			/**
			 * First Priority IMEI
			 */
			deviceId = getIMEI(context);
			/**
			 * Second Priority MAC Address
			 */
			if (deviceId == null)
				deviceId = getMacAddress(context);
			/**
			 * Third Generate random number
			 */
			if (deviceId == null)
				deviceId = String.valueOf(new Random().nextInt(100000));
		}
		return deviceId;
	}

	private String getIMEI(Context context) {
		if (context != null) {
			try {
				final TelephonyManager mngr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (mngr != null) {
					// Any exception here, such as a SecurityException when the phone-state
					// permission is missing, yields null so the MAC address is tried next.
					return mngr.getDeviceId();
				}
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	private String getMacAddress(Context context) {
		if (context != null) {
			try {
				final WifiManager wimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				if (wimanager != null) {
					// A null connection info throws inside the try, and the catch below turns that
					// into null.
					String mac = wimanager.getConnectionInfo().getMacAddress();
					// Since Android 6 every device reports this same placeholder, so it is no ID.
					return "02:00:00:00:00:00".equals(mac) ? null : mac;
				}
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

}
