/*
 * Receives Facebook app-call results and ignores both success and failure, because both callbacks
 * are overridden with empty bodies.
 */
package com.tcs.socialsoccer.receiver;

import android.os.Bundle;

import com.facebook.FacebookBroadcastReceiver;

public class SocialSoccerFacebookBroadcastReceiver extends
		FacebookBroadcastReceiver
{

	@Override
	protected void onSuccessfulAppCall(String appCallId, String action,
			Bundle extras)
	{
		return;
	}

	@Override
	protected void onFailedAppCall(String appCallId, String action, Bundle extras)
	{
		
		return;
	}

}
