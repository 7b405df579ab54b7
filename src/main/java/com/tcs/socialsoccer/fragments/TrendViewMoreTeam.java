/*
 * Lists trending teams or players handed over in the fragment arguments under "datas". The
 * "fromPlayer" flag decides both the adapter mode and which element type is read. The adapter is
 * built before it is filled. Tapping a row passes that item to startNavigationAnimation, and the
 * bubble image navigates to TwitterTrendTeams with a top-in, down-out slide.
 */
package com.tcs.socialsoccer.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.tcs.socialsoccer.HomeScreen;
import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.adapter.TrendMoreAdapter;
import com.tcs.socialsoccer.bean.TrendingPlayer;
import com.tcs.socialsoccer.bean.TrendingTeam;

import java.io.Serializable;
import java.util.ArrayList;

public class TrendViewMoreTeam extends BaseFragment {

	private Context context;
	private ListView listView;
	private TrendMoreAdapter adapter;
	private String type = "";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored for the adapter, which onViewCreated creates later.
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.trend_view_more,
				null);
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setHasOptionsMenu(false);
		// The header names teams even when fromPlayer is true and players are listed.
		setHeaderTittle("Twitter Trending Teams");
		listView = (ListView) view.findViewById(R.id.list);
		// setUpAdapter must run first, because setValuesFromDatabase adds to the adapter it
		// creates.
		setUpAdapter();
		setValuesFromDatabase();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
					// The cast requires the row item to be Serializable; only the item is passed,
					// with no bundle.
					startNavigationAnimation(null, (Serializable)adapter.getItem(position));
			}
		});
		ImageView moveDown = (ImageView) view.findViewById(R.id.goto_bubble);
		moveDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HomeScreen home = (HomeScreen) getActivity();
				// Two animation resources, passed in this order to navigateWithAnimation.
				Integer[] animOrder = { R.anim.slide_from_top_in,
						R.anim.slide_to_down_out };
				home.navigateWithAnimation(TwitterTrendTeams.class, true, null, animOrder);
			}
		});
	}

	private boolean isFromPlayerScreen() {
		Bundle mBundle = getArguments();
		if (mBundle != null && mBundle.containsKey("fromPlayer"))
			return mBundle.getBoolean("fromPlayer");
		return false;
	}

	private void setUpAdapter() {
		if (isFromPlayerScreen()) {
			adapter = new TrendMoreAdapter(context, R.layout.trend_more_list_row, true);
		} else {
			adapter = new TrendMoreAdapter(context, R.layout.trend_more_list_row, false);
		}
		listView.setAdapter(adapter);
	}

	public void setValuesFromDatabase() {
		// In player mode a missing bundle or "datas" key leaves the list empty; the team branch
		// reads "datas" straight from the arguments.
		if (isFromPlayerScreen()) {
			if (getArguments() != null
					&& getArguments().containsKey("datas")) {
				ArrayList<TrendingPlayer> players = (ArrayList<TrendingPlayer>) getArguments()
						.getSerializable("datas");
				adapter.addAll(players);
				adapter.notifyDataSetChanged();
			}
		} else {
			@SuppressWarnings("unchecked")
			ArrayList<TrendingTeam> teams = (ArrayList<TrendingTeam>) getArguments()
					.getSerializable("datas");
			adapter.addAll(teams);
			adapter.notifyDataSetChanged();
		}

	}

}
