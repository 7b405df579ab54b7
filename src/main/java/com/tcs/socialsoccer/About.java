/*
 * Fills the about screen with the app label from the application info and with "Version " plus the
 * version name that the package manager reports for this package.
 */
package com.tcs.socialsoccer;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the app's name, its version and what it does.
 */
public class About extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		((TextView) findViewById(R.id.tvAppName)).setText(getApplicationInfo()
				.loadLabel(getPackageManager()));
		try {
			String versionName = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.tvVersion)).setText("Version "
					+ versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// If the lookup fails, the trace is printed and the version view keeps the text from
			// the layout.
			e.printStackTrace();
		}
	}
}
