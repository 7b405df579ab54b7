// Stand-in for Google Play Services GoogleApiClient: connects with the device's first Google account, or fails asking for one.
package com.google.android.gms.common.api;

import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final GoogleApiClient client;

		public Builder(Context context) {
			client = new GoogleApiClient(context.getApplicationContext());
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			client.connectionCallbacks.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			client.failedListeners.add(listener);
			return this;
		}

		public <O> Builder addApi(Api<O> api, O options) {
			// The API and its options are ignored, whereas the real builder records them and
			// connects to each added API.
			return this;
		}

		public Builder addScope(Scope scope) {
			// Ignored, whereas the real client requests the added scopes when it connects.
			return this;
		}

		public GoogleApiClient build() {
			return client;
		}
	}

	private final Context context;
	private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();
	private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();
	private boolean connecting;
	private boolean connected;

	private GoogleApiClient(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	// The outcome arrives later on the main thread. Without a Google account the resolution lets the user pick or add one.
	public void connect() {
		if (connecting || connected) {
			return;
		}
		connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!connecting) {
					return;
				}
				connecting = false;
				if (AccountManager.get(context).getAccountsByType("com.google").length > 0) {
					connected = true;
					for (ConnectionCallbacks callbacks : new ArrayList<ConnectionCallbacks>(connectionCallbacks)) {
						callbacks.onConnected(null);
					}
				} else {
					Intent pick = AccountManager.newChooseAccountIntent(null, null, new String[] { "com.google" }, null, null, null, null);
					ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
							PendingIntent.getActivity(context, 0, pick, PendingIntent.FLAG_IMMUTABLE));
					for (OnConnectionFailedListener listener : new ArrayList<OnConnectionFailedListener>(failedListeners)) {
						listener.onConnectionFailed(result);
					}
				}
			}
		});
	}

	public void disconnect() {
		connecting = false;
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isConnecting() {
		return connecting;
	}
}
