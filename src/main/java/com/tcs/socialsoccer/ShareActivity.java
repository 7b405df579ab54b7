/*
 * Shares a message and optional image to Google Plus, Twitter or Facebook, chosen by the "from"
 * intent extra, after first registering the user for a contest on the server. Each platform branch
 * first obtains an access token. Facebook gets it from the session status callback, Twitter from
 * stored credentials or its login screen, and Google Plus from a token fetch followed by an
 * email-verification call. Every branch then reaches uploadDataToServer, which either registers
 * through ContestHelper and posts once the reply arrives, or posts at once when the stored contest
 * status says ended or the withoutContest extra is present. The flags mIntentInProgress,
 * inPendingIntent and shareinprogress stop repeated Google connection callbacks from restarting
 * steps already under way.
 */
package com.tcs.socialsoccer;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.ContextThemeWrapper;

import com.facebook.AppEventsLogger;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.widget.FacebookDialog;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusShare;
import com.tcs.socialsoccer.interfaces.HttpResponseListner;
import com.tcs.socialsoccer.utils.CheckNetworkUtil;
import com.tcs.socialsoccer.utils.ProgressBarUtils;
import com.tcs.socialsoccer.utils.ToastUtils;
import com.tcs.socialsoccer.utils.TwitterUtils;
import com.tcs.socialsoccer.utils.Utils;
import com.tcs.socialsoccer.webclienthelper.ContestHelper;
import com.tcs.socialsoccer.webclient.WebServiceHelper;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own Google connection listener, so onConnected, onConnectionFailed and
 * onConnectionSuspended fire only on the Google Plus branch, the only one that builds
 * mGoogleApiClient.
 */
public class ShareActivity extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener  {
	//google plus
	private GoogleApiClient mGoogleApiClient;
	/**
	 * Holds the resolution of the last failed Google connection; it is read only to launch the
	 * sign-in screen.
	 */
	private PendingIntent pendingIntent;
	private Activity mActivity;
	/**
	 * True while a sign-in resolution is on screen, so a further onConnectionFailed does not
	 * launch a second one. It is cleared by an RC_SIGN_IN success or by a failed send.
	 */
	private boolean mIntentInProgress;
	private static final int RC_SIGN_IN = 10;
	private static final int AUTH_CODE_REQUEST_CODE = 11;
	private String scopes;
	/**
	 * Set once userinfo reports a verified email and cleared on a successful share result, so a
	 * reconnect after the share screen returns does not fetch a token and upload again.
	 */
	private boolean shareinprogress;
	/**
	 * True while the consent screen launched by FetchToken is open. It keeps onConnected from
	 * starting another fetch and keeps FetchToken.onPostExecute from treating the null token as a
	 * failure.
	 */
	private boolean inPendingIntent;

