/*
 * Shows one player's share as a bubble, with a list of the places where that player trends. The
 * name, percentage and id come from the fragment arguments. The id feeds the bubble and also keys
 * a trending-locations request. Cached and network responses go through the same parser. It fills
 * the list, or on any unusable answer hides the list and shows the empty layout.
 */
package com.tcs.socialsoccer.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.adapter.PlayerPercentListViewAdapter;
import com.tcs.socialsoccer.bean.Bubble;
import com.tcs.socialsoccer.bean.TrendingLocation;
import com.tcs.socialsoccer.interfaces.HttpResponseListner;
import com.tcs.socialsoccer.utils.ToastUtils;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;
import com.tcs.socialsoccer.widget.DrawCirclesView;

import java.util.ArrayList;

import org.json.JSONObject;

public class PlayerLocationFragment extends BaseFragment {

	private DrawCirclesView playerBubble;
	private ListView lvLocs;
	private ArrayList<TrendingLocation> mTrendingLocation;
	private PlayerPercentListViewAdapter listAdapter;
	private Bundle bundle;
	private String percentage;
	private String playerName;
	private String playerId;
	private RequestHelper requestHelper;
	private LinearLayout emptyLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(
				R.layout.player_locns, null);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fills the inherited mContext, which the list adapter is built with later.
		this.mContext = getActivity();

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		hideBackNavigationButton();

		bundle = this.getArguments();
		// Arguments are read only when they exist. The views are looked up and the request below
		// runs in any case, using playerId as read here.
		if (bundle != null) {
			percentage = getArguments().getString("percentage");
			playerName = getArguments().getString("playerName");

			playerId = getArguments().getString("playerId");
			setHeaderTittle(playerName);

		}
		// Views have to be found before the request starts, because every callback touches lvLocs
		// or emptyLayout. The bubble is filled here from the argument values read above.
		initComponents(view);

		requestHelper = new RequestHelper(getActivity());

		requestHelper.getTrendingLocations(playerId, "P", 25,
				new HttpResponseListner() {

					@Override
					public void onRequestStart() {
						showLoading();

					}

					@Override
					public void onRequestFail(Object error) {
						hideLoading();
						ToastUtils.showCustomErrorToast(getActivity(), error
								.toString());
						lvLocs.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
					}

					@Override
					public void onHttpResponse(Object response) {
						hideLoading();
						populateLocationsList(response);

					}

					@Override
					public void onCacheResponse(Object response) {
						hideLoading();
						populateLocationsList(response);
					}

					// The status has to equal SUCCESS exactly, including case. A different status,
					// a missing trendingLocations key, a null or empty parsed list, or any
					// exception while parsing all end in the same empty state. A successful parse
					// only sets the adapter and does not change any view's visibility.
					private void populateLocationsList(Object response) {

						try {

							JSONObject jsonObject = new JSONObject(response
									.toString());
							if (jsonObject.getString("status").equals("SUCCESS")) {
								if (jsonObject.has("trendingLocations")) {
									mTrendingLocation = requestHelper
											.getTrendingLocationsList(jsonObject
													.getString("trendingLocations"));

									if (mTrendingLocation != null
											&& mTrendingLocation.size() > 0) {
										listAdapter = new PlayerPercentListViewAdapter(
												mContext,
												R.layout.player_locns_list_item,
												mTrendingLocation);

										lvLocs.setAdapter(listAdapter);

									}

									else {
										lvLocs.setVisibility(View.GONE);
										emptyLayout
												.setVisibility(View.VISIBLE);
									}

								} else {
									lvLocs.setVisibility(View.GONE);
									emptyLayout.setVisibility(View.VISIBLE);
								}

							} else {
								lvLocs.setVisibility(View.GONE);
								emptyLayout.setVisibility(View.VISIBLE);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							lvLocs.setVisibility(View.GONE);
							emptyLayout.setVisibility(View.VISIBLE);
						}

					}
				});
	}

	private void initComponents(View view) {

		emptyLayout = (LinearLayout) view
				.findViewById(R.id.empty_layout_plaloc);
		playerBubble = (DrawCirclesView) view.findViewById(R.id.bubbleplayer);

		lvLocs = (ListView) view.findViewById(R.id.lvplalocs);

		initializePlayerBubble();

	}

	private void initializePlayerBubble() {

		// The player id is passed as the bubble's image URL, and the footer name is switched off.
		Bubble bubble = new Bubble();

		bubble.setPercentage(percentage);
		bubble.setName(playerName);
		bubble.setImageUrl(playerId);

		playerBubble.setTrendData(bubble);
		playerBubble.showFooterName(false);

	}

}
