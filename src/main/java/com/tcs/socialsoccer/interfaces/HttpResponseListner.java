/*
 * Callbacks for a request's lifecycle: start, cached result, network result and failure, each with
 * an untyped payload.
 */
package com.tcs.socialsoccer.interfaces;

public interface HttpResponseListner
{
	public void onHttpResponse(Object responseString);

	public void onCacheResponse(Object responseString);

	public void onRequestFail(Object failString);

	public void onRequestStart();

}
