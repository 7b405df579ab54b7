/*
 * Reports whether a Wi-Fi or mobile network is connected, either through an instance bound to a
 * Context or through a static method given one. Both ask the ConnectivityManager in the same way
 * and turn any exception into false.
 */
package com.tcs.socialsoccer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetworkUtil {

	private Context context;


	public CheckNetworkUtil(Context context) {
		this.context = context;
	}
	
	
	public boolean isNetAvailable()
	{
		boolean isAvailable = false;
		try
		{
			ConnectivityManager connMgr = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiNetwork = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobileNetwork = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			@SuppressWarnings("unused")
			NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
			// Only the Wi-Fi and mobile types are checked. If getNetworkInfo returns null for a
			// type the device lacks, the resulting exception is caught below and the answer is
			// false.
			if (wifiNetwork.isConnected() || mobileNetwork.isConnected()) {
				isAvailable = true;
			} else {
				isAvailable = false ;
			}
		}
		catch (Exception e)
		{
			isAvailable = false ;
		}
		return isAvailable;
	}
	
	/**
	 * Gives the same answer as the instance method, for callers that have no instance; unlike it,
	 * it does not fetch the active network.
	 */
	public static boolean isNetAvailable( Context thisContext)
	{
		boolean isAvailable = false;
		try
		{
			ConnectivityManager connMgr = (ConnectivityManager) thisContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiNetwork = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobileNetwork = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (wifiNetwork.isConnected() || mobileNetwork.isConnected()) {
				isAvailable = true;
			} else {
				isAvailable = false ;
			}
		}
		catch (Exception e)
		{
			isAvailable = false ;
		}
		return isAvailable;
	}

}
