/*
 * Callback that delivers loaded JSON data as a string, or a failure status string.
 */
package com.tcs.socialsoccer.interfaces;

public interface ServiceListner
{
	public void onDataLoaded(String JsonData);

	public void onFail(String JsonDataStatus);
}
