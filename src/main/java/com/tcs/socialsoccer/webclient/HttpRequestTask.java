/*
 * Posts a JSON body to one URL in the background and routes the reply to an HttpResponseListner,
 * calling onRequestStart first and then onHttpResponse or onRequestFail. It checks connectivity
 * before posting and turns network errors into plain message strings. Those strings fail JSON
 * parsing in onPostExecute and reach onRequestFail unchanged. A 200 reply sets a flag in the
 * application_status preferences and is cached. Status 701 or 702 hides the progress bar and opens
 * the status activity. Every completion ends by starting ScreenActivitySaverService.
 */
package com.tcs.socialsoccer.webclient;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.tcs.socialsoccer.SocialSoccerApplicationStatusActivity;
import com.tcs.socialsoccer.interfaces.HttpResponseListner;
import com.tcs.socialsoccer.services.ScreenActivitySaverService;
import com.tcs.socialsoccer.utils.CacheUtils;
import com.tcs.socialsoccer.utils.CheckNetworkUtil;
import com.tcs.socialsoccer.utils.ProgressBarUtils;

import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestTask extends AsyncTask<JSONObject, String, String>{
	
	private HttpResponseListner  httpResponseImpl;
	private String  mUrl = "";
	private Context mContext;
	/**
	 * Stays null with the one-argument constructor. The second execute argument may replace it
	 * with an object holding a cacheKey.
	 */
	private JSONObject cacheJSON;
	
	
	public HttpRequestTask(HttpResponseListner impl){
		this.httpResponseImpl = impl;
	}
	
	public HttpRequestTask(String url, Context context, HttpResponseListner impl) {
		mUrl = url;
		mContext = context;
		httpResponseImpl = impl;
		cacheJSON = new JSONObject();
	}
	
	@Override
	protected void onPreExecute() {
		if(httpResponseImpl != null){
			httpResponseImpl.onRequestStart();
		}
	}
	
	@Override
	protected String doInBackground(JSONObject... params) {
		
		String response = null;
		
		// When offline no post happens. The returned message is not JSON, so the parse in
		// onPostExecute throws and the listener gets this text through onRequestFail.
		if(CheckNetworkUtil.isNetAvailable(mContext)) {

			if(params.length > 1 && params[1] != null) {
				cacheJSON = params[1];
			}

			if (mUrl != null)
				try {
					response = WebServiceHelper.INSTANCE.postOnWebService(mContext, mUrl, params[0].toString(),true);
				} catch(UnknownHostException e) {
					
						response = "Please check your internet connection"; 
														
					e.printStackTrace();
				} catch (Exception e) {
					
					response = "Failed to communicate with the server. Please try again";
					e.printStackTrace();					
				} 

		} else {
			response = "Please check your internet connection"; 
			
		}

		// Null comes back when mUrl is null or when postOnWebService itself returns null;
		// onPostExecute treats that as a cue to serve the cached reply.
		return response;
	}
	
	@Override
	protected void onPostExecute(String result) {
		if(result!=null){
			try {
				JSONObject jsonObject = new JSONObject(result);
				String statusCode = jsonObject.getString("statusCode");
				// optString turns a missing status into an empty string, while a missing
				// statusCode throws and sends the raw reply to onRequestFail.
				String status = jsonObject.optString("status");
				
				if(statusCode.equals("701") || statusCode.equals("702")){
					ProgressBarUtils.hideProgress(mContext);
					Intent statusIntent = new Intent(mContext, SocialSoccerApplicationStatusActivity.class);
					statusIntent.putExtra("statusCode", statusCode);
					statusIntent.putExtra("status", status);
					statusIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					mContext.startActivity(statusIntent);
				}else if(!statusCode.equalsIgnoreCase("200")){
					httpResponseImpl.onRequestFail("Failed to communicate with the server. Please try again");
				}else{
					//Remember the successful response status in preferences
					saveInPref(mContext);
					if(httpResponseImpl != null){
						httpResponseImpl.onHttpResponse(result);
						
						// With a cacheKey, the raw reply is cached under mUrl plus the key without
						// an updatedTime stamp. Otherwise it is stamped and cached under mUrl
						// alone. Neither happens when there is no listener.
						if(cacheJSON.has("cacheKey")){
							try {
								CacheUtils.cacheResponse(mUrl + cacheJSON.getString("cacheKey"), result, mContext);
							} catch (JSONException e) {
							
							}
						}else{
							CacheUtils.cacheResponse(mUrl, createTimeStampJson(result), mContext);
						}
					}
				}
				
			} catch (JSONException e) {
				httpResponseImpl.onRequestFail(result);
			}
		}
		else{
			// The reply cached under the same key is delivered through onHttpResponse as if it
			// were fresh. With no cacheKey, the listener hears nothing after onRequestStart.
			if(httpResponseImpl != null && cacheJSON.has("cacheKey")){				
				try {
					httpResponseImpl.onHttpResponse(CacheUtils.readFromCache(mUrl + cacheJSON.getString("cacheKey"), mContext));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		//restart the screen activity saver service
				Intent screenSaverIntent = new Intent(mContext, ScreenActivitySaverService.class);
				mContext.startService(screenSaverIntent);
	}
	
	/**
	 * commit writes synchronously, so the flag is stored before onHttpResponse runs.
	 */
	private void saveInPref(Context context){
		SharedPreferences sharedpreferences = context.getSharedPreferences("application_status", Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putBoolean("status", true);
		editor.commit();
	}
	
	/**
	 * Parses the reply, adds updatedTime as the current epoch milliseconds, and serialises it
	 * again for the cache.
	 */
	private String createTimeStampJson(String result){
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
			jsonObject.put("updatedTime", System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject.toString();
	}
	
}
