/*
 * Shows a small menu for sharing a score prediction, driven by extras passed in by the caller: two
 * counts, two team names and an image URI string. The Facebook button sends the image through an
 * ACTION_SEND intent pinned to the first installed handler whose package name contains "facebook".
 * The Twitter button forwards the extras to PredictScoreShare with "from" set to "twitter". Each
 * of the three buttons, cancel included, closes this menu.
 */
package com.tcs.socialsoccer;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tcs.socialsoccer.utils.ToastUtils;

import java.util.List;

public class PredictScoreShareButton extends FragmentActivity implements
		View.OnClickListener {

	private Button fbButton;
	private Button twitterButton;

	private TextView cancelButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.predict_score_share_buttons);

		fbButton = (Button) findViewById(R.id.fb_button);

		twitterButton = (Button) findViewById(R.id.twitter_button);

		fbButton.setOnClickListener(this);
		twitterButton.setOnClickListener(this);

		cancelButton = (TextView) findViewById(R.id.cancel);

		cancelButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// The forwarding intent is built on every click but only started in the Twitter branch;
		// the extras it copies fall back to 0 or null when the caller left them out.
		Intent intent = new Intent(this, PredictScoreShare.class);
		intent.putExtra("leftCount", getLeftCount());
		intent.putExtra("rightCount", getRightCount());
		intent.putExtra("team1Name", getTeam1Name());
		intent.putExtra("team2Name", getTeam2Name());
		intent.putExtra("imageUri", getPassedImageUri());

		switch (v.getId()) {

		case R.id.fb_button:
			// finish() only marks this activity to close, so the chooser started below still
			// opens.
			finish();
			String imageUriString = getPassedImageUri();
			Intent shareIntent = findFacebookClient();
			if (null != shareIntent) {
				// The stored string is parsed into a Uri for EXTRA_STREAM, and the chooser then
				// wraps an intent whose package is already fixed.
				shareIntent.putExtra(Intent.EXTRA_STREAM,
						Uri.parse(imageUriString));
				startActivity(Intent.createChooser(shareIntent, "Share"));
			} else {
				ToastUtils.showNormalLongToast(this,
						"Facebook App is not installed");
			}
			break;
		case R.id.twitter_button:

			finish();
			intent.putExtra("from", "twitter");
			startActivity(intent);
			break;

		case R.id.cancel:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Asks the PackageManager for activities that accept ACTION_SEND with type image/jpeg. It
	 * returns the intent restricted to the first match, in query order, whose package name
	 * contains "facebook". With no such match it returns null, which onClick reports with a toast.
	 */
	private Intent findFacebookClient() {
		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("image/jpeg");
		final PackageManager pm = getPackageManager();
		final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
		for (final ResolveInfo info : matches) {

			String pkgName = info.activityInfo.packageName;
			if (pkgName != null && pkgName.contains("facebook")) {
				intent.setPackage(pkgName);

				return intent;
			}
		}
		return null;

	}

	/**
	 * Each getter checks hasExtra first, returning 0 for a missing count and null for a missing
	 * string.
	 */
	private int getLeftCount() {
		return getIntent().hasExtra("leftCount") ? getIntent().getIntExtra(
				"leftCount", 0) : 0;
	}

	private int getRightCount() {
		return getIntent().hasExtra("rightCount") ? getIntent().getIntExtra(
				"rightCount", 0) : 0;
	}

	private String getTeam1Name() {
		return getIntent().hasExtra("team1Name") ? getIntent()
				.getStringExtra("team1Name") : null;
	}

	private String getTeam2Name() {
		return getIntent().hasExtra("team2Name") ? getIntent()
				.getStringExtra("team2Name") : null;
	}

	private String getPassedImageUri() {
		return getIntent().hasExtra("imageUri") ? getIntent().getStringExtra(
				"imageUri") : null;
	}

}
