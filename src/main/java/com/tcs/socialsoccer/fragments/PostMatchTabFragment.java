/*
 * Shows a finished match's score header above tab pages from PostMatchTabsPagerAdapter, with the
 * match details re-read from the cache by RequestHelper instead of the copy passed in the
 * arguments. onAttach keeps the activity as context. onViewCreated binds the score, team, penalty
 * and flag views, builds the pager through setUpTab, and locks orientation. Selecting tab 1 lets
 * the sensor rotate the screen. onConfigurationChanged then hides the header and tab strip in
 * landscape, forcing page 1, and restores them in portrait, also toggling the host
 * MatchAnalysisScreen's own header.
 */
package com.tcs.socialsoccer.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tcs.socialsoccer.MatchAnalysisScreen;
import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.adapter.PostMatchTabsPagerAdapter;
import com.tcs.socialsoccer.bean.MatchDetails;
import com.tcs.socialsoccer.utils.ImageUtils;
import com.tcs.socialsoccer.utils.Utils;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;
import com.viewpagerindicator.TabPageIndicator;

public class PostMatchTabFragment extends Fragment {
	private TabPageIndicator pageIndicator;
	private ViewPager viewPager;
	private Context context;
	private RelativeLayout topLayout;
	/**
	 * Starts empty and is replaced by the "matchId" argument; it keys the cache read and is handed
	 * to the pager adapter.
	 */
	String matchId = "";
	RequestHelper requestHelper;
	MatchDetails matchDet;

	
	
	public static Fragment newInstance(){
		return new PostMatchTabFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent; the fragment manager attaches the returned view to the
		// container itself.
		return inflater.inflate(R.layout.player_compare, null);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for the ImageUtils.loadImage calls that fetch the team flags.
		context = activity;
		
	}
	
	/**
	 * Relies on topLayout, pageIndicator and viewPager set in onViewCreated, and on the host being
	 * a MatchAnalysisScreen because of the casts below.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			topLayout.setVisibility(View.GONE);
			pageIndicator.setVisibility(View.GONE);
			// Landscape forces page 1, the same tab whose selection switches the activity to
			// sensor orientation in setUpTab.
			viewPager.setCurrentItem(1);
			((MatchAnalysisScreen)getActivity()).hideHeader();
			
		} else {
			topLayout.setVisibility(View.VISIBLE);
			pageIndicator.setVisibility(View.VISIBLE);
			((MatchAnalysisScreen)getActivity()).showHeader();
		}
	
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		topLayout = (RelativeLayout) view.findViewById(R.id.topLayout);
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
			// This value is overwritten by the cache parse below, so only matchId from the bundle
			// affects what is shown.
			matchDet = (MatchDetails)bundle.getSerializable("matchData");
			matchId = bundle.getString("matchId");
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
		pageIndicator.setVisibility(View.VISIBLE);

		requestHelper = new RequestHelper(getActivity());
		// The cached match is looked up by matchId; every line below dereferences the parsed
		// matchDet, so the cache must hold a parsable entry for this id.
		String cacheString = requestHelper.readMatchFromCache(getActivity(), matchId);
		matchDet = requestHelper.parseMatchDetails(cacheString);
		
		
		// Must follow the cache parse, because the adapter is built with this matchDet and
		// matchId.
		setUpTab();

		team1Score.setText(matchDet.getScoreA());
		team2Score.setText(matchDet.getScoreB());
		team1Name.setText(matchDet.getTeamNameA());
		team2Name.setText(matchDet.getTeamNameB());
		String penaltyStatus = matchDet.getPenaltyStatus();
		// Penalties show only when the status is "true" in any letter case, such as "TRUE"; null
		// or empty hides both views. With penalties 4 and 3 the score reads "(4:3)".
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
		// Each flag is fetched by appending the team id to a fixed image endpoint.
		ImageUtils.loadImage(context, "https://media.example/SoccerApp/webService/trend/getFileById/" + matchDet.getTeamIdA(), imViewTeamFlag1);
		ImageUtils.loadImage(context, "https://media.example/SoccerApp/webService/trend/getFileById/" + matchDet.getTeamIdB(), imViewTeamFlag2);
		
		((MatchAnalysisScreen)getActivity()).setHeaderTittle(matchDet.getMatchCategoryName());
		
		// Holds the current orientation until tab 1 is selected.
		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		
		// Date and time both come from the same match time string; if either conversion throws,
		// the title keeps its layout text.
		try{
			String matchDate = Utils.covertStringtoDate(matchDet.getMatchTime());
			String matchTime = Utils.covertStringtoTime(matchDet.getMatchTime());
			scoreCardTitle.setText(matchDate+" "+matchTime);
		}catch(Exception e){}

	}
	
	

	private void setUpTab(){
		// The adapter needs the child fragment manager because its pages are fragments nested
		// inside this one.
		PostMatchTabsPagerAdapter tabsAdapter = new PostMatchTabsPagerAdapter(getChildFragmentManager(), matchId,matchDet);
		viewPager.setAdapter(tabsAdapter);
		viewPager.setOffscreenPageLimit(1);
		// The adapter is set on the pager first, so the indicator has pages to build its tabs
		// from.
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
				viewPager.setCurrentItem(pos);
				if(pos==1)
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				else
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

			}

		});

	}

	
	

}
