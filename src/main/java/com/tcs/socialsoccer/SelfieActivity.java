/*
 * Hosts SelfieFragment in frame_container, handing it the launching intent's extras. It gives
 * fragments helpers to switch screens, show or hide a progress indicator, set the header text and
 * capture the frame_background layout as a bitmap. Each navigation builds the fragment by
 * reflection in navigate and replaces whatever frame_container holds, tagging it with the class's
 * toString(). Root navigation first pops the whole back stack.
 */
package com.tcs.socialsoccer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tcs.socialsoccer.fragments.SelfieFragment;
import com.tcs.socialsoccer.utils.ProgressBarUtils;
import com.tcs.socialsoccer.utils.Utils;

public class SelfieActivity extends FragmentActivity {
	protected Context mContext;
	private LinearLayout frameLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tweetsbyactivity);
		frameLayout = (LinearLayout) findViewById(R.id.frame_background);
		Class<?> className = SelfieFragment.class;
		Bundle bundle = getIntent().getExtras();
		navigateToRootFragment(className, bundle);
	}

	public void showLoading() {
		ProgressBarUtils.showProgress(this);
	}

	public void setHeaderTittle(String tittle) {
		TextView menuHeader = (TextView) findViewById(R.id.menu_header);
		menuHeader.setText(tittle);
	}

	public void hideLoading() {
		ProgressBarUtils.hideProgress(this);
	}

	public void navigateToRootFragment(Class<?> className) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		try {
			// Any exception from popping is caught so the replacement still goes ahead.
			removeFromBackStack();
		} catch (Exception ex) {

		}
		transaction = navigate(className, null, transaction);
		// commitAllowingStateLoss lets this run even after the activity state has been saved. The
		// Bundle overload below uses commit(), which throws IllegalStateException in that case.
		transaction.commitAllowingStateLoss();
	}

	public void navigateToFragment(Class<?> className,
			boolean addToBackStack, Bundle bundle) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		transaction = navigate(className, bundle, transaction);
		// The entry is named after the class's toString(), e.g. "class
		// com.tcs.socialsoccer.fragments.SelfieFragment".
		if (addToBackStack) {
			transaction.addToBackStack(className.toString()); // do this we can
																// pop the
																// fragment
		}
		transaction.commitAllowingStateLoss();
	}

	private void removeFromBackStack() {
		FragmentManager fm = getSupportFragmentManager();
		// popBackStack is asynchronous, so the entry count does not drop during the loop and one
		// pop is queued per entry.
		for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
			fm.popBackStack();
		}
	}

	/**
	 * Returns the bitmap that Utils.getViewBitMap builds from the frame_background layout.
	 */
	public Bitmap getDreamLayout() {
		return Utils.getViewBitMap(frameLayout);
	}

	public void navigateToRootFragment(Class<?> className, Bundle bundle) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		try {
			removeFromBackStack();
		} catch (Exception ex) {

		}
		transaction = navigate(className, bundle, transaction);
		transaction.commit();
	}

	private FragmentTransaction navigate(Class<?> className, Bundle bundle,
			FragmentTransaction transaction) {
		Fragment fragment = null;
		try {
			// Needs a public no-argument constructor. Failures are printed and leave fragment
			// null.
			fragment = (Fragment) className.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Set the bundle if needed
		if (bundle != null) {
			fragment.setArguments(bundle);
		}
		transaction
				.replace(R.id.frame_container, fragment, className.toString());

		return transaction;
	}

}
