/*
 * Shows one match's header (scores, team names, flags, kickoff date and time, and a penalty result
 * when there is one) above a tabbed pager of match pages, and keeps that header current while the
 * screen is in front. onViewCreated reads MatchDetails and the match id from the arguments, fills
 * the header, tells the host MatchAnalysisScreen the title and whether predicting is allowed, and
 * then builds the pager in setUpTab. The receiver is registered in onResume and removed in
 * onPause, so "UpdateMatch" broadcasts are handled only while the fragment is resumed. Each update
 * rereads the match from the RequestHelper cache by matchId and repaints the scores, the penalty
 * row and the predict button. Orientation is also set from here: tab 1 turns the sensor off, the
 * other tabs turn it back on, and landscape hides the header and indicator and jumps to page 0.
 */
package com.tcs.socialsoccer.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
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
import com.tcs.socialsoccer.adapter.DuringMatchTabsPagerAdapter;
import com.tcs.socialsoccer.bean.MatchDetails;
import com.tcs.socialsoccer.utils.ImageUtils;
import com.tcs.socialsoccer.utils.Utils;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;
import com.viewpagerindicator.TabPageIndicator;

public class DuringMatchTabFragment extends Fragment {
	
	/**
	 * Comes from the "matchData" argument and is replaced on each update broadcast; setUpTab hands
	 * it to the pager adapter. onViewCreated reads it without a null check, so the arguments must
	 * carry it.
	 */
	private MatchDetails matchDet;
	/**
	 * Stays empty unless the arguments supply "matchId"; it is the cache key read by the receiver
	 * and is also passed to the pager adapter.
	 */
	private String matchId = "";
	private TabPageIndicator pageIndicator;
	private ViewPager viewPager;
	private RelativeLayout topLayout;
	private RequestHelper requesttHelper;
	private TextView team1Score;
	private TextView team2Score;
	/**
	 * Host activity captured in onAttach and used when loading the flag images.
	 */
	private Context context;
	private TextView penaltyScore;
	private TextView penaltyDesc;

	public static Fragment newInstance() {
		return new DuringMatchTabFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so layout params from the container are not applied to the root
		// view.
		return inflater.inflate(R.layout.player_compare,
				null);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		topLayout = (RelativeLayout) view.findViewById(R.id.topLayout);
		team1Score = (TextView) view.findViewById(R.id.team1_score);
		team2Score = (TextView) view.findViewById(R.id.team2_score);
		TextView scoreCardTitle = (TextView) view
				.findViewById(R.id.group_title);
		TextView team1Name = (TextView) view.findViewById(R.id.Team1Name);
		TextView team2Name = (TextView) view.findViewById(R.id.Team2Name);
		ImageView imViewTeamFlag1 = (ImageView) view
				.findViewById(R.id.item_image1);
		ImageView imViewTeamFlag2 = (ImageView) view
				.findViewById(R.id.item_image2);
		penaltyDesc = (TextView)view.findViewById(R.id.penaltyLabel);
		penaltyScore = (TextView)view.findViewById(R.id.penaltyScore);

		pageIndicator = (TabPageIndicator) view.findViewById(R.id.indicator);
		viewPager = (ViewPager) view.findViewById(R.id.pager);
		viewPager.setCurrentItem(viewPager.getCurrentItem());
		// swiping between pages is disabled; only the tab indicator switches pages
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		pageIndicator.setVisibility(View.VISIBLE);
		// The bundle must hold "matchData": when it is absent, matchDet stays null and the header
		// lines below read it directly.
		Bundle bundle = getArguments();
		if (bundle != null) {
			matchDet = (MatchDetails) bundle.getSerializable("matchData");
			matchId = bundle.getString("matchId");
		}
		requesttHelper = new RequestHelper(getActivity());
		team1Score.setText(matchDet.getScoreA());
		team2Score.setText(matchDet.getScoreB());
		team1Name.setText(matchDet.getTeamNameA());
		team2Name.setText(matchDet.getTeamNameB());
		String penaltyStatus = matchDet.getPenaltyStatus();
		// The penalty row appears only when penaltyStatus equals "true", in any case; null, empty
		// or any other value sets both views to GONE so they take no space. Example: penalty1 "4"
		// and penalty2 "3" give "(4:3)".
		if(!TextUtils.isEmpty(penaltyStatus) && penaltyStatus.equalsIgnoreCase("true")){
			
		
		penaltyDesc.setVisibility(View.VISIBLE);
		penaltyScore.setVisibility(View.VISIBLE);
		penaltyDesc.setText(matchDet.getPenaltyDescp());
		penaltyScore.setText("("+matchDet.getPenalty1()+":"+matchDet.getPenalty2()+")");
		}else {
			penaltyDesc.setVisibility(View.GONE);
			penaltyScore.setVisibility(View.GONE);	
		}
		// If the match time can't be formatted, the exception is dropped and the title keeps its
		// layout text.
		try {
			String date = Utils.covertStringtoDate(matchDet.getMatchTime());
			String time = Utils.covertStringtoTime(matchDet.getMatchTime());

			scoreCardTitle.setText(date + " " + time);

		} catch (Exception e) {
		}
		// show/hide predict button based on flag in match details
		if (matchDet.getIsPredictionAllowed().equalsIgnoreCase("true"))
			((MatchAnalysisScreen) getActivity()).enablePredictButton();
		else
			((MatchAnalysisScreen) getActivity()).disablePredictButton();

		// set Image
		ImageUtils
				.loadImage(
						context,
						"https://soccerapp.example/SoccerApp/webService/trend/getFileById/" + matchDet.getTeamIdA(),
						imViewTeamFlag1);

		ImageUtils
				.loadImage(
						context,
						"https://soccerapp.example/SoccerApp/webService/trend/getFileById/" + matchDet.getTeamIdB(),
						imViewTeamFlag2);

		((MatchAnalysisScreen) getActivity()).setHeaderTittle(matchDet
				.getMatchCategoryName());
		// Runs last, so the adapter gets the matchDet and matchId already read from the arguments.
		setUpTab();

	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape gives the first page the whole screen by hiding the score header, the tabs and
		// the activity header. Portrait restores them but leaves the pager on whatever page it is
		// showing.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			topLayout.setVisibility(View.GONE);
			pageIndicator.setVisibility(View.GONE);
			((MatchAnalysisScreen) getActivity()).hideHeader();
			viewPager.setCurrentItem(0);
		}

