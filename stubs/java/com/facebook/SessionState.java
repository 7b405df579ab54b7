// Stand-in for the Facebook Android SDK 3.x SessionState.
package com.facebook;

public enum SessionState {
	/**
	 * Lacks the SDK's CREATED_TOKEN_LOADED, OPENING and CLOSED_LOGIN_FAILED states.
	 */
	CREATED, OPENED, OPENED_TOKEN_UPDATED, CLOSED;

	public boolean isOpened() {
		return this == OPENED || this == OPENED_TOKEN_UPDATED;
	}
}
