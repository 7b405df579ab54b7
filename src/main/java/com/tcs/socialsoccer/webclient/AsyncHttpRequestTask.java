/*
 * Posts a JSON body to one URL on a background thread through WebServiceHelper and reports the
 * outcome to an optional AsyncResponseListner on the UI thread. The first execute argument is the
 * request body. An optional second JSON object may carry a cacheKey, which is appended to the URL
 * to form the cache key. On completion the reply's statusCode picks the branch: 701 or 702 also
 * opens SocialSoccerApplicationStatusActivity in a fresh task, 200 delivers the raw reply and
 * caches it with an updatedTime stamp, and any other code reports a generic failure.
 */
package com.tcs.socialsoccer.webclient;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.tcs.socialsoccer.SocialSoccerApplicationStatusActivity;
import com.tcs.socialsoccer.interfaces.AsyncResponseListner;
import com.tcs.socialsoccer.utils.CacheUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncHttpRequestTask extends AsyncTask<JSONObject, String, String>{

	/**
	 * Null when the two-argument constructor is used; every callback below checks for null first.
	 */
	private AsyncResponseListner  httpResponseImpl;
	String mUrl = "";
	Context mContext;
	/**
	 * Replaced by the optional second execute argument; when it holds a cacheKey, that string is
	 * appended to mUrl to key the cache.
	 */
	JSONObject cacheJSON;
	long startTime;
	long endTime;
	double totalTime;
	
	public AsyncHttpRequestTask(String url, Context context) {
		mUrl = url;
		mContext = context;
		cacheJSON = new JSONObject();
	}

	public AsyncHttpRequestTask(String url, Context context, AsyncResponseListner impl) {
		mUrl = url;
		mContext = context;
		cacheJSON = new JSONObject();
		httpResponseImpl = impl;
	}
	
	@Override
	protected void onPreExecute() {
		startTime = System.currentTimeMillis();
	}

	@Override
	protected String doInBackground(JSONObject... params) {
		
		String response = null;

		// Only the second argument is optional; params[0] is read unconditionally below, so the
		// body must always be passed.
		if(params.length > 1 && params[1] != null) {
			cacheJSON = params[1];
		}

		if (mUrl != null)
			try {
				// Any exception leaves response null. A null mUrl skips the post and also returns
				// null.
				response = WebServiceHelper.INSTANCE.postOnWebService(mContext, mUrl, params[0].toString(),true);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		return response;
	}
	
	@Override
	protected void onPostExecute(String result) {
		endTime = System.currentTimeMillis();
		try {
			// A null result, from a failed post, reaches the listener's onRequestFail.
			if(result!=null){
				JSONObject jsonObject = new JSONObject(result);
				// getString throws JSONException when statusCode or status is missing, and the
				// outer catch turns that into the generic failure message.
				String statusCode = jsonObject.getString("statusCode");
				String status = jsonObject.getString("status");
				
				if(statusCode.equals("701") || statusCode.equals("702")){
					if(httpResponseImpl != null){
						httpResponseImpl.onRequestFail(result);
					}
					Intent statusIntent = new Intent(mContext, SocialSoccerApplicationStatusActivity.class);
					statusIntent.putExtra("statusCode", statusCode);
					statusIntent.putExtra("status", status);
					// The activity is started from a stored Context, not necessarily an Activity,
					// so FLAG_ACTIVITY_NEW_TASK is set; CLEAR_TASK also drops the activities
					// already in that task.
					statusIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					mContext.startActivity(statusIntent);
				}
				else if(!statusCode.equalsIgnoreCase("200")){
					// Any other failure code is neither delivered as data nor cached.
					if(httpResponseImpl != null){
						httpResponseImpl.onRequestFail("Failed to communicate with the server. Please try again");
					}
				}
				else{
					if(httpResponseImpl != null){
						httpResponseImpl.onHttpResponse(result);
					}
					
					// The listener has already run by now. With mUrl "U" and cacheKey "7", the
					// reply is cached under "U7".
					if(cacheJSON.has("cacheKey")){
						try {
							CacheUtils.cacheResponse(mUrl + cacheJSON.getString("cacheKey"), createTimeStampJson(result), mContext);
						} catch (JSONException e) {
						}
					}else{
						CacheUtils.cacheResponse(mUrl, createTimeStampJson(result), mContext);
					}
				}
			}else if(httpResponseImpl != null){
				httpResponseImpl.onRequestFail("Failed to communicate with the server. Please try again");
			}
		} catch (JSONException e) {
			if(httpResponseImpl != null){
				httpResponseImpl.onRequestFail("Failed to communicate with the server. Please try again");
			}
		}
	}
	
	/**
	 * Re-parses the reply and adds an updatedTime field holding the current epoch milliseconds,
	 * then serialises it again for the cache.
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
