/*
 * Uploads the locally saved screen-activity log to a web service at most once an hour, from an
 * IntentService worker. Each intent runs postScreenActivity, which checks the hourly gate against
 * the last successful upload time, then the network, then reads the saved JSON array through
 * ScreenActivityHelper and posts it. On a reply whose status is SUCCESS it stores the upload time
 * and rewrites the saved log so that only entries added after the read remain. Failures of any
 * step leave the log and the stored time as they were, so a later intent retries.
 */
package com.tcs.socialsoccer.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tcs.socialsoccer.utils.CheckNetworkUtil;
import com.tcs.socialsoccer.utils.ScreenActivityHelper;
import com.tcs.socialsoccer.webclient.WebServiceHelper;

import java.net.UnknownHostException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScreenActivitySaverService extends IntentService {
	private Context mContext = this;
	String response = null;

	public ScreenActivitySaverService() {
		super(ScreenActivitySaverService.class.getSimpleName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
//		do save the screen activity
		postScreenActivity();
	}

	/**
	 * Post the Screen Activity...
	 */
	public void postScreenActivity(){
		JSONObject 	requestjson	= new JSONObject();
		String url 				= "https://sportsfeed.example/SoccerApp/webService/trend/saveScreenActivity";

		// The gate comes first, so nothing is read or sent within an hour of the last successful
		// upload.
		if(hasScreenActivityToCall(mContext)) {
			if (CheckNetworkUtil.isNetAvailable(mContext)) {
				try {
					// If the saved string is not a JSON array, or reading it fails, both catches
					// swallow the error and screenActivity is never put, so the has check below
					// skips the post.
					String screenActivityJson = ScreenActivityHelper.INSTANCE.getSavedScreenActivityJson(mContext);
					JSONArray array = new JSONArray(screenActivityJson);
					requestjson.put("screenActivity", array);
				}catch (JSONException e){

				}catch (Exception e) {

				}

				if(url != null && requestjson.has("screenActivity")){
					try {
						// On either exception the response becomes a plain message rather than
						// JSON, so parsing it below throws a JSONException and the saved log is
						// kept for a later try.
						response	= WebServiceHelper.INSTANCE.postOnWebService(mContext, url, requestjson.toString(), true);
					}catch(UnknownHostException e) {
						response	= "Please check your internet connection";
						e.printStackTrace();
					}catch (Exception e) {
						response	= "Failed to communicate with the server. Please try again";
						e.printStackTrace();
					}
					if(response != null) {
						try {
							JSONObject jsonObject	= new JSONObject(response);
							// getString throws when a key is missing, which also lands in the
							// JSONException catch and keeps the log.
							String statusCode		= jsonObject.getString("statusCode");
							String status			= jsonObject.getString("status");
							// Only SUCCESS, in any letter case, counts as delivered; any other
							// status keeps both the log and the old time.
							if(!TextUtils.isEmpty(status) && status.equalsIgnoreCase("SUCCESS")){

//								we have to store the uploaded time here.. then
								saveScreenActivitylastUpdatedTime(mContext);
								// Visits recorded while the upload was in flight stay for the next one.
								JSONArray unsent = new JSONArray(ScreenActivityHelper.INSTANCE.getSavedScreenActivityJson(mContext));
								// Drops as many leading entries as were sent. Example: 5 were
								// posted and the store now holds 7, so 5 are removed and the 2
								// recorded during the upload remain.
								for (int i = requestjson.getJSONArray("screenActivity").length(); i > 0; i--) unsent.remove(0);
//								we have to clear the saved json array/string
								clearSavedActivityJson(mContext);
								// An empty remainder is not written back, so the store stays
								// cleared.
								if (unsent.length() > 0) ScreenActivityHelper.INSTANCE.saveScreenActivityJson(mContext, unsent.toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * commit writes synchronously, so the time is on disk before the log is trimmed.
	 */
	public void saveScreenActivitylastUpdatedTime(Context context){
		SharedPreferences sharedpreferences = context.getSharedPreferences("screenActivityIntervel", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor 	= sharedpreferences.edit();
		editor.putLong("last_updated_time", System.currentTimeMillis());
		editor.commit();
	}

	public long getScreenActivitylastUpdatedTime(Context context){
		SharedPreferences sharedpreferences = context.getSharedPreferences("screenActivityIntervel", Context.MODE_PRIVATE);
		// -1 means no upload has succeeded yet, which hasScreenActivityToCall treats as due at
		// once.
		long last_updated_time = -1;
		if(sharedpreferences.contains("last_updated_time")){
			last_updated_time = sharedpreferences.getLong("last_updated_time", 0);
		}
		return last_updated_time;
	}

	/**
	 * Clears every key in that preference file, not only the activity entry.
	 */
	public void clearSavedActivityJson(Context context){
		SharedPreferences sharedpreferences = context.getSharedPreferences("screenActivityJson", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.clear();
		editor.commit();
	}
	
	/**
	 * Only the time since the last success is checked, not whether any activity is actually saved.
	 */
	private boolean hasScreenActivityToCall(Context context) {
		boolean hasActivityToPost = true;
		long last_updated_time = getScreenActivitylastUpdatedTime(context);
		if(last_updated_time != -1) {
			try {
				// 1 hour interval
				long cureentTime = System.currentTimeMillis();
				long intervel = 3600000L;

				// 3600000 ms is one hour. A last upload 2400000 ms ago is under it, so false;
				// exactly 3600000 ms ago passes. A stored time ahead of the clock gives a negative
				// difference and also blocks.
				if (cureentTime - last_updated_time < intervel) {
					hasActivityToPost = false;
				}
			} catch (Exception e) {

			}
		}
		
		return hasActivityToPost;
	}

}
