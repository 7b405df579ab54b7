/*
 * Records how long certain screens stay open. Each subclass gets a fixed screen name from its
 * runtime type, the start time is saved when the activity is created, and the end time is saved
 * when it is destroyed. Activities that match none of the listed types get a null name and are not
 * tracked.
 */
package com.tcs.socialsoccer;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.tcs.socialsoccer.utils.ScreenActivityHelper;

public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * Set once in onCreate. onDestroy checks it, so only screens that recorded a start also record
	 * an end.
	 */
	String screenName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenName = getScreenName();
		if (screenName != null) {
			ScreenActivityHelper.INSTANCE.saveScreenActivityStart(this,
					screenName, System.currentTimeMillis());
		}
	}

	@Override
	protected void onDestroy() {
		if (screenName != null) {
			ScreenActivityHelper.INSTANCE.saveScreenActivityEnd(this,
					System.currentTimeMillis());
		}
		super.onDestroy();
	}

	private String getScreenName() {
		String screenName = null;

		// The checks run in order and the first matching type wins.
		if (this instanceof SocialSoccerApplicationStatusActivity) {
			screenName = "Expiry";

		} else if (this instanceof PredictScore) {
			screenName = "PredictScreen";

		} else if (this instanceof PredictScoreShare) {
			screenName = "PredictShare";

		} else if (this instanceof LocationActivity) {
			screenName = "Location";

		} else if (this instanceof MatchAnalysisScreen) {
			screenName = "MatchAnalysis";

		} else if (this instanceof PlayerSelectionActivtiy) {
			screenName = "FavouritePlayerWizzard";

		} else if (this instanceof SelectedPlayerListActivtiy) {
			screenName = "FavouritePlayerList";

		} else if (this instanceof TeamSelectionActivtiy) {
			screenName = "FavouriteTeamList";

		} else if (this instanceof SoccerSharePopUp) {
			screenName = "CommonShare";

		} else if (this instanceof About) {
			screenName = "AboutScreen";

		} 
		
		return screenName;
	}
}