	// Private
	private final String PENDING_ACTION_BUNDLE_KEY = "com.tcs.socialsoccer:PendingAction";
	private static final String PUBLISH_PERMISSIONS = "publish_actions";
	private static final int REQ_START_SHARE = 12;
	/**
	 * Survives activity recreation through PENDING_ACTION_BUNDLE_KEY, written in
	 * onSaveInstanceState and read back in onCreate.
	 */
	private PendingAction pendingAction = PendingAction.NONE;
	private boolean canPresentShareDialog;
	private boolean canPresentShareDialogWithPhotos;
	private UiLifecycleHelper uiHelper;
	/**
	 * Lets SessionStatusCallback tell a plain login apart from a publish-permission request that
	 * is in flight.
	 */
	private boolean newPermissionRequest = false;
	private Intent intent;
	private String shareMessage;
	private String imageUri;
	/**
	 * Only the presence of the extra counts; its value is ignored. When true, uploadDataToServer
	 * skips contest registration and posts directly.
	 */
	private boolean withoutContest;
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	/**
	 * Cleared when starting the Google share intent throws, so the REQ_START_SHARE failure toast
	 * names the missing app; the handler then resets it to true.
	 */
	private boolean isGPlusInstalled = true;
	/**
	 * Any value other than "googleplus" or "twitter", including null, sends the flow down the
	 * Facebook branch.
	 */
	private String from;
	private static final int TWITTER_REQEUST_CODE = 201;
	private enum PendingAction {
		NONE, POST_PHOTO, POST_STATUS_UPDATE
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper is created and given the saved state before any session call, so the Facebook
		// session follows this activity's lifecycle and reports to statusCallback.
		uiHelper = new UiLifecycleHelper(this, statusCallback);
		uiHelper.onCreate(savedInstanceState);
		mActivity = this;
		// onSaveInstanceState always writes the enum name under this key, so valueOf receives one
		// of the constants.
		if (savedInstanceState != null) {
			String name = savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY);
			pendingAction = PendingAction.valueOf(name);
		}
		setContentView(R.layout.facebook_login);
		// The spinner stays up until a branch hides it: initFaceBookLogin hides it at once, and
		// the post callbacks and onStop hide it as well.
		ProgressBarUtils.showProgress(mActivity);
		intent = getIntent();
		if (intent.hasExtra("message")) {
			shareMessage = intent.getStringExtra("message");
		}
		if (intent.hasExtra("imageUri")) {
			imageUri = intent.getStringExtra("imageUri");
		}
		if (intent.hasExtra("withoutContest")) {
			withoutContest = true;
		}
		// Both capability flags are read only as the allowNoSession argument of performPublish.
		canPresentShareDialog = FacebookDialog.canPresentShareDialog(this, FacebookDialog.ShareDialogFeature.SHARE_DIALOG);
		canPresentShareDialogWithPhotos = FacebookDialog.canPresentShareDialog(this, FacebookDialog.ShareDialogFeature.PHOTOS);
		if (intent.hasExtra("from")) {
			from = intent.getStringExtra("from");
		}
		// The Google client is only built here; connecting waits for onStart, which runs after
		// onCreate and again after each onStop.
		if (from != null && from.equals("googleplus")) {
			mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(Plus.API, null).addScope(Plus.SCOPE_PLUS_LOGIN).build();
		} else if (from != null && from.equals("twitter")) {
			// Stored Twitter credentials go straight to the upload. Otherwise the login screen's
			// result comes back through onActivityResult.
			if (TwitterUtils.isConnected(this)) {
				String accessToken = TwitterUtils.getAccessToken(this);
				String accessTokenSecret = TwitterUtils.getAccessTokenSecret(this);
				uploadDataToServer(accessToken, accessTokenSecret);
			} else {
				gotoTwitterLogin();
			}
		} else {
			initFaceBookLogin();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so the client reconnects after onStop has disconnected it, for
		// example when a sign-in or consent screen returns.
		if (from != null && from.equals("googleplus")) {
			if (isGooglePlusInstalled()) {
				mGoogleApiClient.connect();
			} else {
				ProgressBarUtils.hideProgress(mActivity);
				ToastUtils.showNormalLongToast(mActivity, "Google Plus app is not installed on your device");
				finishAfterSharing();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		uiHelper.onResume();
		AppEventsLogger.activateApp(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
		outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On the Twitter branch only TWITTER_REQEUST_CODE with result 1111 continues to the
		// upload, and only if credentials are now stored. Any other request or result code ends
		// the activity.
		if (from != null && from.equals("twitter")) {
			if (requestCode == TWITTER_REQEUST_CODE && resultCode == 1111) {
				if (TwitterUtils.isConnected(this)) {
					String accessToken = TwitterUtils.getAccessToken(this);
					String accessTokenSecret = TwitterUtils.getAccessTokenSecret(this);
					uploadDataToServer(accessToken, accessTokenSecret);
				}
			} else {
				finishAfterSharing();
			}
		} else if (from != null && from.equals("googleplus")) {
			switch (requestCode) {
				case RC_SIGN_IN:
					// A successful sign-in clears the guard and reconnects unless a connection is
					// already under way; a cancelled sign-in ends the activity.
					if (resultCode == Activity.RESULT_OK) {
						mIntentInProgress = false;
						if (!mGoogleApiClient.isConnecting()) {
							mGoogleApiClient.connect();
						}
					} else {
						finishAfterSharing();
					}
					break;
				case AUTH_CODE_REQUEST_CODE:
					// Only clears the guard, so a later onConnected can start a fresh token fetch
					// now that consent has been answered.
					inPendingIntent = false;
					break;
				case REQ_START_SHARE:
					// Every share result, success or not, signs out of the Google account and ends
					// the activity. Only the toast differs, depending on isGPlusInstalled.
					if (resultCode == Activity.RESULT_OK) {
						shareinprogress = false;
					} else {
						if (isGPlusInstalled == false) {
							isGPlusInstalled = true;
							ToastUtils.showCustomErrorToast(mActivity, "Google Plus app is not installed on your device");
						} else {
							ToastUtils.showCustomErrorToast(mActivity, "Failed to share ");

						}
					}
					signOutFromGooglePlus();
					finishAfterSharing();
					break;
			}
		} else {
			// Facebook login and permission results go through uiHelper, which updates the session
			// and in turn calls statusCallback.
			uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ProgressBarUtils.hideProgress(mActivity);
		// mGoogleApiClient exists only on the Google Plus branch; the from check keeps this from
		// touching it on the others.
		if (from != null && from.equals("googleplus") && mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

	private void handlePendingAction() {
		// The action is copied and the field reset before running it, so an action that cannot
		// finish yet can set it again; postPhoto does this when publish permission is missing.
		PendingAction previouslyPendingAction = pendingAction;
		// These actions may re-set pendingAction if they are still pending, but we assume they
		// will succeed.
		pendingAction = PendingAction.NONE;
		switch (previouslyPendingAction) {
			case POST_PHOTO:
				postPhoto();
				break;
			case POST_STATUS_UPDATE:
				postStatusUpdate();
				break;
		}

	}

	private void postStatusUpdate() {
		String message = shareMessage;
		// The callback hides the spinner and shows the result toast. It then closes the session
		// and clears its token, so the next share starts a new login, and ends the activity.
		Request request = Request.newStatusUpdateRequest(Session.getActiveSession(), message, null, null, new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				ProgressBarUtils.hideProgress(mActivity);
				showPublishResult(shareMessage, response.getGraphObject(), response.getError());
				Session session = Session.getActiveSession();
				if (!session.isClosed()) {
					session.closeAndClearTokenInformation();
				}
				finishAfterSharing();
			}
		});
		// The message goes in both as the factory argument and as the "message" request parameter.
		Bundle parameters = request.getParameters();
		parameters.putString("message", shareMessage);
		request.setParameters(parameters);
		request.executeAsync();
	}

	private void showPublishResult(String message, GraphObject result, FacebookRequestError error) {
		if (error != null) {
			error.getErrorMessage();
		}
		ToastUtils.showNormalShortToast(this, "Posted Successfully");
	}

	/**
	 * The photo-capable share dialog flag decides whether the action may run without an active
	 * session.
	 */
	private void PublishPhoto() {
		performPublish(PendingAction.POST_PHOTO, canPresentShareDialogWithPhotos);
	}

	/**
	 * With publish permission the session token is sent to the upload. Without it POST_PHOTO is
	 * recorded so that a later handlePendingAction can retry.
	 */
	private void postPhoto() {
		if (hasPublishPermission()) {
			Session session = Session.getActiveSession();
			uploadDataToServer(session.getAccessToken(), null);
		} else {
			pendingAction = PendingAction.POST_PHOTO;
		}
	}

	private boolean hasPublishPermission() {
		Session session = Session.getActiveSession();
		return session != null && session.getPermissions().contains(PUBLISH_PERMISSIONS);
	}

	/**
	 * Passed to uiHelper with each Facebook activity result; neither handler takes any action.
	 */
	private FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
		@Override
		public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
		}

		@Override
		public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
		}
	};

	/**
	 * There are three outcomes. A session with publish permission runs the action now. An open
	 * session without it asks for the permission and leaves the action pending. No session, or a
	 * session that is not open, runs the action only when allowNoSession is true. Example: a null
	 * session with allowNoSession false does nothing and leaves pendingAction unchanged.
	 */
	private void performPublish(PendingAction action, boolean allowNoSession) {
		Session session = Session.getActiveSession();
		if (session != null) {
			pendingAction = action;
			if (hasPublishPermission()) {
				handlePendingAction();
				return;
			} else if (session.isOpened()) {
				session.requestNewPublishPermissions(new Session.NewPermissionsRequest(this, PUBLISH_PERMISSIONS));
				return;
			}
		}
		if (allowNoSession) {
			pendingAction = action;
			handlePendingAction();
		}
	}

	/**
	 * Called by the Facebook SDK on each session state change. OPENED_TOKEN_UPDATED also counts as
	 * opened, so the second branch is reached only while newPermissionRequest is true. Whatever
	 * branch runs, any non-null exception then shows the failure toast and ends the activity.
	 */
	private class SessionStatusCallback implements Session.StatusCallback {
		String accessToken = "";

		@Override
		public void call(Session session, SessionState state, Exception exception) {

			if (state.isOpened() && !newPermissionRequest) {
				try {
					accessToken = session.getAccessToken();
					// The token is sent first, and only then is the session closed and cleared, so
					// each share needs a new login.
					uploadDataToServer(accessToken, null);
					if (!session.isClosed()) {
						session.closeAndClearTokenInformation();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (state == SessionState.OPENED_TOKEN_UPDATED) {
				newPermissionRequest = false;
				accessToken = session.getAccessToken();
				uploadDataToServer(accessToken, null);
				if (!session.isClosed()) {
					session.closeAndClearTokenInformation();
				}
			} else if ((exception instanceof FacebookOperationCanceledException || exception instanceof FacebookAuthorizationException) && state.isOpened() && newPermissionRequest) {
				newPermissionRequest = true;
				accessToken = session.getAccessToken();
			}
			if (exception != null) {
				try {
					exception.getMessage();
					ToastUtils.showCustomErrorToast(ShareActivity.this, "Failed to share ");
					finishAfterSharing();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Reuses the active session or creates one and makes it active. A fresh session, neither
	 * opened nor closed, is opened for read with only the email permission. Otherwise
	 * openActiveSession is called with the login UI allowed. Either way, results arrive in
	 * statusCallback.
	 */
	public void initFaceBookLogin() {
		ProgressBarUtils.hideProgress(this);
		try {
			Session session = Session.getActiveSession();
			if (session == null) {
				session = new Session(this);
			}
			Session.setActiveSession(session);
			if (!session.isOpened() && !session.isClosed()) {
				session.openForRead(new Session.OpenRequest(this).setCallback(statusCallback).setPermissions(Arrays.asList("email")));
			} else {
				Session.openActiveSession(this, true, statusCallback);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onClickPostStatusUpdate() {
		performPublish(PendingAction.POST_STATUS_UPDATE, canPresentShareDialog);
	}

	/**
	 * Makes the same check as hasPublishPermission.
	 */
	private boolean hasFacebookPublishPermission() {
		Session session = Session.getActiveSession();
		return session != null && session.getPermissions().contains(PUBLISH_PERMISSIONS);
	}

	/**
	 * Loads the bitmap behind imageUri and inserts it into the media store again to get a content
	 * path. That path is attached as the share stream, and the result comes back under
	 * REQ_START_SHARE.
	 */
	private void postToGooglePlus() {
		if (isGooglePlusInstalled()) {
			Bitmap bitmap = null;
			if (imageUri != null) {
				try {
					bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(imageUri));
				} catch (FileNotFoundException e) {
				} catch (IOException e) {
				}
			}
			
			if (bitmap != null && imageUri != null) {
				String path = null;
				try {
					// insertImage gives null when the store cannot save the image, which leads to
					// the sdcard message below.
					path = MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), bitmap, null, null);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (path != null) {
					com.google.android.gms.plus.PlusShare.Builder share = new PlusShare.Builder(mActivity);
					share.setType("text/plain");

					share.setStream(Uri.parse(path));
					try {
						mActivity.startActivityForResult(share.getIntent(), REQ_START_SHARE);
					} catch (Exception e) {
						// A share intent that cannot be started flags the app as missing, which
						// the REQ_START_SHARE handler reports.
						isGPlusInstalled = false;
					}
				} else {
					ToastUtils.showCustomErrorToast(mActivity, "Please insert an sdcard");
					finish();
				}
			}
		} else {
			ProgressBarUtils.hideProgress(mActivity);
			ToastUtils.showNormalLongToast(mActivity, "Google Plus app is not installed on your device");
			finishAfterSharing();
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Acts only when no resolution is already showing and the failure has one. Without a
		// resolution nothing happens.
		if (!mIntentInProgress && result.hasResolution()) {
			try {
				if (getGoogleAccounts() > 1) {
					ToastUtils.showNormalLongToast(mActivity, "Please choose the account that is configured with Google Plus app");
					// Posts the same long toast again 900 ms later, so two copies of the account
					// hint are queued back to back.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							ToastUtils.showNormalLongToast(mActivity, "Please choose the account that is configured with Google Plus app");
						}
					}, 900);
				}
				mIntentInProgress = true;
				pendingIntent = result.getResolution();
				// The sign-in result returns under RC_SIGN_IN. If the intent cannot be sent, the
				// guard is cleared and the client reconnects.
				startIntentSenderForResult(pendingIntent.getIntentSender(), RC_SIGN_IN, null, 0, 0, 0);
			} catch (IntentSender.SendIntentException e) {
				mIntentInProgress = false;
				mGoogleApiClient.connect();
			}
		}
	}

	/**
	 * Counts accounts whose type equals "com.google", ignoring case. Example: two Google accounts
	 * and one mail account give 2, which triggers the account-choice hint in onConnectionFailed.
	 */
	public int getGoogleAccounts() {
		AccountManager manager = (AccountManager) getSystemService(Context.ACCOUNT_SERVICE);
		Account[] list = manager.getAccounts();

		int noOfAccounts = 0;

		for (Account account : list) {
			if (account.type.equalsIgnoreCase("com.google")) {
				noOfAccounts++;
			}
		}

		return noOfAccounts;
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// A connection made while a share is under way or while the consent screen is open does
		// not start another token fetch.
		if (!shareinprogress && !inPendingIntent) {
			inPendingIntent = false;
			// These scopes are read by FetchToken when it asks GoogleAuthUtil for a token.
			scopes = "oauth2:https://www.googleapis.com/auth/plus.login https://www.googleapis.com/auth/userinfo.email";
			FetchToken fetchToken = new FetchToken();
			fetchToken.execute("");
		}
	}

	/**
	 * Gets the signed-in account name and an OAuth token off the UI thread. An IO or auth error
	 * returns null.
	 */
	private class FetchToken extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {

			String acName = null;
			String code = null;

			try {
				acName = Plus.AccountApi.getAccountName(mGoogleApiClient);
				code = GoogleAuthUtil.getToken(ShareActivity.this, acName, scopes);
			} catch (UserRecoverableAuthException e) {
				// The guard is set in the background before onPostExecute runs, so a null token
				// from a pending consent screen does not end the activity.
				inPendingIntent = true;
				startActivityForResult(e.getIntent(), AUTH_CODE_REQUEST_CODE);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (GoogleAuthException e) {

				e.printStackTrace();
			}
			return code;
		}

		@Override
		protected void onPostExecute(String token) {
			// A null or empty token ends the Google Plus chain here, with a message, unless the
			// consent screen is open and the token is fetched again after it.
			if (token != null && token.length() > 0) {
				UserInfoTask infoTask = new UserInfoTask();
				infoTask.execute(token);
			} else if (!inPendingIntent) {
				ToastUtils.showNormalLongToast(ShareActivity.this, "Failed to communicate with the server. Please try again");
				finishAfterSharing();
			}
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		mGoogleApiClient.connect();
	}

	/**
	 * Detects the Google Plus package by whether the package manager throws NameNotFoundException
	 * for it.
	 */
	public boolean isGooglePlusInstalled() {
		boolean installed = false;
		try {
			getPackageManager().getApplicationInfo("com.google.android.apps.plus", 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}

		return installed;
	}

	/**
	 * Calls the Google userinfo endpoint with the token and reports whether the account email is
	 * verified. The token is kept so onPostExecute can send it to the upload.
	 */
	private class UserInfoTask extends AsyncTask<String, Void, Boolean> {
		String accessToken;

		@Override
		protected Boolean doInBackground(String... params) {

			HttpURLConnection con = null;
			InputStream is = null;

			// When offline, the error toast and finish are posted to the UI thread and the task
			// returns false.
			if (!CheckNetworkUtil.isNetAvailable(ShareActivity.this)) {
				showErrror("Please check your internet connection");
				return false;
			}

			try {
				String url = "https://www.googleapis.com/oauth2/v1/userinfo?access_token=";
				URL urlLink = new URL(WebServiceHelper.resolveUrl(url + params[0]));
				accessToken = params[0];
				con = (HttpURLConnection) urlLink.openConnection();

				int serverCode = con.getResponseCode();

				if (serverCode == 200) {
					is = con.getInputStream();
					BufferedReader rd = new BufferedReader(new InputStreamReader(is));
					StringBuilder total = new StringBuilder();
					String line;
					while ((line = rd.readLine()) != null) {
						total.append(line);
					}
					JSONObject json = new JSONObject(total.toString());

					// A missing verified_email key counts as unverified.
					boolean isEmailVerified = json.optBoolean("verified_email", false);

					if (is != null) {
						is.close();
					}
					rd.close();
					return isEmailVerified;
				} else if (serverCode == 401) {
					// A 401 drops the cached token, so the next GoogleAuthUtil.getToken call
					// fetches a new one.
					GoogleAuthUtil.invalidateToken(ShareActivity.this, params[0]);
					showErrror("Failed to communicate with the server. Please try again");
				}
			} catch (Exception e) {
				showErrror("Failed to communicate with the server. Please try again");
			} finally {
				if (con != null) {
					con.disconnect();
				}
			}
			return false;
		}

		private void showErrror(final String message) {

			// doInBackground runs off the UI thread, so the toast and finish are posted to it.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showNormalLongToast(ShareActivity.this, message);
					finishAfterSharing();
				}
			});
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				// Setting shareinprogress before uploading keeps a later reconnect from fetching
				// and uploading again. The Google token travels without a secret.
				shareinprogress = true;
				uploadDataToServer(accessToken, null);
			} else {
				// When offline, showErrror has already reported and finished, so the
				// unverified-email message is shown only while the network is up.
				if (CheckNetworkUtil.isNetAvailable(ShareActivity.this)) {
					ToastUtils.showNormalLongToast(ShareActivity.this, "Please try with another email id as this is not verified");
				}
			}

		}
	}

	/**
	 * Builds an object with a "userDetails" object and a "players" array. mediaType maps
	 * "googleplus" to google, "twitter" to twitter and anything else to facebook. A null secret,
	 * as on the Facebook and Google branches, becomes an empty tokenSecret.
	 */
	private JSONObject getRegisterContestParams(String accessToken, String accessSecret) {

		String shareFromValue;
		if (from != null && from.equals("googleplus")) {
			shareFromValue = "google";
		} else if (from != null && from.equals("twitter")) {
			shareFromValue = "twitter";
		} else {
			shareFromValue = "facebook";
		}
		JSONObject obj = new JSONObject();

		JSONObject object = new JSONObject();
		try {
			// A null email from a missing extra makes put drop the emailId key instead of storing
			// a value.
			object.put("emailId", getEmailID());
			object.put("deviceId", getDeviceId(ShareActivity.this));
			object.put("deviceName", Build.BRAND);
			object.put("deviceTypeCode", getResources().getString(R.string.screen_type));
			object.put("deviceModel", Build.MODEL);
			object.put("osType", "Android");
			object.put("mediaType", shareFromValue);
			object.put("deviceToken", "");
			object.put("osVersion", Build.VERSION.SDK_INT);
			object.put("token", accessToken);
			object.put("tokenSecret", accessSecret == null ? "" : accessSecret);

			String selected_players = getPlayerdata();
			selected_players = selected_players == null ? "" : selected_players;

			obj.put("userDetails", object);
			// With no playerData extra, the empty string fails to parse as an array. The
			// JSONException is caught, and the object is returned with userDetails but no players
			// key.
			obj.put("players", new JSONArray(selected_players));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	private void uploadDataToServer(final String accessToken, final String accessSecret) {
		// isContestEnded is false when no status was ever stored, so the first share registers
		// unless withoutContest is set.
		if (isContestEnded(mActivity) == false && withoutContest == false) {
			ContestHelper contestHelper = new ContestHelper(this);
			contestHelper.registerContest(getRegisterContestParams(accessToken, accessSecret), new HttpResponseListner() {

				@Override
				public void onHttpResponse(Object responseObject) {
					// The response text decides, in checkResponseForContestClosed, whether to post
					// at once or after a confirmation dialog.
					checkResponseForContestClosed(responseObject.toString());
				}

				@Override
				public void onCacheResponse(Object responseObject) {
				}

				@Override
				public void onRequestStart() {
					ProgressBarUtils.showProgress(mActivity);
				}

				@Override
				public void onRequestFail(Object responseObject) {
					// A failed registration shows a message and ends the activity without posting.
					ProgressBarUtils.hideProgress(mActivity);
					ToastUtils.showNormalLongToast(ShareActivity.this, "Failed to communicate with the server. Please try again");
					finishAfterSharing();
				}
			});
		} else {
			post();
		}
	}

	private void postToFacebookViaIntent() {
		// finish only marks the activity to end after this method returns, so the chooser below
		// still starts.
		finishAfterSharing();
		String imageUri = getPassedImageUri();
		Intent facebookIntent = findFacebookClient();
		if (facebookIntent != null && imageUri != null) {
			facebookIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri));
			startActivity(Intent.createChooser(facebookIntent, "Share"));
		} else {
			ToastUtils.showNormalLongToast(this, "Facebook App is not installed");
		}
	}

	/**
	 * Finds the first app that takes an image/jpeg ACTION_SEND and whose package name contains
	 * "facebook", and pins the intent to that package. Returns null when none matches.
	 */
	private Intent findFacebookClient() {
		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("image/jpeg");

		final List<ResolveInfo> activities = getPackageManager().queryIntentActivities(intent, 0);
		for (final ResolveInfo app : activities) {

			final String packageName = app.activityInfo.packageName;
			if (packageName != null && packageName.contains("facebook")) {
				intent.setPackage(packageName);
				return intent;
			}

		}
		return null;
	}

	private void post() {
		// The same from mapping as onCreate routes the post; anything other than googleplus or
		// twitter goes to Facebook.
		if (from != null && from.equals("googleplus")) {
			ProgressBarUtils.hideProgress(mActivity);
			postToGooglePlus();
		} else if (from != null && from.equals("twitter")) {
			postToTwitter();
		} else {
			postToFacebookViaIntent();
		}
	}

	private void checkResponseForContestClosed(String responseString) {
		try {
			JSONObject responseObject = new JSONObject(responseString);
			// Acts only when the reply carries contestStatusCode; both outcomes end with the
			// "my-event" broadcast.
			if (responseObject.has("contestStatusCode")) {
				int statuscode = responseObject.getInt("contestStatusCode");
				// An ended contest is stored as true, so later shares skip registration, and the
				// post happens at once. Any other code stores false and posts only after the
				// dialog's OK button.
				if (statuscode == Utils.CONTEST_ENDED) {
					saveInPrefContestStatus(this, true);
					ToastUtils.showNormalLongToast(this, "Contest is closed.");
					post();
				} else {
					new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppTheme)).setTitle("SocialSoccer").setMessage(("Your contest submitted successfully.")).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							post();
						}
					}).show();
					saveInPrefContestStatus(this, false);
				}
				Intent intent = new Intent("my-event");
				sendBroadcast(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void saveInPrefContestStatus(Context context, boolean isContestEnded) {
		SharedPreferences sharedpreferences;

		sharedpreferences = context.getSharedPreferences("contest_status", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putBoolean("contest", isContestEnded);
		// commit writes synchronously, so an isContestEnded call right after sees the new value.
		editor.commit();
	}

	public boolean isContestEnded(Context context) {

		SharedPreferences sharedpreferences;
		// With no stored key the result is false, meaning open; otherwise the stored value is
		// returned. The true default in getBoolean is never reached because contains is checked
		// first.
		boolean contestStatus = true;
		sharedpreferences = context.getSharedPreferences("contest_status", Context.MODE_PRIVATE);
		if (sharedpreferences.contains("contest")) {
			contestStatus = sharedpreferences.getBoolean("contest", true);
		} else {
			contestStatus = false;
		}
		return contestStatus;
	}

	/**
	 * Uploads the bitmap behind imageUri with the share message through a Graph request, then
	 * closes the session and finishes. Without a bitmap nothing is sent.
	 */
	private void postToFacebook() {
		Bitmap bitmap = null;
		if (imageUri != null) {
			try {
				bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(imageUri));
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			}
		}

		if (bitmap != null) {

			Request request = Request.newUploadPhotoRequest(Session.getActiveSession(), bitmap, new Request.Callback() {
				@Override
				public void onCompleted(Response response) {
					ProgressBarUtils.hideProgress(mActivity);
					ToastUtils.showNormalShortToast(ShareActivity.this, "Posted Successfully");
					Session session = Session.getActiveSession();
					if (!session.isClosed()) {
						session.closeAndClearTokenInformation();
					}
					finishAfterSharing();
				}
			});
			Bundle parameters = request.getParameters();
			parameters.putString("message", shareMessage);
			request.setParameters(parameters);
			request.executeAsync();

		}
	}

	private void finishAfterSharing() {
		finish();

	}

	/**
	 * Tries the telephony device ID, then the Wi-Fi MAC address, then a random number from 0 to
	 * 99999. Example: with neither ID available the result might be "48213", different on each
	 * call. A null context gives "".
	 */
	public static String getDeviceId(Context mContext) {
		String deviceId = "";
		if (mContext != null) {
			deviceId = getIMEI(mContext);
			if (deviceId == null) {
				deviceId = getMacAddress(mContext);
			}
			if (deviceId == null) {
				Random rand = new Random();
				deviceId = String.valueOf(rand.nextInt(100000));
			}
		}
		return deviceId;
	}

	public static String getIMEI(Context mContext) {

		if (mContext != null) {
			TelephonyManager mngr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			if (mngr != null) {
				return mngr.getDeviceId();
			}
		}
		return null;
	}

	public static String getMacAddress(final Context mContext) {

		if (mContext != null) {
			WifiManager wimanager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
			if (wimanager != null) {
				return wimanager.getConnectionInfo().getMacAddress();
			}
		}
		return null;

	}

	public void gotoTwitterLogin() {
		Intent twitterLoginIntent = new Intent(mActivity, TwitterLoginActivity.class);
		// The login screen's result returns under TWITTER_REQEUST_CODE, where only result code
		// 1111 continues.
		twitterLoginIntent.putExtra("type", 104);
		startActivityForResult(twitterLoginIntent, TWITTER_REQEUST_CODE);
	}

	public void postToTwitter() {
		if (imageUri != null) {
			// Both branches differ only in passing the image URI or null. Each hides the spinner,
			// toasts only on success and finishes either way.
			TwitterUtils.postToTwitter(mActivity, imageUri, shareMessage, new TwitterUtils.TwitterPostResponse() {
				@Override
				public void OnResult(Boolean result, boolean isTwitterSettingsRemoved) {
					ProgressBarUtils.hideProgress(mActivity);
					if (result == true) {
						ToastUtils.showNormalShortToast(ShareActivity.this, "Posted Successfully");
					}
					finishAfterSharing();
				}
			});
		} else {
			TwitterUtils.postToTwitter(mActivity, null, shareMessage, new TwitterUtils.TwitterPostResponse() {
				@Override
				public void OnResult(Boolean result, boolean isTwitterSettingsRemoved) {
					ProgressBarUtils.hideProgress(mActivity);
					if (result == true) {
						ToastUtils.showNormalShortToast(ShareActivity.this, "Posted Successfully");
					}
					finishAfterSharing();
				}
			});
		}
	}

	/**
	 * Rereads the intent extra and returns the same value onCreate stored in imageUri, or null
	 * when it is absent.
	 */
	private String getPassedImageUri() {
		String imageUri = null;
		if (this.getIntent().hasExtra("imageUri")) {
			imageUri = this.getIntent().getStringExtra("imageUri");
		}
		return imageUri;
	}

	/**
	 * Returns null when the extra is absent; getRegisterContestParams turns that into an empty
	 * string.
	 */
	private String getPlayerdata() {
		String playerdata = null;
		if (this.getIntent().hasExtra("playerData")) {
			playerdata = this.getIntent().getStringExtra("playerData");
		}
		return playerdata;
	}

	private String getEmailID() {
		String email = null;
		if (this.getIntent().hasExtra("emailID")) {
			email = this.getIntent().getStringExtra("emailID");
		}
		return email;
	}

	/**
	 * Clearing the default account makes the next Google Plus share show the account picker again.
	 * This runs only while connected.
	 */
	public void signOutFromGooglePlus() {
		try {
			if (mGoogleApiClient.isConnected()) {
				Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
				mGoogleApiClient.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
