/*
 * Callback contract with one method for failure and one for success.
 */
package com.tcs.socialsoccer.fragments;

public interface CallBack {
	void onFail();

	void onSuccess();
}
