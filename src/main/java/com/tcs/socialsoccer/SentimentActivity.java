/*
 * Hosts SentimentTrendFragment with the launching intent's extras and hides the action bar. It
 * offers fragments the same progress, header and navigation helpers as the other fragment hosts.
 * Navigation replaces whatever frame_container holds with a fragment created by reflection and
 * tagged with its class's toString().
 */
package com.tcs.socialsoccer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.tcs.socialsoccer.fragments.SentimentTrendFragment;
import com.tcs.socialsoccer.utils.ProgressBarUtils;

public class SentimentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sentiment_activity);
		// Hides the framework action bar, so the layout's own menu_header, set through
		// setHeaderTittle, serves as the title.
		getActionBar().hide();
		Class<?> className = SentimentTrendFragment.class;
		Bundle bundle = getIntent().getExtras();
		// The first fragment is added with addToBackStack false, so there is no entry to pop back
		// to.
		navigateToFragment(className, false, bundle);
	}

	public void showLoading() {
		ProgressBarUtils.showProgress(this);
	}

	public void hideLoading() {
		ProgressBarUtils.hideProgress(this);
	}

	public void setHeaderTittle(String tittle) {
		TextView menuHeader = (TextView) findViewById(R.id.menu_header);
		menuHeader.setText(tittle);
	}

	public void navigateToRootFragment(Class<?> className) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		try {
			removeFromBackStack();
		} catch (Exception ex) {

		}
		transaction = navigate(className, null, transaction);
		transaction.commitAllowingStateLoss();
	}

	private void removeFromBackStack() {
		FragmentManager fm = getSupportFragmentManager();
		// popBackStack is asynchronous, so the count stays fixed during the loop and one pop is
		// queued per entry.
		for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
			fm.popBackStack();
		}
	}

	public void navigateToFragmentAfterClearStack(Class<?> className,
			boolean addToBackStack, Bundle bundle) {
		// Delegates directly to navigateToFragment with the same arguments.
		navigateToFragment(className, addToBackStack, bundle);
	}

	public void navigateToFragment(Class<?> className, boolean addToBackStack,
			Bundle bundle) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		transaction = navigate(className, bundle, transaction);
		// the back stack is never used here, whatever addToBackStack says
		if (false) {
			transaction.addToBackStack(className.toString());
		}
		// commitAllowingStateLoss lets the replace go through even after the activity state has
		// been saved.
		transaction.commitAllowingStateLoss();
	}

	public void removeFromStack(String tag) {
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
