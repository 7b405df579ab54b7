/*
 * A one-button screen that records in the private "MyPrefs" preferences that the user has passed
 * through it, then opens TeamSelectionActivtiy and closes itself.
 */
package com.tcs.socialsoccer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

public class SelectionScreenActivity extends FragmentActivity {

	private Button inButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selection_screen);

		inButton = (Button) findViewById(R.id.inbutton);

		inButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveSelectionScreen();
				Intent intent = new Intent(getApplicationContext(),
						TeamSelectionActivtiy.class);
				startActivity(intent);
				finish();
			}
		});

	}

	private void saveSelectionScreen() {
		SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putBoolean("insideSelectionScreen", true);
		// commit() writes synchronously, so the flag is stored before the next screen starts.
		editor.commit();

	}
}
