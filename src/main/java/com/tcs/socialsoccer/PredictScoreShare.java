/*
 * Shows an editable share message built from the prediction passed in the intent, and forwards it
 * to ShareActivity. onResume reads the counts, team names and optional "from" value, and builds a
 * hashtag line followed by the prediction sentence. onClick passes that built message and the
 * image URI on.
 */
package com.tcs.socialsoccer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class PredictScoreShare extends BaseFragmentActivity implements
		View.OnClickListener {

	private int leftCount, rightCount;
	private TextView cancelTv, shareTv;
	private String team1, team2;
	private Activity mActivity;
	private EditText shareTextTv;
	private String shareMessage, from;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.predict_score_share_text);

		cancelTv = (TextView) findViewById(R.id.cancel);
		shareTv = (TextView) findViewById(R.id.share);
		cancelTv.setOnClickListener(this);
		shareTv.setOnClickListener(this);
		shareTextTv = (EditText) findViewById(R.id.share_text);
	}

	private CharSequence getTwitterText() {
		// Example: teams Spain and Italy give "#socialsoccer #SpainvsItaly".
		return "#socialsoccer" + " #" + team1 + "vs" + team2;
	}

	private String getShareText() {
		// Starts with a space so it follows the hashtag line. The counts are re-read from the
		// intent on each call and are 0 when absent.
		return " todays prediction, "
				+ team1 + " - " + getLeftCount() + " " + team2 + " - " + getRightCount() + ".";
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		if (intent.hasExtra("leftCount")) {
			leftCount = intent.getIntExtra("leftCount", 0);
		}
		if (intent.hasExtra("rightCount")) {
			rightCount = intent.getIntExtra("rightCount", 0);
		}
		if (intent.hasExtra("team1Name")) {
			team1 = intent.getStringExtra("team1Name");
		}
		if (intent.hasExtra("team2Name")) {
			team2 = intent.getStringExtra("team2Name");
		}

		shareMessage = getShareText();
		if (intent.hasExtra("from")) {
			from = intent.getStringExtra("from");
		}

		// Both branches build the same hashtag-plus-prediction text.
		if (from != null && from.equals("twitter")) {
			shareMessage = getTwitterText() + shareMessage;
			shareTextTv.setText(shareMessage);
		} else {
			shareMessage = getTwitterText() + shareMessage;
			shareTextTv.setText(shareMessage);
		}
	}

	@Override
	public void onClick(View v) {
		int num = v.getId();
		Intent intent = new Intent(this, ShareActivity.class);
		// The message sent is the one built in onResume, not the EditText's current content.
		intent.putExtra("message", shareMessage);
		intent.putExtra("imageUri", getPassedImageUri());

		switch (num) {

		case R.id.cancel:
			finish();
			break;
		case R.id.share:

			// Share acts only when this screen was opened with from "twitter"; it then closes this
			// screen and opens ShareActivity with the withoutContest extra. From any other source
			// the share click does nothing.
			if (from != null && from.equals("twitter")) {
				finish();
				intent.putExtra("from", "twitter");
				intent.putExtra("withoutContest", "withoutContest");
				startActivity(intent);
			}

			break;

		}

	}

	private int getRightCount() {
		return getIntent().hasExtra("rightCount") ? getIntent().getIntExtra(
				"rightCount", 0) : 0;
	}

	private int getLeftCount() {
		return getIntent().hasExtra("leftCount") ? getIntent().getIntExtra(
				"leftCount", 0) : 0;
	}

	private String getPassedImageUri() {
		// Null when the caller passed no image.
		return getIntent().hasExtra("imageUri") ? getIntent().getStringExtra(
				"imageUri") : null;
	}

}
