/*
 * Shows the header for an upcoming match, with team names, flags, kickoff date and time, and "-"
 * for the scores. Below it are pages from PreMatchTabsPagerAdapter, built from the MatchDetails
 * taken directly from the "matchData" argument. Orientation is locked, the tab strip is hidden and
 * the pager consumes touches, so the visible page changes only when code selects one. The
 * prediction flag in the match details decides whether the host MatchAnalysisScreen's predict
 * button is enabled.
 */
package com.tcs.socialsoccer.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tcs.socialsoccer.MatchAnalysisScreen;
import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.adapter.PreMatchTabsPagerAdapter;
import com.tcs.socialsoccer.bean.MatchDetails;
import com.tcs.socialsoccer.utils.ImageUtils;
import com.tcs.socialsoccer.utils.Utils;
import com.viewpagerindicator.TabPageIndicator;

public class PreMatchTabFragment extends Fragment {
	private TabPageIndicator pageIndicator;
	private ViewPager viewPager;
	private Context context;
	/**
	 * Empty unless the arguments supply "matchId"; here it is only handed to the pager adapter.
	 */
	String matchId = "";
	
	/**
	 * Required from the arguments, since onViewCreated dereferences it without a null check.
	 */
	MatchDetails matchDet;
	public static Fragment newInstance(){
		return new PreMatchTabFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.player_compare, null);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Nothing in this fragment switches the sensor back on, so the screen stays in its current
		// orientation.
		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		TextView team1Score = (TextView) view.findViewById(R.id.team1_score);
		TextView team2Score = (TextView) view.findViewById(R.id.team2_score);
		TextView scoreCardTitle = (TextView) view.findViewById(R.id.group_title);
		TextView team1Name = (TextView) view.findViewById(R.id.Team1Name);
		TextView team2Name = (TextView) view.findViewById(R.id.Team2Name);
		ImageView imViewTeamFlag1 = (ImageView) view.findViewById(R.id.item_image1);
		ImageView imViewTeamFlag2 = (ImageView) view.findViewById(R.id.item_image2);
		TextView penaltyDesc = (TextView) view.findViewById(R.id.penaltyLabel);
		TextView penaltyScore = (TextView) view.findViewById(R.id.penaltyScore);
		
		
		Bundle bundle = getArguments();
		if (bundle != null) {
		
			matchId = bundle.getString("matchId");
			matchDet = (MatchDetails)bundle.getSerializable("matchData");
		}
		
		pageIndicator = (TabPageIndicator)view.findViewById(R.id.indicator);
		viewPager = (ViewPager) view.findViewById(R.id.pager);
		viewPager.setCurrentItem(viewPager.getCurrentItem());
		// Consume touches so pages cannot be swiped
		viewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
	// The indicator is hidden but still bound to the pager in setUpTab, so its page-change
	// listener remains registered.
	pageIndicator.setVisibility(View.GONE);

		setUpTab();

		// Scores are dashes, not values from matchDet.
		team1Score.setText("-");
		team2Score.setText("-");
		team1Name.setText(matchDet.getTeamNameA());
		team2Name.setText(matchDet.getTeamNameB());
		String penaltyStatus = matchDet.getPenaltyStatus();
		// Penalties show only when the status is "true" in any letter case; with penalties 5 and 4
		// the text is "(5:4)".
		if(!TextUtils.isEmpty(penaltyStatus)&&penaltyStatus.equalsIgnoreCase("true"))
		{
			penaltyDesc.setVisibility(View.VISIBLE);
			penaltyScore.setVisibility(View.VISIBLE);
			penaltyDesc.setText(matchDet.getPenaltyDescp());
			penaltyScore.setText("("+matchDet.getPenalty1()+":"+ matchDet.getPenalty2()+")");
			
		}
		else
		{
			penaltyDesc.setVisibility(View.GONE);
			penaltyScore.setVisibility(View.GONE);
		}
		// Each flag is fetched by appending the team id to a fixed image endpoint, using the
		// context stored in onAttach.
		ImageUtils.loadImage(context, "https://media.example/SoccerApp/webService/trend/getFileById/" + matchDet.getTeamIdA(), imViewTeamFlag1);
		ImageUtils.loadImage(context, "https://media.example/SoccerApp/webService/trend/getFileById/" + matchDet.getTeamIdB(), imViewTeamFlag2);
		
		((MatchAnalysisScreen)getActivity()).setHeaderTittle(matchDet.getMatchCategoryName());
		// If either date or time conversion throws, the title keeps its layout text.
		try{
			String matchDate = Utils.covertStringtoDate(matchDet.getMatchTime());
			String matchTime = Utils.covertStringtoTime(matchDet.getMatchTime());
			scoreCardTitle.setText(matchDate+" "+matchTime);
		}catch(Exception e){}
		
		// The check is called on the flag itself, so the flag must be non-null; "true" in any
		// letter case enables the button, and any other value disables it.
		if(matchDet.getIsPredictionAllowed().equalsIgnoreCase("true"))
			((MatchAnalysisScreen)getActivity()).enablePredictButton();
		else
			((MatchAnalysisScreen)getActivity()).disablePredictButton();
		
		
		
		

	}
	
	private void setUpTab(){
	

		PreMatchTabsPagerAdapter tabsAdapter = new PreMatchTabsPagerAdapter(getChildFragmentManager(), matchId,matchDet);
		// The adapter must be set before the indicator binds to the pager, so the indicator can
		// build its tabs from it.
		viewPager.setAdapter(tabsAdapter);
		viewPager.setOffscreenPageLimit(1);
		pageIndicator.setViewPager(viewPager);
		pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {


			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {


			}

			@Override
			public void onPageSelected(int pos) {
				// Keeps the pager on the tab picked in the indicator; no orientation change is
				// made here.
				viewPager.setCurrentItem(pos);

			}

		});

	}

	

}
