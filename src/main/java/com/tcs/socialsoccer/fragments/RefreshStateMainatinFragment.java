/*
 * Acts as a placeholder screen that hands match details on to the match analysis activity and then
 * removes itself. On the first resume after creation with arguments, it copies every match value
 * into a new Bundle, starts MatchAnalysisScreen with a fade transition and sets the
 * "is_score_details_loaded" preference to 1. Clearing the stored arguments makes that launch
 * happen once, so the next resume, after the user comes back, takes the other branch. That branch
 * calls the HomeScreen's back handling and resets the preference to 0.
 */
package com.tcs.socialsoccer.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tcs.socialsoccer.HomeScreen;
import com.tcs.socialsoccer.MatchAnalysisScreen;
import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.utils.SharedPrefUtils;

public class RefreshStateMainatinFragment extends BaseFragment {
	
	/**
	 * Holds the arguments until the first onResume consumes them. Null afterwards switches
	 * onResume to the back-navigation branch.
	 */
	private Bundle bundle;
	/**
	 * The empty defaults only hold without arguments, because Bundle.getString returns null for a
	 * missing key and overwrites them.
	 */
	private String mMatchId = "";
	private String score1 = "";
	private String score2 = "";
	private String penalty1 = "";
	private String penalty2 = "";
	private String penaltyDescp = "";
	private String teamId1 = "";
	private String teamId2 = "";
	private String matchTime = "";
	private String teamName1 = "";
	private String teamName2 = "";
	private String matchCategoryName = "";
	/**
	 * Has no empty default, so it stays null when no arguments were given.
	 */
	private String hasPenalty;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getArguments();
		if (bundle != null) {
			mMatchId = bundle.getString("matchId");
			score1 = bundle.getString("score1");
			score2 = bundle.getString("score2");
			hasPenalty = bundle.getString("hasPenalty");
			penalty1 = bundle.getString("penalty1");
			penalty2 = bundle.getString("penalty2");
			penaltyDescp = bundle.getString("penaltyDescp");
			teamId1 = bundle.getString("teamId1");
			teamId2 = bundle.getString("teamId2");
			matchTime = bundle.getString("matchTime");
			teamName1 = bundle.getString("teamName1");
			teamName2 = bundle.getString("teamName2");
			matchCategoryName = bundle.getString("matchCategoryName");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.refresh_frag_layout, null);
	}

	@Override
	public void onResume() {
		super.onResume();
		hideBackNavigationButton();
		SharedPrefUtils.getIntFromPreference("is_score_details_loaded");
		if (bundle != null) {
			// First resume with match data: forward it to the match analysis screen
			if (mContext instanceof HomeScreen) {
				Bundle mBundle = new Bundle();
				mBundle.putString("matchId", mMatchId);
				mBundle.putString("score1", score1);
				mBundle.putString("score2", score2);
				mBundle.putString("hasPenalty", hasPenalty);
				mBundle.putString("penalty1", penalty1);
				mBundle.putString("penalty2", penalty2);
				mBundle.putString("penaltyDescp", penaltyDescp);
				mBundle.putString("teamId1", teamId1);
				mBundle.putString("teamId2", teamId2);
				mBundle.putString("matchTime", matchTime);
				mBundle.putString("teamName1", teamName1);
				mBundle.putString("teamName2", teamName2);
				mBundle.putString("matchCategoryName", matchCategoryName);
				HomeScreen mHomeScreen = (HomeScreen) mContext;
				Intent matchAnalysisIntent = new Intent(mContext, MatchAnalysisScreen.class);
				matchAnalysisIntent.putExtras(mBundle);
				mContext.startActivity(matchAnalysisIntent);
				// Must follow startActivity so the fade animations apply to that activity switch.
				mHomeScreen.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				// Records that the analysis screen was started; the else branch resets it to 0.
				SharedPrefUtils.putToPreference("is_score_details_loaded",
						1);
			}
			// Cleared even when the context is not a HomeScreen, so every later resume goes to the
			// else branch.
			bundle = null;
		} else {
			// Returning from the match analysis screen: leave this placeholder fragment
			if (mContext instanceof HomeScreen) {
				HomeScreen mHomeScreen = (HomeScreen) mContext;
				mHomeScreen.onBackPressed();
				SharedPrefUtils.putToPreference(
						"is_score_details_loaded", 0);
			}
		}
	}

}
