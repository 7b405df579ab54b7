/*
 * Hosts TweetsByFragment in frame_container with the action bar hidden, passing this activity's
 * intent extras to it as fragment arguments. Both navigateToRootFragment overloads pop the back
 * stack, then replace the container with a new instance of the given fragment class in one
 * transaction. The overloads differ only in arguments and commit mode.
 */
package com.tcs.socialsoccer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.tcs.socialsoccer.fragments.TweetsByFragment;

public class TweetsByActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tweetsbyactivity);
		Class<?> rootFragment = TweetsByFragment.class;
		Bundle extras = getIntent().getExtras();
		navigateToRootFragment(rootFragment, extras);
		// The platform action bar is hidden once the fragment transaction is committed.
		getActionBar().hide();
	}

	public void hideHeader() {
		View topLayout = findViewById(R.id.menu_header_layout);
		// GONE removes the header from layout, so the space it took is freed as well as hidden.
		topLayout.setVisibility(View.GONE);
	}

	public void navigateToRootFragment(Class<?> className) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		try {
			// Any exception while popping is swallowed so the replacement still goes ahead.
			removeFromBackStack();
		} catch (Exception e) {
		}
		navigate(className, null, ft);
		// commitAllowingStateLoss does not throw when the activity state has already been saved,
		// unlike commit() in the other overload.
		ft.commitAllowingStateLoss();
	}

	/**
	 * Removes all from backstack
	 */
	private void removeFromBackStack() {
		FragmentManager fm = getSupportFragmentManager();
		// popBackStack is asynchronous, so the count does not drop while looping: with 3 entries
		// the loop queues 3 pops.
		for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
			fm.popBackStack();
		}
	}

	public void navigateToRootFragment(Class<?> className, Bundle bundle) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		try {
			removeFromBackStack();
		} catch (Exception e) {
		}
		navigate(className, bundle, ft);
		ft.commit();
	}

	private FragmentTransaction navigate(Class<?> className, Bundle bundle,
			FragmentTransaction ft) {
		Fragment fragment = null;
		try {
			// newInstance needs a public no-argument constructor on the fragment class; any
			// failure is only printed.
			fragment = (Fragment) className.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bundle != null) {
			fragment.setArguments(bundle);
		}
		// The tag is Class.toString(), e.g. "class
		// com.tcs.socialsoccer.fragments.TweetsByFragment", so fragments are found by that full
		// string.
		ft.replace(R.id.frame_container, fragment, className.toString());

		return ft;
	}
}
