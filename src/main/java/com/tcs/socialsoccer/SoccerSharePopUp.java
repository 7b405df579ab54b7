/*
 * Shows a share chooser for an image and message handed in by the caller, sometimes with an email
 * field, and passes the choice on to ShareActivity. onCreate uses the stored contest flag and the
 * withoutContest extra to decide whether the email row appears. onShareSelection gets the tapped
 * view, copies the incoming extras onto a new intent and tags it with the chosen network. startAct
 * asks for a valid email only while that row is in use, and Facebook without a contest sends the
 * image straight to an installed Facebook client.
 */
package com.tcs.socialsoccer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tcs.socialsoccer.utils.CheckNetworkUtil;
import com.tcs.socialsoccer.utils.ToastUtils;

import java.util.List;

public class SoccerSharePopUp extends BaseFragmentActivity {

	private String emailID = null;
	private EditText editText;
	private TextView shareTitle;
	private LinearLayout emailLayout;
	/**
	 * Set when the launching intent has a withoutContest extra, whatever its value; startAct then
	 * skips the email check.
	 */
	private boolean withoutContest = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_activity);
		((LinearLayout) findViewById(R.id.root_layout)).setClickable(false);
		shareTitle = (TextView) findViewById(R.id.share_title);
		emailLayout = (LinearLayout) findViewById(R.id.emailLayout);
		if (getIntent().hasExtra("withoutContest")) {
			withoutContest = true;
		}
		// editText is bound only here, so it and emailID stay null when the contest has ended or
		// withoutContest is set.
		if (!isContestEnded(this) && !withoutContest)
			editText = (EditText) findViewById(R.id.editText);
		else {
			shareTitle.setText("Share");
			// GONE, not INVISIBLE, so the email row takes no space.
			emailLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Offline, only a toast is shown and the popup stays open; an imageUri, message or playerData
	 * extra missing from the incoming intent is passed on as null.
	 */
	public void onShareSelection(View view) {
		if (editText != null)
			emailID = editText.getText().toString();
		if (!CheckNetworkUtil.isNetAvailable(this)) {
			ToastUtils.showCustomErrorToast(this,
					"Please check your internet connection");
		} else {
			Intent intent = new Intent(this, ShareActivity.class);
			intent.putExtra("imageUri", getPassedImageUri());
			if (emailID != null)
				intent.putExtra("emailID", emailID);
			intent.putExtra("message", getPassedMessage());
			intent.putExtra("playerData", getPlayerdata());
			if (getIntent().hasExtra("withoutContest")) {
				intent.putExtra("withoutContest", getwithoutContest());

			}

			// An id other than these three rows matches no case, so the built intent is dropped.
			switch (view.getId()) {

			case R.id.layout_google_plus:
				intent.putExtra("from", "googleplus");
				startAct(intent);
				break;
			
			case R.id.layout_twitter:
				intent.putExtra("from", "twitter");
				startAct(intent);
				break;
			
			case R.id.layout_facebook:
				// Here the Facebook choice never reaches ShareActivity or the email check.
				if (getIntent().hasExtra("withoutContest")) {
					postToFacebookViaIntent();
				} else {
					intent.putExtra("from", "facebook");
					startAct(intent);
				}
				break;
			
			}

		}
	}

	/**
	 * finish() runs first, so the popup closes whether the share goes ahead or only the toast
	 * appears; a missing client and a missing imageUri both lead to the toast.
	 */
	private void postToFacebookViaIntent() {
		finish();
		String imageUri = getPassedImageUri();
		Intent shareIntent = findFacebookClient();
		if (shareIntent == null || imageUri == null) {
			ToastUtils.showNormalLongToast(this,
					"Facebook App is not installed");
		} else {
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri));
			startActivity(Intent.createChooser(shareIntent, "Share"));

		}

	}

	/**
	 * Looks up every activity that accepts an image/jpeg ACTION_SEND and pins the intent to the
	 * first whose package name contains facebook; returns null if none does.
	 */
	private Intent findFacebookClient() {
		final Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("image/jpeg");
		final List<ResolveInfo> activityList = getPackageManager()
				.queryIntentActivities(shareIntent, 0);
		for (final ResolveInfo app : activityList) {
			final String packageName = app.activityInfo.packageName;
			if (packageName != null && packageName.contains("facebook")) {
				shareIntent.setPackage(packageName);
				return shareIntent;
			}
		}
		return null;

	}

	private void startAct(Intent intent) {

		if (isContestEnded(this) || withoutContest) {
			finish();
			startActivity(intent);
		} else {

			if (isValidEmail(emailID)) {
				finish();
				startActivity(intent);

			} else {
				// The popup stays open so the field can be corrected; the empty listener just lets
				// the button dismiss the dialog.
				new AlertDialog.Builder(new ContextThemeWrapper(this,
						R.style.AppTheme))
						.setTitle("SocialSoccer")
						.setMessage("Please provide a valid Email address.")
						.setPositiveButton(android.R.string.yes,
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
			}

		}
	}

	private String getwithoutContest() {

		return getIntent().hasExtra("withoutContest") ? getIntent()
				.getStringExtra("withoutContest") : null;
	}

	private boolean isValidEmail(CharSequence target) {
		if (target == null)
			return false;
		else
			return android.util.Patterns.EMAIL_ADDRESS.matcher(target)
					.matches();
	}

	private String getPassedImageUri() {

		return getIntent().hasExtra("imageUri") ? getIntent().getStringExtra(
				"imageUri") : null;
	}

	private String getPassedMessage() {

		return getIntent().hasExtra("message") ? getIntent().getStringExtra(
				"message") : null;
	}

	private String getPlayerdata() {

		return getIntent().hasExtra("playerData") ? getIntent().getStringExtra(
				"playerData") : null;
	}

	/**
	 * If the contest key exists, its stored value is returned and the true default is never used;
	 * if it is absent, the contest counts as running.
	 */
	public boolean isContestEnded(Context ctx) {
		SharedPreferences appstatus = ctx.getSharedPreferences(
				"contest_status", Context.MODE_PRIVATE);

		if (appstatus.contains("contest")) {

			return appstatus.getBoolean("contest", true);
		}

		else

			return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
