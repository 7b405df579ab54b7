/*
 * Serves as the shared parent of screens hosted by HomeScreen: it keeps the host activity from
 * onAttach and forwards header, back-button and loading calls to it by casting. Each subclass that
 * getScreenName recognises has its visit recorded, with a start time in onCreate and an end time
 * in onDestroyView. Tiles animate after a random delay (startAnimation) as a grow-then-pulse
 * (initAnimation). A touch fades the other siblings and opens FavoriteAnalysis with the touched
 * team or player. List-mode choices persist in one SharedPreferences file shared by all
 * subclasses.
 */
package com.tcs.socialsoccer.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.tcs.socialsoccer.HomeScreen;
import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.bean.TrendingTeam;
import com.tcs.socialsoccer.utils.ScreenActivityHelper;
import com.tcs.socialsoccer.widget.DrawCirclesView;

import java.io.Serializable;
import java.util.Random;

import org.json.JSONObject;

public abstract class BaseFragment extends Fragment {
	/**
	 * Host activity, set in onAttach before onCreate runs; the header, loading and back-button
	 * helpers cast it to HomeScreen and throw ClassCastException under any other host.
	 */
	protected Context mContext;
	/**
	 * Tracking name from getScreenName; null means no start or end record is written.
	 */
	String screenName;
	protected int[] idArray = new int[] { R.id.button1, R.id.button2,
			R.id.button3, R.id.button4, R.id.button5, R.id.button6 };
	private boolean isFromSentimentTrend;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs mContext, which onAttach has already set, since a fragment is attached before it
		// is created.
		screenName = getScreenName();
		if (screenName != null)
			ScreenActivityHelper.INSTANCE.saveScreenActivityStart(mContext,
					screenName, System.currentTimeMillis());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	protected void setHeaderTittle(String tittle) {
		((HomeScreen) mContext).setHeaderTittle(tittle);
	}

	/**
	 * Every subclass view gets the header and back button shown, so a subclass that wants them
	 * hidden must call the hide methods after super.onViewCreated.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		showHeader();
		showBackNavigationButton();

	}

	/**
	 * Truncates toward zero rather than rounding, through an int of hundredths: "3.14159" gives
	 * 314 and "3.14", "-1.239" gives -123 and "-1.23", and "2.5" gives "2.5" with no padding zero.
	 * A non-numeric string throws NumberFormatException.
	 */
	protected String roundTo2DecPlaces(String val) {
		int floatProb = (int) (Float.parseFloat(val) * 100);
		float floatans = floatProb / (float) 100;
		return String.valueOf(floatans);
	}

	/**
	 * Shows the loading dialog.
	 */
	protected void showLoading() {
		((HomeScreen) mContext).showLoading();
	}

	/**
	 * Hides the loading dialog.
	 */
	protected void hideLoading() {
		((HomeScreen) mContext).hideLoading();
	}

	/**
	 * Hide backNavigationButton.
	 */
	public void hideBackNavigationButton() {
		((HomeScreen) mContext).hideBackNavigationButton();

	}

	/**
	 * check whether string is valid JSON.
	 */
	protected boolean IsJsonString(String str) {
		// Only a JSON object counts: "[1]" or plain text fails to parse, and any exception,
		// including one for null, yields false.
		try {

			new JSONObject(str);

			return true;

		} catch (Exception e) {

			return false;

		}

	}

	/**
	 * Show backNavigationButton.
	 */
	public void showBackNavigationButton() {
		((HomeScreen) mContext).showBackNavigationButton();
	}

	/**
	 * Hide header.
	 */
	public void hideHeader() {
		((HomeScreen) mContext).hideHeader();
	}

	/**
	 * show header.
	 */
	public void showHeader() {
		((HomeScreen) mContext).showHeader();
	}
	
	@Override
	public void onDestroyView() {
		// Closes the record opened in onCreate before the view is torn down; the end call takes
		// only a time, no name.
		if (screenName != null)
			ScreenActivityHelper.INSTANCE.saveScreenActivityEnd(mContext,
					System.currentTimeMillis());

		super.onDestroyView();
		((HomeScreen) getActivity()).hideLoading();
	}

