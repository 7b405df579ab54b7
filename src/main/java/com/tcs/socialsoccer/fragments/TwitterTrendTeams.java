/*
 * Shows the top trending teams as up to six animated bubbles, with a view-more control that passes
 * the full team list on. If the background request service is already fetching trending teams, the
 * fragment attaches as its listener and receives raw JSON through onDataLoaded or onFail.
 * Otherwise it requests the data itself through RequestHelper. Every reply goes through
 * parseResponse, which replaces the shared teams list and draws it. A tapped bubble's tag selects
 * the team handed to startNavigationAnimation.
 */
package com.tcs.socialsoccer.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tcs.socialsoccer.HomeScreen;
import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.bean.Bubble;
import com.tcs.socialsoccer.bean.TrendingTeam;
import com.tcs.socialsoccer.interfaces.HttpResponseListner;
import com.tcs.socialsoccer.interfaces.ServiceListner;
import com.tcs.socialsoccer.services.SocialSoccerHttpRequestService;
import com.tcs.socialsoccer.utils.ProgressBarUtils;
import com.tcs.socialsoccer.utils.ToastUtils;
import com.tcs.socialsoccer.utils.Utils;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;
import com.tcs.socialsoccer.widget.DrawCirclesView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TwitterTrendTeams extends BaseFragment implements ServiceListner {
	private Context mContext;
	private RelativeLayout bubbleLayout;
	private List<TrendingTeam> teams = new ArrayList<TrendingTeam>();
	private TextView emptyTextView;
	private RequestHelper requestHelper;
	/**
	 * Cleared on each attach and set when a bubble is tapped.
	 */
	public boolean isComingFromInnerScreen;
	private SocialSoccerHttpRequestService soccerService;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		isComingFromInnerScreen = false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Instance state is intentionally not saved
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.twitter_trend,
				null);
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bubbleLayout = (RelativeLayout) view.findViewById(R.id.buble_layout);
		emptyTextView = (TextView) view.findViewById(R.id.errorText);
		emptyTextView.setText("No data available");
		setHeaderTittle("Twitter Trending Teams");
		ImageView viewMore = (ImageView) view.findViewById(R.id.view_more);
		viewMore.setImageResource(R.drawable.downarrow);
		viewMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HomeScreen home = (HomeScreen) mContext;
				Integer animOrder[] = { R.anim.slide_in_up, R.anim.slide_out_up };
				Bundle bundle = new Bundle();
				// false marks the passed list as teams rather than players.
				bundle.putBoolean("fromPlayer", false);
				bundle.putSerializable("datas", (Serializable) teams);
				home.navigateWithAnimation(TrendViewMoreTeam.class, true,
						bundle, animOrder);
			}
		});
		// Attach to the background service if it is already fetching trending teams
		soccerService = SocialSoccerHttpRequestService.getServiceObject();
		// Falls back to a direct request when the service object is null, the service is not
		// running, or it is not fetching teams.
		if (soccerService != null
				&& Utils.isSoccerServiceRunning(mContext)
				&& soccerService.isTrendingTeamServiceRunning()) {
			ProgressBarUtils.showProgress(mContext);
			// The service hands over raw JSON, which parseResponse reads with the helper.
			requestHelper = new RequestHelper(mContext);
			// Subscribes to the team-trend path; results come back through onDataLoaded or onFail
			// on this fragment.
			soccerService.setListner(this, "/trend/getTeamTrend");

		} else {
			getTrendingTeams();
		}
		
	}

	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			isComingFromInnerScreen = true;
			// Tags are 1-based, so a tag of "2" picks index 1, the second team. A tag outside the
			// list size makes get throw.
			int postion = Integer.parseInt(v.getTag().toString()) - 1;
			startNavigationAnimation(v, teams.get(postion));
		}
	};

	/**
	 * Leaves the bubbles unchanged when the list is empty and only shows the message. With three
	 * teams, slots 0 to 2 are filled and animated, while slots 3 to 5 get an empty Bubble and are
	 * hidden.
	 */
	private void setValuesToView(List<TrendingTeam> teams) {
		if (teams.size() == 0) {
			emptyTextView.setVisibility(View.VISIBLE);
		} else {
			emptyTextView.setVisibility(View.GONE);
		}
		if (!(teams.size() == 0)) {
			for (int i = 0; i < 6; i++) {
				DrawCirclesView bubbleView = (DrawCirclesView) bubbleLayout
						.findViewById(idArray[i]);
				Bubble bubble = new Bubble();
				if (teams.size() > i) {
					TrendingTeam team = teams.get(i);
					bubble.setPercentage(team.getTwitterPercentage());
					bubble.setName(team.getTeamName());
					bubble.setImageUrl(team.getTeamId());

					bubbleView.setTrendData(bubble);
					bubbleView.setOnClickListener(clickListener);
					bubbleView.showFooterName(true);
					startAnimation(bubbleView);
				} else {
					bubbleView.setTrendData(bubble);
					bubbleView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	private void getTrendingTeams() {
		requestHelper = new RequestHelper(mContext);
		requestHelper.getTrendingTeams(0,
				20,
				new HttpResponseListner() {

					@Override
					public void onRequestStart() {
						showLoading();

					}

					@Override
					public void onRequestFail(Object error) {
						hideLoading();
						ToastUtils.showCustomErrorToast(mContext,
								error.toString());
					}

					@Override
					public void onHttpResponse(Object response) {
						// Skips the network body once the list holds data, for example after a
						// cache reply was drawn.
						if (teams.size() == 0) {
							parseResponse(response.toString());
						}
						hideLoading();
					}

					@Override
					public void onCacheResponse(Object response) {
						// Cache replies are parsed without the size check, so each one replaces
						// the current list.
						hideLoading();
						parseResponse(response.toString());
					}

				});
	}

	/**
	 * A status of "SUCCESS" in any case with a "teamList" key replaces the list from that key's
	 * string value. Other statuses and null input keep the old list but still redraw it. Any
	 * parsing or drawing exception is printed, and the view stays as it was.
	 */
	private void parseResponse(String response) {
		try {
			if (response != null) {
				JSONObject json = new JSONObject(response.toString());
				String status = json.getString("status");
				if (!TextUtils.isEmpty(status)
						&& status.equalsIgnoreCase("SUCCESS")) {
					if (json.has("teamList")
							&& json.get("teamList") != null) {
						teams = requestHelper
								.getTrendingTeamList(json.getString("teamList"));
					}
				}
			}
			setValuesToView(teams);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Requires getView() to be non-null and every bubble tag to be an integer.
	 */
	public void hideBubbles() {
		for (int i = 0; i < 6; i++) {
			DrawCirclesView bubbleView = (DrawCirclesView) bubbleLayout
					.findViewById(idArray[i]);
			bubbleView.setVisibility(View.INVISIBLE);
			// Each bubble may have a companion view whose id is its tag plus 100
			if (getView()
					.findViewById(
							Integer.parseInt(bubbleView.getTag().toString()) + 100) != null) {
				getView()
						.findViewById(
								Integer.parseInt(bubbleView.getTag().toString()) + 100)
						.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onDataLoaded(String response) {
		hideLoading();
		// Only a string that IsJsonString accepts is parsed; anything else just hides the loader.
		if (IsJsonString(response))
			parseResponse(response.toString());
	}

	@Override
	public void onFail(String error) {
		hideLoading();
		// A null response skips parsing and redraws the current list, so an empty list shows the
		// "No data available" message.
		parseResponse(null);
	}

}
