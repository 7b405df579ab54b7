package com.tcs.socialsoccer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.bean.TrendingLocation;

import java.util.ArrayList;

/**
 * One row per location where a player is trending: the location's name and the player's tweet
 * percentage there.
 */
public class PlayerPercentListViewAdapter extends ArrayAdapter<TrendingLocation> {

	private final int layoutRes;

	public PlayerPercentListViewAdapter(Context context, int layoutRes,
			ArrayList<TrendingLocation> locations) {
		super(context, layoutRes, locations);
		this.layoutRes = layoutRes;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderLoc holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(layoutRes,
					parent, false);
			holder = new ViewHolderLoc();
			holder.userName = (TextView) convertView.findViewById(R.id.userName);
			holder.percentage = (TextView) convertView
					.findViewById(R.id.percentage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderLoc) convertView.getTag();
		}
		TrendingLocation location = getItem(position);
		holder.userName.setText(location.getLocation());
		holder.percentage.setText(location.getTweetPercentage() + "%");
		return convertView;
	}

}