	/**
	 * The type Navigation list change listener.
	 */
	public interface NavigationListChangeListener {

		/**
		 * On navigation item click.
		 *
		 * @param newNavPosition
		 *            the new nav position
		 * @param navigation
		 *            the navigation
		 */
		void onItemSelected(int newNavPosition, String navigation);
	}

	/**
	 * The delay is one to five steps of 80 ms, so the timer runs 580 to 900 ms. With a 1000 ms
	 * interval and an empty onTick it acts only as a one-shot delay before initAnimation.
	 */
	void startAnimation(View view) {
		int delay = new Random().nextInt(5) + 1;
		delay = delay * 80;
		CountDownTimer time = new CountDownTimer(500 + delay, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				initAnimation(view);
			}
		};
		time.start();
	}

	/**
	 * Fades every sibling of the touched view to alpha 0 over 400 ms with deceleration. Siblings
	 * are matched by id, so a sibling sharing the touched view's id, such as two views both
	 * without an id, stays visible.
	 */
	void hideOthers(View touchedView) {
		ObjectAnimator scaleDownX = null;
		AnimatorSet bouncer = new AnimatorSet();
		View view = null;
		ViewGroup parent = (ViewGroup) touchedView.getParent();
		for (int i = 0; i < parent.getChildCount(); i++) {
			view = parent.getChildAt(i);
			if (view.getId() != touchedView.getId()) {
				scaleDownX = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
				bouncer.play(scaleDownX);
				bouncer.setInterpolator(new DecelerateInterpolator());
				bouncer.setDuration(400);
				bouncer.start();

			}
		}
	}

	/**
	 * A null view skips the fade but still navigates. Only a TrendingTeam goes under
	 * "trendingTeam" with fromTeam true; any other object, null included, goes under
	 * "trendingPlayer" with fromTeam false.
	 */
	void startNavigationAnimation(View view, Serializable object) {

		if (view != null) {
			hideOthers(view);
		}
		Bundle bundle = new Bundle();
		if (object instanceof TrendingTeam) {
			bundle.putSerializable("trendingTeam", object);
			bundle.putBoolean("fromTeam", true);

			HomeScreen homeScreen = (HomeScreen) getActivity();
			homeScreen
					.navigateToFragment(FavoriteAnalysis.class, bundle);
		} else {

			bundle.putSerializable("trendingPlayer", object);
			bundle.putBoolean("fromTeam", false);
			HomeScreen homeScreen = (HomeScreen) getActivity();
			homeScreen
					.navigateToFragment(FavoriteAnalysis.class, bundle);
		}

	}

	/**
	 * Two stages: both axes grow from 0.5 to 1, then a pulse to 1.05 and back. setDuration on the
	 * set applies to each child, so each stage takes 450 to 454 ms (350 plus 100 plus 0 to 4).
	 */
	void initAnimation(final View view) {
		ObjectAnimator firstScaleX = ObjectAnimator.ofFloat(view, "scaleX",
				(float) 0.5, 1);
		ObjectAnimator firstScaleY = ObjectAnimator.ofFloat(view, "scaleY",
				(float) 0.5, 1);
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f,
				1.05f, 1.0f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f,
				1.05f, 1.0f);

		Random random = new Random();
		AnimatorSet bouncer = new AnimatorSet();
		bouncer.play(firstScaleY).with(firstScaleX);
		bouncer.play(scaleX).with(scaleY).after(firstScaleX);
		bouncer.setInterpolator(new DecelerateInterpolator());
		int delay = random.nextInt(5) + 100;
		bouncer.setDuration(350 + delay);
		bouncer.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				// A view left invisible stays so until its own animation starts. At that moment
				// the view with id 34 is also removed from the fragment's root, if present.
				view.setVisibility(View.VISIBLE);
				ViewGroup group = (ViewGroup) BaseFragment.this.getView();
				if (BaseFragment.this.getView() != null
						&& BaseFragment.this.getView().findViewById(34) != null)
					group.removeView(BaseFragment.this.getView().findViewById(
							34));

			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Once both stages end, a DrawCirclesView gets its footer built; other views need
				// nothing more.
				if (view instanceof DrawCirclesView) {
					DrawCirclesView circlesView = (DrawCirclesView) view;
					circlesView.createFooterView();
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		bouncer.start();
	}

	/**
	 * Party and people trend screens keep separate flags in the "com.ielect.viewmode" file; an
	 * unset flag reads as false.
	 */
	protected boolean isListModeTrend(boolean forParty) {
		boolean isListMode = false;
		SharedPreferences sh_Pref = mContext.getSharedPreferences(
				"com.ielect.viewmode", Context.MODE_PRIVATE);
		if (forParty)
			isListMode = sh_Pref.getBoolean("trendislistParty", false);
		else
			isListMode = sh_Pref.getBoolean("trendislistPeople", false);
		return isListMode;
	}

	/**
	 * commit writes synchronously, so the choice is stored before returning; the forParty value
	 * must match the one given to isListModeTrend to hit the same key.
	 */
	protected void setListModeTrend(boolean isListmode, boolean forParty) {
		SharedPreferences sh_Pref = mContext.getSharedPreferences(
				"com.ielect.viewmode", Context.MODE_PRIVATE);
		SharedPreferences.Editor toEdit = sh_Pref.edit();
		if (forParty)
			toEdit.putBoolean("trendislistParty", isListmode);
		else
			toEdit.putBoolean("trendislistPeople", isListmode);
		toEdit.commit();
	}

	/**
	 * Celebrity mode uses its own key in the same file, also defaulting to false.
	 */
	protected boolean isListModeCelebrity() {
		SharedPreferences sh_Pref = mContext.getSharedPreferences(
				"com.ielect.viewmode", Context.MODE_PRIVATE);
		return sh_Pref.getBoolean("celebrityislistmode", false);
	}

	protected void setListModeCelebrity(boolean isListmode) {
		SharedPreferences sh_Pref = mContext.getSharedPreferences(
				"com.ielect.viewmode", Context.MODE_PRIVATE);
		SharedPreferences.Editor toEdit = sh_Pref.edit();
		toEdit.putBoolean("celebrityislistmode", isListmode);
		toEdit.commit();

	}

	/**
	 * Does nothing here; subclasses can override it.
	 */
	public void switchViewMode(boolean listMode) {
	}

	/**
	 * Maps the concrete subclass to its tracking name, and the first matching instanceof wins. Any
	 * unlisted subclass gets null and is not tracked.
	 */
	private String getScreenName() {
		String screenName = null;
		if (this instanceof TwitterTrendPlayers) {
			screenName = "TopTrendingPlayer";
		} else if (this instanceof TwitterTrendTeams) {
			screenName = "TopTrendingTeam";
		} else if (this instanceof ViralTabFragment) {
			screenName = "ViralTweets";
		} else if (this instanceof PunditListFragment) {
			screenName = "PanditsPage";
		} else if (this instanceof PunditTweetFragment) {
			screenName = "PanditsTweets";
		} else if (this instanceof MatchScheduleMainFragment) {
			screenName = "MatchSchedule";
		} else if (this instanceof HomePageFragment) {
			screenName = "HomeScreen";
		} else if (this instanceof TwitterTimeLineFragment) {
			screenName = "TwitterTimeLine";
		} else if (this instanceof SettingFragment) {
			screenName = "Settings";
		} else if (this instanceof DreamTeamFragment) {
			screenName = "DreamEleven";
		} else if (this instanceof SelfieSelectionFragment) {
			screenName = "SelfieSourceSelection";
		} else if (this instanceof LocationsFragment) {
			screenName = "PopularPlayerLocations";
		} else if (this instanceof TwitterTrendPlayerLocation) {
			screenName = "PopularPlayersInLocation";
		} else if (this instanceof PlayerLocationFragment) {
			screenName = "PopularLocationsOfPlayer";
		}
		return screenName;
	}
}
