// Stand-in for Google Play Services GoogleAuthUtil: tokens are made from the account and scope and cached until invalidated;
// offline (no Wi-Fi or mobile network connected) getToken fails with a network error.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GoogleAuthUtil {
	private static final Map<String, String> tokens = new HashMap<String, String>();

	/**
	 * Never throws UserRecoverableAuthException, which Google Play services throws when the user
	 * must first grant consent for the scope.
	 */
	public static synchronized String getToken(Context context, String accountName, String scope)
			throws IOException, UserRecoverableAuthException, GoogleAuthException {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (!(wifi != null && wifi.isConnected() || mobile != null && mobile.isConnected())) {
			throw new IOException("NetworkError");
		}
		boolean known = false;
		for (Account account : AccountManager.get(context).getAccountsByType("com.google")) {
			known |= account.name.equals(accountName);
		}
		if (!known) {
			throw new GoogleAuthException("BadUsername");
		}
		String key = accountName + " " + scope;
		String token = tokens.get(key);
		if (token == null) {
			token = Base64.encodeToString((key + " " + UUID.randomUUID()).getBytes("UTF-8"), Base64.NO_WRAP | Base64.URL_SAFE);
			tokens.put(key, token);
		}
		return token;
	}

	public static synchronized void invalidateToken(Context context, String token) {
		tokens.values().remove(token);
	}
}
