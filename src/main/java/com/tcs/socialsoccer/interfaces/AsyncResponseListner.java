/*
 * Callback for an asynchronous request: the string result on success, or an error message.
 */
package com.tcs.socialsoccer.interfaces;

public interface AsyncResponseListner
{
	public void onHttpResponse(String result);

	public void onRequestFail(String errorMessage);
}
