package com.tcs.socialsoccer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * this activity will show the status of the application; the close button
 * finishes the screen.
 * 
 */
public class SocialSoccerApplicationStatusActivity extends
		BaseFragmentActivity {

	Intent intent;
	String status;
	Button btnClose;
	TextView textViewStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.application_status_layout);
		btnClose = (Button) findViewById(R.id.btnClose);
		textViewStatus = (TextView) findViewById(R.id.textViewStatus);
		intent = getIntent();
		// Without a "status" extra the text stays empty and the close button gets no listener.
		if (intent.hasExtra("status")) {
			status = intent.getStringExtra("status");

			textViewStatus.setText(status.toUpperCase());

			// Writes to "application_status". This is a different file from "contest_status",
			// which SoccerSharePopUp reads.
			saveInPref();

			btnClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					finish();
				}
			});

		}

	}

	/**
	 * this method will save the application status in the preference
	 */
	private void saveInPref() {
		SharedPreferences appstatus = getSharedPreferences(
				"application_status", Context.MODE_PRIVATE);
		// writing data to preference
		SharedPreferences.Editor editor = appstatus.edit();
		editor.putBoolean("status", false);
		// commit writes to disk synchronously before returning.
		editor.commit();
	}

}
