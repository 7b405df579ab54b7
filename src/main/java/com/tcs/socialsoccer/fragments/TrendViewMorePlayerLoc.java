/*
 * Lists the players popular in one location, read as a PlayerLocation list from the "datas"
 * argument, under a header built from the "locName" argument. The bubble image navigates to
 * TwitterTrendPlayerLocation with a top-in, down-out slide and forwards the same locName and locId
 * in a fresh bundle.
 */
package com.tcs.socialsoccer.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.tcs.socialsoccer.HomeScreen;
import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.adapter.TrendMorePlayLocAdapter;
import com.tcs.socialsoccer.bean.PlayerLocation;

import java.util.ArrayList;

public class TrendViewMorePlayerLoc extends BaseFragment {

	private ListView listView;
	private Activity context;
	private TrendMorePlayLocAdapter adapter;
	private String type = "";
	/**
	 * Copied from the arguments so that the bubble's click handler can forward them.
	 */
	private String locName, locId;
	private Bundle bundle;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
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

		hideBackNavigationButton();
		setHasOptionsMenu(false);
		bundle = this.getArguments();
		// Without arguments the header is not set and locName and locId stay null, so null values
		// are forwarded on navigation.
		if (bundle != null) {
			locName = getArguments().getString("locName");
			locId = getArguments().getString("locId");
			setHeaderTittle("Popular In " + locName);

		}

		listView = (ListView) view.findViewById(R.id.list);
		setUpAdapter();
		// Must follow setUpAdapter, which creates the adapter that this fills.
		setValuesFromDatabase();
		ImageView moveDown = (ImageView) view.findViewById(R.id.goto_bubble);
		moveDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HomeScreen home = (HomeScreen) getActivity();
				Integer[] animOrder = { R.anim.slide_from_top_in,
						R.anim.slide_to_down_out };
				// The new bundle carries only the location name and id, not the list data.
				Bundle bundle = new Bundle();
				bundle.putString("locName", locName);
				bundle.putString("locId", locId);
				home.navigateWithAnimationLocation(
						TwitterTrendPlayerLocation.class, true, bundle,
						animOrder);
			}
		});
	}

	private void setUpAdapter() {
		// The adapter flag is always true here, whatever the arguments hold.
		adapter = new TrendMorePlayLocAdapter(context,
				R.layout.trend_more_list_row, true);
		listView.setAdapter(adapter);
	}

	public void setValuesFromDatabase() {
		ArrayList<PlayerLocation> locations = (ArrayList<PlayerLocation>) getArguments()
				.getSerializable("datas");
		adapter.addAll(locations);
		adapter.notifyDataSetChanged();
	}

}
