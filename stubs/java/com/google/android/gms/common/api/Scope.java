// Stand-in for Google Play Services Scope.
package com.google.android.gms.common.api;

public final class Scope {
	/**
	 * The URI is dropped, whereas the real Scope keeps it.
	 */
	public Scope(String scopeUri) {
	}
}
