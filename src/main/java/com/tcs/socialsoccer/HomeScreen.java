/*
 * Hosts the app's main screens as fragments inside frame_container. It picks the first screen from
 * a notification type in the intent extras and gives those fragments header, branding, loading and
 * navigation helpers. Every navigation path builds a new fragment by reflection in navigate and
 * replaces the container's content, using the class's toString as both the fragment tag and the
 * back stack name. The root fragment is always pushed onto a freshly cleared back stack, so a
 * count of one means the user is at the root, which onBackPressed uses to offer quitting. Opening
 * the menu first snapshots frame_background into the application object.
 */
package com.tcs.socialsoccer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tcs.socialsoccer.fragments.HomePageFragment;
import com.tcs.socialsoccer.fragments.MenuFragment;
import com.tcs.socialsoccer.fragments.TwitterTrendPlayers;
import com.tcs.socialsoccer.fragments.TwitterTrendTeams;
import com.tcs.socialsoccer.fragments.ViralTabFragment;
import com.tcs.socialsoccer.gcm.GCMConstants;
import com.tcs.socialsoccer.utils.ProgressBarUtils;
import com.tcs.socialsoccer.utils.Utils;

public class HomeScreen extends FragmentActivity {
	/**
	 * Guards clickedMenu so that repeated taps open the menu only once. Nothing in this class sets
	 * it back to false.
	 */
	public boolean isClicked;
	private LinearLayout frameLayout;
	/**
	 * Animation codes for navigateToFragment. Any value other than FADE_ANIMATION leaves the
	 * transaction without custom animations.
	 */
	public static final  int NO_ANIMATION=0;
	public static final int FADE_ANIMATION=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_screen);
		getActionBar().hide();
		frameLayout=(LinearLayout)findViewById(R.id.frame_background);
		navigateToRootFragment(getNavigatingFragmentClassName());
		final ImageView menuButton = (ImageView) findViewById(R.id.menu_button);
		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickedMenu();

			}
		});


	}

	public void clickedMenu() {
		if (!isClicked) {
			isClicked = true;
			launchMenu();
		}
	}


	private Class getNavigatingFragmentClassName() {
		Class fragmentClass = HomePageFragment.class;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// getInt returns 0 when "type" is absent. Any value matching none of the three GCM
			// constants falls back to HomePageFragment.
			int value = extras.getInt("type");
			if (value == GCMConstants.TRENDING_TEAM) {
				fragmentClass = TwitterTrendTeams.class;
			} else if (value == GCMConstants.TRENDING_PLAYER) {
				fragmentClass = TwitterTrendPlayers.class;
			} else if (value == GCMConstants.VIRAL_TWEET) {
				fragmentClass = ViralTabFragment.class;
			}
		}
		return fragmentClass;
	}


	public void hideHeader() {
		findViewById(R.id.menu_header_layout).setVisibility(View.GONE);
	}

	public void showHeader() {
		findViewById(R.id.menu_header_layout).setVisibility(View.VISIBLE);
	}

	public void hideBranding() {
		findViewById(R.id.imageView1).setVisibility(View.GONE);
	}

	public void showBranding() {
		findViewById(R.id.imageView1).setVisibility(View.VISIBLE);
	}





	public void setHeaderTittle(String tittle) {
		TextView view = (TextView) findViewById(R.id.menu_header);
		view.setText(tittle);
	}

	public void hideBackNavigationButton() {
		findViewById(R.id.menu_button).setVisibility(View.GONE);
	}

	public void showBackNavigationButton() {
		findViewById(R.id.menu_button).setVisibility(View.VISIBLE);
	}

	public void launchMenu() {

		// The snapshot is taken first, while frame_background still shows the current screen. The
		// menu is then pushed onto the back stack, so back returns to the previous fragment.
		saveScreenshot();

		navigateToFragment(MenuFragment.class,true, null);



	}



	public void saveScreenshot() {
		Bitmap bitmap =Utils.getViewBitMap(frameLayout);

		SocialSoccerApplication globalVariable = (SocialSoccerApplication) getApplicationContext();
		globalVariable.saveCurrentScreenBitmap(bitmap);


	}
	public void showLoading(){
		ProgressBarUtils.showProgress(this);
	}
	public void hideLoading(){
		ProgressBarUtils.hideProgress(this);
	}


	/**
	 * These shorthand overloads always add to the back stack. The first one uses no animation.
	 */
	public void navigateToFragment(Class<?> className, Bundle bundle){
		navigateToFragment(className, true, bundle);
	}
	public void navigateToFragment(Class<?> className, Bundle bundle,int mAnimationType){
		navigateToFragment(className, true, bundle,mAnimationType);
	}
	public void setBackgroundImage(int resid){
		frameLayout.setBackgroundResource(resid);
	}
	public void navigateWithAnimation(Class<?> className,
									  boolean addToBackStack, Bundle bundle,
									  Integer[] animValues) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// Only the first two values are used, as the enter and exit animations. With fewer than
		// two values the transition is not animated.
		if(animValues.length>1){
			fragmentTransaction
					.setCustomAnimations(
							animValues[0], animValues[1]);

		}

		// Empties the whole back stack before the replace, so with addToBackStack the new fragment
		// becomes the only entry.
		removeFromBackStack();
		navigate(className, bundle, fragmentTransaction);
		if (addToBackStack) {
			fragmentTransaction.addToBackStack(className.toString());
		}

		fragmentTransaction.commitAllowingStateLoss();
	}
	public void navigateToFragment(Class<?> className,
								   boolean addToBackStack, Bundle bundle){
		navigateToFragment(className,addToBackStack,bundle,NO_ANIMATION);
	}

	public void navigateToFragment(Class<?> className,
								   boolean addToBackStack, Bundle bundle,int animationType) {

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// With NO_ANIMATION the helper is skipped entirely. Any other code goes to the helper,
		// which acts only on FADE_ANIMATION.
		if(animationType!=NO_ANIMATION){
			fragmentTransaction =	getAnimationTransactionManager(fragmentTransaction,animationType);
		}
		navigate(className, bundle, fragmentTransaction);

		if (addToBackStack) {
			fragmentTransaction.addToBackStack(className.toString());
		}

		fragmentTransaction.commitAllowingStateLoss();
	}

	public void navigateWithAnimationLocation(Class<?> className,
											  boolean addToBackStack, Bundle bundle,
											  Integer[] animValues) {
		FragmentManager fragmentManager = getSupportFragmentManager();

		// popBackStack only queues pops, so the count checked again below is still the old one.
		// With three entries, two pops are queued here and the check below queues a third, so
		// nothing remains below the new entry. With two entries, only one pop is queued.
		if (fragmentManager.getBackStackEntryCount()==3) {

			fragmentManager.popBackStack();
			fragmentManager.popBackStack();
		}

		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();

		if(animValues.length>1){
			fragmentTransaction
					.setCustomAnimations(
							animValues[0], animValues[1]);

		}

		if (fragmentManager.getBackStackEntryCount()>1) {

			fragmentManager.popBackStack();

		}

		navigate(className, bundle, fragmentTransaction);


		if (addToBackStack) {
			fragmentTransaction.addToBackStack(className.toString());
		}

		fragmentTransaction.commitAllowingStateLoss();
	}

	public void removeFromStack(String tag) {
		FragmentManager manager = getSupportFragmentManager();
		// A null tag pops only the top entry. Otherwise pending transactions run first, so an
		// entry committed just before is on the stack, and then that named entry and everything
		// above it are popped.
		if (tag == null) {
			manager.popBackStack();
		} else {
			manager.executePendingTransactions();
			manager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}

	}
	private FragmentTransaction getAnimationTransactionManager(FragmentTransaction fragmentTransaction,int mAnimType){
		if(mAnimType==FADE_ANIMATION){
			// The four-argument form also fades when the entry is later popped with back.
			fragmentTransaction.setCustomAnimations(
					android.R.anim.fade_in,
					android.R.anim.fade_out,
					android.R.anim.fade_in,
					android.R.anim.fade_out);
		}

		return fragmentTransaction;

	}
	private void showLog(String mMessage){
		// Logs only when BuildConfig.DEBUG is true.
		if(BuildConfig.DEBUG)

			Log.i("HomeScreen",mMessage);
	}

	public void navigateToRootFragment(Class<?> className) {
		setHeaderTittle("");
		FragmentManager fragmentManager = getSupportFragmentManager();

		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// A failure while clearing is swallowed so that the root fragment is still shown.
		try{
			removeFromBackStack();
		}catch(Exception e){

		}
		navigate(className,
				null,fragmentTransaction);
		// The root is itself put on the back stack, giving the count of one that onBackPressed
		// treats as the root.
		fragmentTransaction.addToBackStack(className.toString());
		fragmentTransaction.commitAllowingStateLoss();


	}
	private void removeFromBackStack() {
		FragmentManager fm=getSupportFragmentManager();
		// A null name with POP_BACK_STACK_INCLUSIVE pops every entry. Unlike the queued pops
		// elsewhere, the immediate variant does this before returning.
		fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		fm.executePendingTransactions();
	}

	public void closeMenuFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Pops the top entry, such as the menu added by launchMenu, only when at least one entry
		// exists.
		if (fragmentManager.getBackStackEntryCount()>0) {
			getSupportFragmentManager().popBackStack();
		}
	}

	private FragmentTransaction navigate(Class<?> className,
										 Bundle bundle, FragmentTransaction fragmentTransaction) {
		Fragment fragment = null;
		try {
			// Needs an accessible no-argument constructor. Construction errors are printed rather
			// than thrown.
			fragment = (Fragment) className.newInstance();

		} catch (InstantiationException e) {

			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();

		}

		if (bundle != null) {
			fragment.setArguments(bundle);
		}
		fragmentTransaction.replace(R.id.frame_container, fragment,
				className.toString());
		return fragmentTransaction;
	}

	@Override
	public void onBackPressed() {
		try {
			FragmentManager fragmentManager = getSupportFragmentManager();

			// One entry means only the root pushed by navigateToRootFragment remains.
			if (fragmentManager.getBackStackEntryCount() == 1) {
				new AlertDialog.Builder(this).setTitle("Quit")
						.setMessage("Leave SocialSoccer?")
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								((SocialSoccerApplication) HomeScreen.this.getApplicationContext()).setCurrentmenuItem(null);

								finish();

							}
						}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();

			} else {
				// With more than one entry, the default handling pops the top one.
				super.onBackPressed();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns a fresh snapshot of the same view that saveScreenshot captures.
	 */
	public Bitmap getDreamLayout(){
		return Utils.getViewBitMap(frameLayout);
	}
}
