/*
 * Narrows LocationsListViewAdapter to TrendingLocation items; row binding and recycling are all
 * inherited.
 */
package com.tcs.socialsoccer.adapter;

import android.content.Context;

import com.tcs.socialsoccer.bean.TrendingLocation;

import java.util.ArrayList;

/**
 * One row per location where a player is trending: the location's name and the player's tweet
 * percentage there.
 */
public class PlayerPercentListViewAdapter extends LocationsListViewAdapter<TrendingLocation> {

	/**
	 * layoutRes must contain the userName and percentage views that the parent binds.
	 */
	public PlayerPercentListViewAdapter(Context context, int layoutRes,
			ArrayList<TrendingLocation> locations) {
		super(context, layoutRes, locations);
	}

}
