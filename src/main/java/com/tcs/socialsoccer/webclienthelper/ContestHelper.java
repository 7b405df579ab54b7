/*
 * Submits a contest entry by posting the given JSON to the fixed saveContestEntry endpoint through
 * HttpRequestTask, which reports back to the listener passed in. When the device is offline, or
 * execute throws, onRequestFail is called directly.
 */
package com.tcs.socialsoccer.webclienthelper;

import android.content.Context;

import com.tcs.socialsoccer.interfaces.HttpResponseListner;
import com.tcs.socialsoccer.utils.CheckNetworkUtil;
import com.tcs.socialsoccer.webclient.HttpRequestTask;

import org.json.JSONObject;

public class ContestHelper {

	private HttpResponseListner mHttpResponseImpl;
	private Context mContext;
	
	public ContestHelper(Context context) {
		mContext = context;
	}
	
	public void registerContest(JSONObject requestjson, HttpResponseListner listerner) {
		mHttpResponseImpl = listerner;
		
		HttpRequestTask asyncHttpPost = null;
		String requestUrl = "https://soccer-api.example/SoccerApp/webService/matchContest/saveContestEntry";

		// HttpRequestTask checks the network again in the background; this check fails fast
		// without starting a task.
		if (CheckNetworkUtil.isNetAvailable(mContext)) {
			asyncHttpPost = new HttpRequestTask(
					requestUrl, mContext, listerner);
			try {
				asyncHttpPost.execute(requestjson);

			} catch (Exception e) {
				
				mHttpResponseImpl.onRequestFail("An error occured. Please try again later");				
			}
		} else {
			mHttpResponseImpl.onRequestFail("Please check your internet connection");
		}	
	}
}
