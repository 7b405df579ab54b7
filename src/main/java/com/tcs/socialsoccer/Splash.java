/*
 * Shows a splash screen where a ball rises and bounces while the team and player list is made
 * available, then opens the next screen once both are finished. onResume downloads the list unless
 * it is already cached, posts a delayed runnable that measures the ball and starts the animation,
 * and builds navigateHandler. The network callback sets isResponseFetched and the bounce end
 * listener sets isAnimationEnd; each side sends message 0, and the handler navigates only when
 * both flags are true, so whichever finishes last moves on. A failed request is held in
 * isResponseFailed and errorMsg until the animation ends. handleBackNavigation tears everything
 * down on stop, destroy and back.
 */
package com.tcs.socialsoccer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tcs.socialsoccer.gcm.GCMRegisterAsyncTask;
import com.tcs.socialsoccer.gcm.GCMUtils;
import com.tcs.socialsoccer.interfaces.HttpResponseListner;
import com.tcs.socialsoccer.services.SocialSoccerHttpRequestService;
import com.tcs.socialsoccer.utils.CheckNetworkUtil;
import com.tcs.socialsoccer.utils.PlayerTeamUtils;
import com.tcs.socialsoccer.utils.ProgressBarUtils;
import com.tcs.socialsoccer.utils.ToastUtils;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends Activity {

	/**
	 * Receives message 0 from the response callback and from the bounce end listener; it is
	 * rebuilt on every onResume.
	 */
	private Handler navigateHandler;

	/**
	 * Rise animation (fade, scale and slide up from below the screen), kept so teardown can cancel
	 * it.
	 */
	private AnimatorSet set;

	/**
	 * Bounce sequence, created anew each time the rise ends and filled by the small- or big-screen
	 * builder.
	 */
	private AnimatorSet bounceSet;

	private Handler animHandler;

	/**
	 * Top of the window's visible frame, measured by runnable and subtracted from the ball's
	 * screen Y.
	 */
	private int statusBarHeight;

	/**
	 * Content view top minus statusBarHeight, also subtracted from the ball's screen Y in
	 * runnable.
	 */
	private int titleBarHeight;

	private ImageView ball;

	/**
	 * Stored status read in onResume; when false, network availability is checked before any
	 * download.
	 */
	private boolean applicationStatus;

	/**
	 * Delay in milliseconds before the status screen is opened.
	 */
	private static final long APP_DOWN_TIME_OUT = 500;

	private DisplayMetrics metrics;

	private RequestHelper requestHelper;

	/**
	 * True once the list is cached or a response without a down status code arrives; reset to
	 * false when a request starts.
	 */
	private boolean isResponseFetched = false;

	/**
	 * True only after the bounce sequence ends; cleared when a bounce starts, on cancel and during
	 * teardown.
	 */
	private boolean isAnimationEnd = false;

	/**
	 * Lets a failure that arrives before the animation finishes be reported when the bounce ends.
	 */
	private boolean isResponseFailed = false;

	/**
	 * Overwritten with the error's text by the failure callback and shown in a toast at animation
	 * end.
	 */
	private String errorMsg = "Please check your internet connection";

	private GoogleCloudMessaging gcm;

	/**
	 * Registration id read through GCMUtils; an empty value starts registration.
	 */
	private String regid;

	/**
	 * Sets up the view, the shared RequestHelper and GCM; the download and animation start later
	 * in onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// Clears the application's current menu item on every fresh start of the splash.
		SocialSoccerApplication socApplication = (SocialSoccerApplication) getApplicationContext();
		if (socApplication != null) {
			socApplication.setCurrentmenuItem(null);
		}
		//clearing image loader cache on new version
		if (isNewVersion()) {
			ImageLoader.getInstance().clearDiskCache();
			ImageLoader.getInstance().clearMemoryCache();
			// Storing the current version name right after clearing means both caches are cleared
			// only once per version change.
			saveInPrefNewVersion();
		}
		ball = (ImageView) findViewById(R.id.ball);
		metrics = getResources().getDisplayMetrics();
		// Must exist before onResume, which reads the cached list through it.
		requestHelper = new RequestHelper(this);
		doIntialGCMSetUp();
	}

	/*
	 * Fetch GCM regid from Shared preference if it doesnot exist execute GCM
	 * async task.
	 */
	private void doIntialGCMSetUp() {
		// Without Play Services, no GCM instance is kept and no registration runs, but the splash
		// continues normally.
		if (GCMUtils.checkPlayServices(this)) {
			gcm = GoogleCloudMessaging.getInstance(this);
			regid = GCMUtils.getRegistrationId(this);

			if (regid.isEmpty()) {
				new GCMRegisterAsyncTask(this).execute();
			}
		} else {
			Log.i("Splash", "No valid Google Play Services APK found.");
		}

	}

	/**
	 * Chooses between the download, the cached list and the status screen, then restarts the
	 * animation and navigation handler, since onStop tears them down.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		navigateHandler = new Handler();
		applicationStatus = getApplicationStatus();
		if (applicationStatus) {
			if (!isPlayerAndTeamListDownloaded()) {
				downloadTeamAndPlayerList();
			} else {
				isResponseFetched = true;
			}
		} else {
			// With the stored status false and no network, the status screen opens with "701", the
			// same code the server response can send; isResponseFetched stays false, so
			// navigateHandler never routes.
			if (!CheckNetworkUtil.isNetAvailable(this)) {
				goToApplicationDownScreen("701");
			} else {
				if (!isPlayerAndTeamListDownloaded()) {
					downloadTeamAndPlayerList();
				} else {
					isResponseFetched = true;
				}
			}
		}
		animHandler = new Handler();
		// The runnable reads window and view positions after layout; posting it 100 ms later
		// defers that measurement rather than doing it during onResume.
		animHandler.postDelayed(runnable, 100);
		navigateHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Either sender may arrive first; this check makes the later of the two messages
				// do the navigation.
				if (isResponseFetched && isAnimationEnd) {
					ProgressBarUtils.hideProgress(Splash.this);
					// Order matters: a missing "firstTime" key leads to the disclaimer, a missing
					// "insideSelectionScreen" key to the selection screen, then a missing
					// favourite team, then a missing favourite player, and otherwise home.
					if (isLaunchingFirstTime()) {
						gotoDisclaimer();
					} else if (isLaunchingWithSelectionScreen()) {
						gotoSelectionScreen();
					} else if (!isfavoriteTeamSelected()) {
						Intent mainIntent = new Intent(Splash.this,
								TeamSelectionActivtiy.class);
						Splash.this.startActivity(mainIntent);
						Splash.this.finish();
					} else if (!isfavoritePlayerSelected()) {
						Intent mainIntent = new Intent(Splash.this,
								SelectedPlayerListActivtiy.class);
						Splash.this.startActivity(mainIntent);
						Splash.this.finish();
					} else {
						gotoHomeScreen();
					}
				}
			};
		};
		// Starts the HTTP request service on every resume, not only on the first.
		Intent intent = new Intent(this, SocialSoccerHttpRequestService.class);
		startService(intent);
	}

	protected void gotoDisclaimer() {
		Intent mainIntent = new Intent(Splash.this, DisclaimerScreen.class);
		Splash.this.startActivity(mainIntent);
		Splash.this.finish();

	}

	/**
	 * True when no version is stored or the stored one differs ignoring case; for example, a
	 * stored "1.0" against a current "1.1" gives true, and so does a fresh install.
	 */
	private boolean isNewVersion() {
	
		SharedPreferences sharedpreferences = getSharedPreferences(
				"App_Version", Context.MODE_PRIVATE);
		if (sharedpreferences.contains("app_version")) {
			String version = sharedpreferences.getString(
					"app_version", "0");
			if (version.equalsIgnoreCase(getApplicationVersion())) {

				return false;
			}
		}
		return true;
	}

	/**
	 * Only the presence of the key is checked; its value is ignored.
	 */
	private boolean isLaunchingFirstTime() {
		return !getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE).contains("firstTime");
	}

	private boolean isLaunchingWithSelectionScreen() {
		return !getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE)
				.contains("insideSelectionScreen");

	}

	/**
	 * commit writes synchronously, so the version is stored before onCreate continues.
	 */
	private void saveInPrefNewVersion() {
		SharedPreferences sharedpreferences = getSharedPreferences(
				"App_Version", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString("app_version",
				getApplicationVersion());
		editor.commit();
	}

	/**
	 * Reads the versionName of this app's own package.
	 */
	private String getApplicationVersion() {
		PackageInfo pInfo = null;
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pInfo.versionName;
	}

	private void downloadTeamAndPlayerList() {

		// The listener's callbacks update the shared flags that navigateHandler and the bounce end
		// listener read.
		requestHelper.getTeamAndPlayerDetails(new HttpResponseListner() {

			@Override
			public void onRequestStart() {
				// A new request clears the fetched flag, so navigation waits for this response
				// even if an earlier one succeeded.
				isResponseFetched = false;

			}

			@Override
			public void onRequestFail(Object error) {
				isResponseFailed = true;
				errorMsg = error.toString();
				// If the bounce has already ended, no later listener will report the error, so it
				// is shown and the splash closes here; otherwise the bounce end listener does
				// this.
				if (isAnimationEnd) {
					ToastUtils.showCustomErrorToast(Splash.this,
							error.toString());
					finish();
				}
			}

			@Override
			public void onHttpResponse(Object response) {
				isResponseFailed = false;
				String result = response.toString();
				try {
					JSONObject jsonObject = new JSONObject(result);
					String statusCode = jsonObject.getString("statusCode");
					String status = jsonObject.optString("status");
					// Status codes 701 and 702 send the user to the status screen with the
					// server's status text instead of marking the response as fetched.
					if (statusCode.equals("701")
							|| statusCode
									.equals("702")) {
						goToApplicationDownScreen(status);
					} else {
						isResponseFetched = true;
						// If the animation is still running, the handler ignores this message and
						// the bounce end listener's own message completes the navigation.
						navigateHandler.sendEmptyMessage(0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCacheResponse(Object response) {

			}
		});

	}

	private boolean isfavoritePlayerSelected() {
		return PlayerTeamUtils.isFavoritePlayerSelected();
	}

	private boolean isfavoriteTeamSelected() {
		return PlayerTeamUtils.isFavoriteTeamSelected();
	}

	private void gotoSelectionScreen() {
		Intent mainIntent = new Intent(Splash.this, SelectionScreenActivity.class);
		Splash.this.startActivity(mainIntent);
		Splash.this.finish();
	}

	private boolean isPlayerAndTeamListDownloaded() {
		// A non-null list read from the cache counts as already downloaded.
		return requestHelper.readTeamAndPlayersFromCache(Splash.this) != null;
	}

	private void gotoHomeScreen() {
		Intent mainIntent = new Intent(Splash.this, HomeScreen.class);
		Splash.this.startActivity(mainIntent);
		// Only the home screen uses a fade transition.
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		Splash.this.finish();

	}

	/**
	 * height_final is the ball's Y relative to the top of the content area; for example, a ball at
	 * screen Y 900 with a 60 px status bar and no title bar gives 840, so the rise ends at
	 * translationY -840, which puts the ball's top at the content top.
	 */
	public void ballAnimationStart(final float height_final, int loc[]) {

		ObjectAnimator alpha = ObjectAnimator.ofFloat(ball, "alpha", 0f, 1f);

		ObjectAnimator translate = ObjectAnimator.ofFloat(ball,
				"translationY", metrics.heightPixels, -height_final);

		ObjectAnimator scaleX = ObjectAnimator.ofFloat(ball, "scaleX", 0f, 1f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(ball, "scaleY", 0f, 1f);

		set = new AnimatorSet();
		set.playTogether(alpha, translate, scaleX, scaleY);
		// All four properties animate together over 1200 ms.
		set.setDuration(1200);
		set.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				ball.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {

				// Rest offset below the ball's layout position: a 150 px ball at density 3 gives
				// 150 / 9 ≈ 16.7 px.
				float heightToSettle = ball.getHeight()
						/ (3 * metrics.density);
				bounceSet = new AnimatorSet();
				// Screens up to 500 px tall get the smaller rebounds; taller ones get the larger
				// set and a settle point 20 px higher.
				if (metrics.heightPixels <= 500) {
					animationOnSmallScreens(heightToSettle, height_final,
							bounceSet);
				} else {
					animationOnBigScreens(heightToSettle, height_final,
							bounceSet);
				}
				bounceSet.addListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {
						isAnimationEnd = false;
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						// Sets the flag before checking the response, so a response arriving later
						// can navigate on its own.
						isAnimationEnd = true;
						if (isResponseFailed) {
							ToastUtils.showCustomErrorToast(Splash.this,
									errorMsg);
							finish();
						} else {
							// The progress bar is shown only while the response is still pending;
							// handleMessage hides it before navigating.
							if (!isResponseFetched) {
								ProgressBarUtils.showProgress(Splash.this);
							}
							navigateHandler.sendEmptyMessage(0);
						}
					}

					@Override
					public void onAnimationCancel(Animator animation) {
						isAnimationEnd = false;
					}
				});
				bounceSet.start();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				isAnimationEnd = false;
			}
		});
		set.start();

	}

	/**
	 * Alternates falling to heightToSettle with rebounds of 0.75, 0.45, 0.2, 0.06 and then 0.001
	 * of heightToBounce; with 840 px, the rebounds are -630, -378, -168, -50.4 and -0.84. Each
	 * single-value animator starts from wherever the previous one stopped.
	 */
	private void animationOnSmallScreens(float heightToSettle,
			float heightToBounce, AnimatorSet bounceSet) {
		AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
		DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
		ObjectAnimator bounce1 = ObjectAnimator.ofFloat(ball,
				"translationY", heightToSettle);
		bounce1.setInterpolator(accelerateInterpolator);
		ObjectAnimator bounce2 = ObjectAnimator.ofFloat(ball,
				"translationY", -(float) (heightToBounce * 0.75));
		bounce2.setInterpolator(decelerateInterpolator);

		ObjectAnimator bounce3 = ObjectAnimator.ofFloat(ball,
				"translationY", heightToSettle);
		bounce3.setInterpolator(accelerateInterpolator);
		ObjectAnimator bounce4 = ObjectAnimator.ofFloat(ball,
				"translationY", -(float) (heightToBounce * 0.45));
		bounce4.setInterpolator(decelerateInterpolator);

		ObjectAnimator bounce5 = ObjectAnimator.ofFloat(ball,
				"translationY", heightToSettle);
		bounce5.setInterpolator(accelerateInterpolator);
		ObjectAnimator bounce6 = ObjectAnimator.ofFloat(ball,
				"translationY", -(float) (heightToBounce * 0.2));
		bounce6.setInterpolator(decelerateInterpolator);

		ObjectAnimator bounce7 = ObjectAnimator.ofFloat(ball,
				"translationY", heightToSettle);
		bounce7.setInterpolator(accelerateInterpolator);
		ObjectAnimator bounce8 = ObjectAnimator.ofFloat(ball,
				"translationY", -(float) (heightToBounce * 0.06));
		bounce8.setInterpolator(decelerateInterpolator);

		ObjectAnimator bounce9 = ObjectAnimator.ofFloat(ball,
				"translationY", heightToSettle);
		bounce9.setInterpolator(decelerateInterpolator);
		ObjectAnimator bounce10 = ObjectAnimator.ofFloat(ball,
				"translationY", -(float) (heightToBounce * 0.001));
		bounce10.setInterpolator(decelerateInterpolator);

		ObjectAnimator bounce11 = ObjectAnimator.ofFloat(ball,
				"translationY", heightToSettle);
		bounce11.setInterpolator(accelerateInterpolator);
		ObjectAnimator bounce12 = ObjectAnimator.ofFloat(ball,
				"translationY", -(float) (heightToBounce * 0.001));
		bounce10.setInterpolator(decelerateInterpolator);

		ObjectAnimator bounce13 = ObjectAnimator.ofFloat(ball,
				"translationY", heightToSettle);
		bounce11.setInterpolator(accelerateInterpolator);
		ObjectAnimator bounce14 = ObjectAnimator.ofFloat(ball,
				"translationY", -(float) (heightToBounce * 0.001));
		bounce10.setInterpolator(decelerateInterpolator);

		ObjectAnimator bounce15 = ObjectAnimator.ofFloat(ball,
				"translationY", heightToSettle);
		bounce11.setInterpolator(accelerateInterpolator);

		bounce1.setDuration(600);
		bounce2.setDuration(500);
		bounce3.setDuration(450);
		bounce4.setDuration(400);
		bounce5.setDuration(350);
		bounce6.setDuration(300);
		bounce7.setDuration(250);
		bounce8.setDuration(200);
		bounce9.setDuration(150);
		bounce10.setDuration(100);
		bounce11.setDuration(100);
		bounce12.setDuration(50);
		bounce13.setDuration(50);
		bounce14.setDuration(50);
		bounce15.setDuration(50);
		// Fifteen steps played one after another, taking 3600 ms in total as the durations shrink
		// from 600 to 50 ms.
		bounceSet.playSequentially(bounce1, bounce2, bounce3, bounce4, bounce5,
				bounce6, bounce7, bounce8, bounce9, bounce10, bounce11,
				bounce12, bounce13, bounce14, bounce15);

	}

	/**
	 * Also tears down on destroy, in case onStop did not run first.
	 */
	@Override
	protected void onDestroy() {
		handleBackNavigation();
		super.onDestroy();
	}

	/**
	 * Same alternation with rebounds of 0.8, 0.6, 0.4, 0.15, 0.1, 0.05 and then 0.001 of
	 * heightToBounce; with a 16.7 px settle value, the rest point becomes -3.3 px.
	 */
	private void animationOnBigScreens(float heightToSettle,
			float heightToBounce, AnimatorSet bounceSet) {
		
		AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
		DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
		heightToSettle = heightToSettle - 20;

		ObjectAnimator bounce1 = ObjectAnimator.ofFloat(ball,
				"translationY", heightToSettle);
		bounce1.setInterpolator(accelerateInterpolator);
		ObjectAnimator bounce2 = ObjectAnimator.ofFloat(ball,
				"translationY", -(float) (heightToBounce * 0.8));
		bounce2.setInterpolator(decelerateInterpolator);

		ObjectAnimator bounce3 = ObjectAnimator.ofFloat(ball,
				"translationY", heightToSettle);
		bounce3.setInterpolator(accelerateInterpolator);
		ObjectAnimator bounce4 = ObjectAnimator.ofFloat(ball,
				"translationY", -(float) (heightToBounce * 0.6));
		bounce4.setInterpolator(decelerateInterpolator);

		ObjectAnimator bounce5 = ObjectAnimator.ofFloat(ball,
				"translationY", heightToSettle);
		bounce5.setInterpolator(accelerateInterpolator);
		ObjectAnimator bounce6 = ObjectAnimator.ofFloat(ball,
				"translationY", -(float) (heightToBounce * 0.4));
		bounce6.setInterpolator(decelerateInterpolator);

		ObjectAnimator bounce7 = ObjectAnimator.ofFloat(ball,
				"translationY", heightToSettle);
		bounce7.setInterpolator(accelerateInterpolator);
		ObjectAnimator bounce8 = ObjectAnimator.ofFloat(ball,
				"translationY", -(float) (heightToBounce * 0.15));
		bounce8.setInterpolator(decelerateInterpolator);

		ObjectAnimator bounce9 = ObjectAnimator.ofFloat(ball,
				"translationY", heightToSettle);
		bounce9.setInterpolator(accelerateInterpolator);
		ObjectAnimator bounce10 = ObjectAnimator.ofFloat(ball,
				"translationY", -(float) (heightToBounce * 0.1));
		bounce10.setInterpolator(decelerateInterpolator);

		ObjectAnimator bounce11 = ObjectAnimator.ofFloat(ball,
				"translationY", heightToSettle);
		bounce11.setInterpolator(accelerateInterpolator);
		ObjectAnimator bounce12 = ObjectAnimator.ofFloat(ball,
				"translationY", -(float) (heightToBounce * 0.05));
		bounce12.setInterpolator(accelerateInterpolator);

		ObjectAnimator bounce13 = ObjectAnimator.ofFloat(ball,
				"translationY", heightToSettle);
		bounce13.setInterpolator(accelerateInterpolator);

		// The last four steps set no interpolator, so they use ObjectAnimator's default.
		ObjectAnimator bounce16 = ObjectAnimator.ofFloat(ball,
				"translationY", -(float) (heightToBounce * 0.001));

		ObjectAnimator bounce17 = ObjectAnimator.ofFloat(ball,
				"translationY", heightToSettle);

		ObjectAnimator bounce18 = ObjectAnimator.ofFloat(ball,
				"translationY", -(float) (heightToBounce * 0.001));

		ObjectAnimator bounce19 = ObjectAnimator.ofFloat(ball,
				"translationY", heightToSettle);

		bounce1.setDuration(600);
		bounce2.setDuration(500);
		bounce3.setDuration(450);
		bounce4.setDuration(400);
		bounce5.setDuration(350);
		bounce6.setDuration(300);
		bounce7.setDuration(250);
		bounce8.setDuration(200);
		bounce9.setDuration(150);
		bounce10.setDuration(100);
		bounce11.setDuration(100);
		bounce12.setDuration(50);
		bounce13.setDuration(50);
		bounce16.setDuration(50);
		bounce17.setDuration(50);
		bounce18.setDuration(50);
		bounce19.setDuration(50);
		// Seventeen steps played one after another, taking 3700 ms in total.
		bounceSet.playSequentially(bounce1, bounce2, bounce3, bounce4, bounce5,
				bounce6, bounce7, bounce8, bounce9, bounce10, bounce11, bounce12,
				bounce13, bounce16, bounce17, bounce18, bounce19);

	}

	/**
	 * Measures the ball's on-screen position after layout and starts the rise toward the top of
	 * the content area.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			Rect rectangle = new Rect();
			Window window = getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
			statusBarHeight = rectangle.top;
			int contentViewTop = window.findViewById(
					Window.ID_ANDROID_CONTENT).getTop();
			// The content area's top minus the status bar gives the title bar height, or 0 when
			// there is none.
			titleBarHeight = contentViewTop - statusBarHeight;
			int loc[] = new int[2];
			ball.getLocationOnScreen(loc);
			float height_final = loc[1] - statusBarHeight - titleBarHeight;
			ballAnimationStart(height_final, loc);
		}
	};

	/**
	 * Teardown on stop means a return to this screen reruns onResume, which starts the animation
	 * again from the beginning.
	 */
	@Override
	protected void onStop() {
		handleBackNavigation();
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		handleBackNavigation();
		super.onBackPressed();
	}

	/**
	 * Defaults to true when nothing has been stored under "status".
	 */
	private boolean getApplicationStatus() {
		SharedPreferences sharedpreferences = getSharedPreferences(
				"application_status",
				Context.MODE_PRIVATE);
		if (sharedpreferences.contains("status")) {
			return sharedpreferences.getBoolean("status",
					true);
		}
		return true;
	}

	private void goToApplicationDownScreen(final String status) {
		final Handler progressHandler = new Handler();
		// The status screen opens after a 500 ms delay; CLEAR_TASK with NEW_TASK removes this
		// splash and any other activity in the task.
		progressHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(Splash.this,
						SocialSoccerApplicationStatusActivity.class);
				intent.putExtra("status", status);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}, APP_DOWN_TIME_OUT);
	}

	/**
	 * Clears isAnimationEnd and all pending runnables, messages and animators, so nothing
	 * navigates after the screen goes away; any exception is caught so the lifecycle callbacks
	 * still reach super.
	 */
	private void handleBackNavigation() {
		try {
			ProgressBarUtils.hideProgressForSplash(this);
			isAnimationEnd = false;
			if (animHandler != null) {
				animHandler.removeCallbacks(runnable);
				animHandler.removeCallbacksAndMessages(null);
			}
			// Listeners go before cancel, which would otherwise run their end listeners: the rise's
			// would start a new bounce, and the bounce's would set isAnimationEnd back to true.
			if (bounceSet != null) {
				bounceSet.removeAllListeners();
				bounceSet.cancel();
			}
			if (set != null) {
				set.removeAllListeners();
				set.cancel();
			}
			if (navigateHandler != null) {
				navigateHandler.removeMessages(0);
				navigateHandler.removeCallbacksAndMessages(null);
			}
		} catch (Exception e) {
		}
	}
}
