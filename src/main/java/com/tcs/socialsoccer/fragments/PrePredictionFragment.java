/*
 * Shows a match's prediction split as a pie chart and a slide-up popup of pundit tweets.
 * onViewCreated takes the match id and MatchDetails from the fragment arguments, binds the views,
 * fills the tweet list and draws the chart once. Between onResume and onPause a local receiver
 * listens for "UpdateMatch", re-reads that match from RequestHelper's cache and redraws.
 * drawPieChart splits the share entries by team identifier into team A, neutral and team B, and
 * calculatePercentages returns slice values in that same order, so labels, colors and values line
 * up by index. The chart appears only when shares exist and hasPrediction is true; otherwise the
 * no-chart text takes its place.
 */
package com.tcs.socialsoccer.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.adapter.TweetAdapter;
import com.tcs.socialsoccer.bean.MatchDetails;
import com.tcs.socialsoccer.bean.PieChartShare;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class PrePredictionFragment extends Fragment implements
		Animation.AnimationListener {

	private GraphicalView pieChart;
	private TextView txtVwTeamA, txtVwTeamB, txtVwUserPred, txtVwDraw;
	private View circleVwBlue, circleVwYellow, circleVwDraw;
	private ListView twtList;
	private LinearLayout tweetshowLayout, popupLayout, pieChartLyt;
	private Animation topDown, bottomUp;
	/**
	 * Set from this fragment's match in onViewCreated, and read by its receiver too.
	 */
	private boolean hasPrediction = true;
	private ImageView popupCloseVw;
	private String matchId = "";
	private TextView emptyView, noPiechart;
	private RequestHelper reqHelper;
	private MatchDetails matchDet;
	boolean isExpanded = false;
	private Context mContext;
	/**
	 * Runs on each "UpdateMatch" local broadcast while the fragment is resumed. It relies on
	 * reqHelper and matchId, which onViewCreated sets before onResume registers it. Any failure in
	 * reading, parsing or drawing is only logged, with no retry.
	 */
	private BroadcastReceiver reciever_matchUpdate = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("UpdateMatch")) {
				try {
					String latestCache = reqHelper.readMatchFromCache(
							getActivity(), matchId);
					// The new matchDet replaces the one from the arguments, and later taps on the
					// tweet bar check it for an empty tweet list.
					matchDet = reqHelper.parseMatchDetails(latestCache);
					if (matchDet.getArrPieChartShare() != null
							&& matchDet.getArrPieChartShare().size() > 0
							&& hasPrediction) {
						// drawPieChart adds a new chart view on every call, so the old one is
						// removed first; otherwise the charts would stack in the layout.
						pieChartLyt.removeAllViews();
						drawPieChart();
						circleVwBlue.setVisibility(View.VISIBLE);
						circleVwYellow.setVisibility(View.VISIBLE);
						circleVwDraw.setVisibility(View.VISIBLE);
						noPiechart.setVisibility(View.GONE);
					} else {
						pieChartLyt.removeAllViews();
						circleVwBlue.setVisibility(View.GONE);
						circleVwYellow.setVisibility(View.GONE);
						circleVwDraw.setVisibility(View.GONE);
						noPiechart.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	};

	/**
	 * Returns an instance with no arguments. onViewCreated reads matchDet from the arguments and
	 * dereferences it, so the caller must set a Bundle with "matchId" and "matchData" before the
	 * view is created.
	 */
	public static Fragment newInstance() {
		return new PrePredictionFragment();
	}
	
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {

	    // Inflated without a parent, so the container's layout params are not applied to the root
	    // view.
	    return inflater.inflate(R.layout.pre_prediction,null);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			matchId = bundle.getString("matchId");
			matchDet = (MatchDetails) bundle.getSerializable("matchData");
		}
		bottomUp = AnimationUtils.loadAnimation(mContext,
				R.anim.slide_in_up_tweet);
		topDown = AnimationUtils.loadAnimation(mContext,
				R.anim.slide_to_down_out_tweet);
		// Only the text "false", in any letter case, turns the prediction off; any other value
		// allows the chart.
		if (matchDet.getHasPredction().equalsIgnoreCase("false"))
			hasPrediction = false;
		else
			hasPrediction = true;
		// Only the collapse animation reports to this fragment, so onAnimationEnd runs after
		// sliding down and never after sliding up.
		topDown.setAnimationListener(this);
		popupLayout = (LinearLayout) view.findViewById(R.id.popupLayout);
		tweetshowLayout = (LinearLayout) view
				.findViewById(R.id.tweetshowlayout);
		txtVwTeamA = (TextView) view.findViewById(R.id.teamaname);
		txtVwTeamB = (TextView) view.findViewById(R.id.teambname);
		txtVwDraw = (TextView) view.findViewById(R.id.teamdrawname);
		txtVwUserPred = (TextView) view.findViewById(R.id.userPredTxt);
		popupCloseVw = (ImageView) view.findViewById(R.id.popup_close_imageview);
		circleVwBlue = view.findViewById(R.id.teamcircleblue);
		circleVwYellow = view.findViewById(R.id.teamcircleyellow);
		circleVwDraw = view.findViewById(R.id.teamcircledraw);
		twtList = (ListView) view.findViewById(R.id.listvwTwt);
		emptyView = (TextView) view.findViewById(android.R.id.empty);
		noPiechart = (TextView) view.findViewById(R.id.no_piechart);
		// Must exist before onResume registers the receiver, which calls it.
		reqHelper = new RequestHelper(getActivity());

		// Built once from the tweets in the arguments; the receiver does not rebuild it.
		TweetAdapter viralTweetAdapter = new TweetAdapter(getActivity(),
				matchDet.getPunditTweets(), false);
		twtList.setAdapter(viralTweetAdapter);
		pieChartLyt = (LinearLayout) view.findViewById(R.id.pi_chart);

		/*
		 * To show the user predicted text only before match start
		 */
		if (!matchDet.getGameStatus().equalsIgnoreCase("PRE")) {
			txtVwUserPred.setVisibility(View.GONE);
		}
		try {
			if (matchDet.getArrPieChartShare() != null
					&& matchDet.getArrPieChartShare().size() > 0
					&& hasPrediction) {
				drawPieChart();
				circleVwBlue.setVisibility(View.VISIBLE);
				circleVwYellow.setVisibility(View.VISIBLE);
				circleVwDraw.setVisibility(View.VISIBLE);
			} else {
				pieChartLyt.removeAllViews();
				circleVwBlue.setVisibility(View.GONE);
				circleVwYellow.setVisibility(View.GONE);
				circleVwDraw.setVisibility(View.GONE);
				noPiechart.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		tweetshowLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap flips the state. Expanding shows the list at once and slides the popup
				// up. Collapsing slides it down and leaves hiding the list to onAnimationEnd, so
				// the list stays visible during the slide. With no tweets, the empty text becomes
				// the list's empty view on expand.
				isExpanded = !isExpanded;
				if (isExpanded) {
					if (matchDet.getPunditTweets() == null
							|| matchDet.getPunditTweets().size() == 0) {
						emptyView.setVisibility(View.VISIBLE);
						twtList.setEmptyView(emptyView);
					}
					popupCloseVw
							.setBackgroundDrawable(getResources()
									.getDrawable(
											R.drawable.pundit_tweet_downarrow));
					popupLayout.startAnimation(bottomUp);
					twtList.setVisibility(View.VISIBLE);
				} else {
					popupCloseVw
							.setBackgroundDrawable(getResources()
									.getDrawable(
											R.drawable.pundit_tweet_uparrow));
					popupLayout.startAnimation(topDown);
				}

			}
		});
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Rechecks the state because a tap during the slide-down may already have expanded the
		// popup again; the list is hidden only if it is still collapsed.
		if (!isExpanded) {
			twtList.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		registerListener();

	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with registerListener in onResume, so no update redraws this fragment's views
		// while it is paused.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
				reciever_matchUpdate);
	}

	private void registerListener() {
		IntentFilter filterBadge = new IntentFilter();
		filterBadge.addAction("UpdateMatch");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				reciever_matchUpdate, filterBadge);
	}

	private void drawPieChart() {
		txtVwTeamA.setVisibility(View.VISIBLE);
		txtVwTeamB.setVisibility(View.VISIBLE);
		txtVwDraw.setVisibility(View.VISIBLE);
		txtVwTeamA.setText(matchDet.getTeamNameA() + " wins");
		txtVwTeamB.setText(matchDet.getTeamNameB() + " wins");
		txtVwDraw.setText("Draw");
		ArrayList<PieChartShare> pieChartShare = matchDet
				.getArrPieChartShare();
		double total = 100;
		double neutral = 0;
		List<Double> teamAPercentages = new ArrayList<Double>();
		List<Double> teamBPercentages = new ArrayList<Double>();
		ArrayList<String> teamAgoals = new ArrayList<String>();
		ArrayList<String> teamBgoals = new ArrayList<String>();
		ArrayList<String> teamAcolors = new ArrayList<String>();
		ArrayList<String> teamBcolors = new ArrayList<String>();
		String neutralVal ="";
		// Identifier 0 is the neutral share, 1 is team A and 2 is team B; other identifiers are
		// ignored. A team percentage that fails to parse skips its entry before the goals or color
		// are added, which keeps each team's three lists the same length. For a neutral entry the
		// text is still kept, but neutral keeps its previous value. With several neutral entries
		// the last one wins.
		for (PieChartShare pie : pieChartShare) {
			if (pie.getTeamIdentifier() == 0) {
				try {
					neutralVal = pie.getPercentage();
					neutral = Double.parseDouble(pie.getPercentage());
				} catch (Exception e) {
				}
			} else if (pie.getTeamIdentifier() == 1) {
				try {
					teamAPercentages.add(Double.parseDouble(pie.getPercentage()));
					teamAgoals.add(pie.getGoals());
					//for each color from webservice append dynamically
					teamAcolors.add(pie.getColourCode());				
				} catch (Exception e) {
				}
			}else if (pie.getTeamIdentifier() == 2) {
				try {
					teamBPercentages.add(Double.parseDouble(pie.getPercentage()));
					teamBgoals.add(pie.getGoals());
					//for each color from webservice append dynamically
					teamBcolors.add(pie.getColourCode());				
				} catch (Exception e) {
				}
			}
		}
		// Labels and colors follow the same team A, neutral, team B order as calculatePercentages,
		// and the neutral slot appears only when neutral is nonzero, so index i names the same
		// slice in all three. Example: team A goals "2-0" at 30, neutral "20" and team B goals
		// "0-1" at 50 give labels [2-0, 20, 0-1], values [30, 20, 50] and colors [A's color, gray,
		// B's color].
		ArrayList<String> labels = new ArrayList<String>();
		ArrayList<Integer> colorsPie = new ArrayList<Integer>();
		for(String tAgoals : teamAgoals){
			labels.add(tAgoals);
		}
		if(neutral != 0){
			labels.add(""+ neutralVal);
		}
		for(String tBgoals : teamBgoals){
			labels.add(tBgoals);
		}
		
		for(String tAcolors : teamAcolors){
			// Color.parseColor throws on an unparseable code. Nothing in this method catches it,
			// so the whole draw stops and the caller's catch logs the error.
			colorsPie.add(Color.parseColor(tAcolors));
		}
		if(neutral != 0){
			colorsPie.add(Color.GRAY);
		}
		for(String tBcolors : teamBcolors){
			colorsPie.add(Color.parseColor(tBcolors));
		}
		
		double[] distribution = calculatePercentages(total, neutral, teamAPercentages,
				teamBPercentages);

		CategorySeries distributionSeries = new CategorySeries("Prediction");

		for (int i = 0; i < distribution.length; i++) {
			// Each slice title is its label followed by "%".
			distributionSeries.add(labels.get(i) + "%", distribution[i]);
		}

		DefaultRenderer defaultRenderer = new DefaultRenderer();
		for (int i = 0; i < distribution.length; i++) {
			SimpleSeriesRenderer seriesRenderer = new SimpleSeriesRenderer();
			seriesRenderer.setColor(colorsPie.get(i));
			defaultRenderer.addSeriesRenderer(seriesRenderer);
		}
		defaultRenderer.setChartTitle("");
		defaultRenderer.setShowLabels(true);
		defaultRenderer.setZoomButtonsVisible(false);
		defaultRenderer.setPanEnabled(false);
		defaultRenderer.setShowLegend(false);
		defaultRenderer.setZoomEnabled(false);
		defaultRenderer.setLabelsColor(Color.WHITE);
		// Rescales the renderer's default label size through dipToPixels, so the labels keep their
		// size across screen densities.
		defaultRenderer
				.setLabelsTextSize(dipToPixels(defaultRenderer
						.getLabelsTextSize()));
		pieChart = ChartFactory.getPieChartView(mContext, distributionSeries, defaultRenderer);
		pieChartLyt.addView(pieChart);
	}

	// Orders the slices as team A values, then the neutral value, then team B values
	private double[] calculatePercentages(double total, double neutral,
		 List<Double> teamAPercentages, List<Double> teamBPercentages) {
		// The array gets one slot per team value, plus one for neutral only when neutral is
		// nonzero, which matches the labels built in drawPieChart. Each branch below fills exactly
		// that many slots, so i ends at totalValues.
		int totalValues = 0;
		if (neutral != 0) 
			totalValues = teamAPercentages.size() + 1 + teamBPercentages.size();
		else
			totalValues = teamAPercentages.size() + teamBPercentages.size();
		
		double[] plotValues = new double[totalValues];
		int i = 0;
		if (teamAPercentages != null && teamAPercentages.size() > 0) {
			for (double d1 : teamAPercentages) {
				plotValues[i] = d1;
				i++;
			}
			if(neutral != 0){
				plotValues[i] = neutral;
				i++;
			}			
			if (teamBPercentages != null && teamBPercentages.size() > 0) {				
				for (double d: teamBPercentages) {
					plotValues[i] = d;
					i++;
				}
			}
		} else if (neutral != 0) {
			plotValues[i] = neutral;
			i++;
			if (teamBPercentages != null && teamBPercentages.size() > 0) {
				for (double d2 : teamBPercentages) {
					plotValues[i] = d2;
					i++;
				}
			}
		} else {
			if (teamBPercentages != null && teamBPercentages.size() > 0) {
				for (double d: teamBPercentages) {
					plotValues[i] = d;
					i++;
				}
			}
		}
		return plotValues;
	}

	/**
	 * Treats the value as sp and converts it to pixels with the display's scaled density; for
	 * example, 10 at a scaled density of 2 gives 20.
	 */
	private float dipToPixels(float pixel) {
		DisplayMetrics mMetrics = getResources().getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, pixel,
				mMetrics);
	}

}