		else {
			topLayout.setVisibility(View.VISIBLE);
			pageIndicator.setVisibility(View.VISIBLE);
			((MatchAnalysisScreen) getActivity()).showHeader();

		}

	}

	/**
	 * Handles "UpdateMatch" local broadcasts; only the scores, penalty row and predict button are
	 * refreshed, not the names, flags or title.
	 */
	private BroadcastReceiver reciever_matchUpdate = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("UpdateMatch")) {
				try {
					// Any failure, such as no cached entry or JSON that can't be parsed, is
					// printed, and the views keep their previous values.
					String matchCache = requesttHelper.readMatchFromCache(
							getActivity(), matchId);
					matchDet = requesttHelper.parseMatchDetails(matchCache);

					team1Score.setText(matchDet.getScoreA());
					team2Score.setText(matchDet.getScoreB());
					String penaltyStatus = matchDet.getPenaltyStatus();
					if(!TextUtils.isEmpty(penaltyStatus) && penaltyStatus.equalsIgnoreCase("true")){
						
				
					penaltyDesc.setVisibility(View.VISIBLE);
					penaltyScore.setVisibility(View.VISIBLE);
					penaltyDesc.setText(matchDet.getPenaltyDescp());
					penaltyScore.setText("("+matchDet.getPenalty1()+":"+matchDet.getPenalty2()+")");
					}else {
						penaltyDesc.setVisibility(View.GONE);
						penaltyScore.setVisibility(View.GONE);	
					}
					if (matchDet.getIsPredictionAllowed().equalsIgnoreCase(
							"true"))
						((MatchAnalysisScreen) getActivity())
								.enablePredictButton();
					else
						((MatchAnalysisScreen) getActivity())
								.disablePredictButton();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Registration here pairs with the unregister in onPause, so the receiver is never held
		// twice.
		registerListener();
	}

	@Override
	public void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
				reciever_matchUpdate);
	}

	private void registerListener() {
		IntentFilter filterBadge = new IntentFilter();
		filterBadge.addAction("UpdateMatch");

		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				reciever_matchUpdate, filterBadge);
	}

	private void setUpTab() {
		DuringMatchTabsPagerAdapter tabsAdapter = new DuringMatchTabsPagerAdapter(
				getChildFragmentManager(), matchId, matchDet);
		viewPager.setAdapter(tabsAdapter);
		// Keeps one page on each side of the current one alive.
		viewPager.setOffscreenPageLimit(1);
		pageIndicator.setViewPager(viewPager);
		// Choosing tab 1 locks the current orientation with NOSENSOR, and any other tab lets the
		// device sensor rotate the screen again.
		pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				viewPager.setCurrentItem(pos);
				if (pos == 1)
					getActivity().setRequestedOrientation(
							ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
				else
					getActivity().setRequestedOrientation(
							ActivityInfo.SCREEN_ORIENTATION_SENSOR);

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

}
