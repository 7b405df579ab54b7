// Stand-in for Google Play Services Plus: the signed-in account is the device's first Google account.
package com.google.android.gms.plus;

import android.accounts.AccountManager;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

public final class Plus {
	public static final Api<Void> API = new Api<Void>();
	public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

	public static final Account AccountApi = new Account() {
		@Override
		public String getAccountName(GoogleApiClient client) {
			if (!client.isConnected()) {
				throw new IllegalStateException("GoogleApiClient must be connected.");
			}
			return AccountManager.get(client.getContext()).getAccountsByType("com.google")[0].name;
		}

		// No default account is remembered: each connect takes the first Google account again.
		@Override
		public void clearDefaultAccount(GoogleApiClient client) {
		}
	};
}
