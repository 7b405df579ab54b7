/*
 * Binds Locations items into rows inflated from the layout the caller passes, which must contain
 * the userName and percentage TextViews. Subclasses fix T to a Locations subtype, as
 * PlayerPercentListViewAdapter does.
 */
package com.tcs.socialsoccer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.bean.Locations;

import java.util.ArrayList;

/**
 * One row per location: its name and tweet percentage. The adapter shows the caller's list
 * itself, so the caller may refill it and call notifyDataSetChanged.
 */
public class LocationsListViewAdapter<T extends Locations> extends ArrayAdapter<T> {

	/**
	 * Used to inflate each new row in getView.
	 */
	private final int layoutRes;

	public LocationsListViewAdapter(Context context, int layoutRes,
			ArrayList<T> locations) {
		super(context, layoutRes, locations);
		this.layoutRes = layoutRes;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderLoc holder;
		// A recycled row already carries its ViewHolderLoc as its tag, so the findViewById lookups
		// run only once for each inflated row.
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
		Locations location = getItem(position);
		holder.userName.setText(location.getLocation());
		// The value from getTweetPercentage is joined with "%", so a value of 12 shows as "12%".
		holder.percentage.setText(location.getTweetPercentage() + "%");
		return convertView;
	}

}
