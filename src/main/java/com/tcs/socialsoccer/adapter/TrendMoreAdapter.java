/*
 * Builds rows for players or teams by turning each item into a Trend through toTrend. Each row
 * shows the Trend's name, its percentage with "%", and an image loaded from Utils.getImageUrl of
 * its id. Subclasses change only toTrend to accept other item types, as TrendMorePlayLocAdapter
 * does. The list starts empty, so the caller adds items after construction.
 */
package com.tcs.socialsoccer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.bean.Trend;
import com.tcs.socialsoccer.bean.TrendingPlayer;
import com.tcs.socialsoccer.bean.TrendingTeam;
import com.tcs.socialsoccer.utils.ImageUtils;
import com.tcs.socialsoccer.utils.Utils;

/**
 * Full list of trending players (fromPlayer true) or teams (false): picture, name and twitter
 * percentage per row. The items are the beans themselves, so getItem returns them.
 */
public class TrendMoreAdapter extends ArrayAdapter<Object> {

	private final LayoutInflater inflater;
	private final int layoutRes;
	/**
	 * Chooses the cast in toTrend. An item of the other type throws ClassCastException.
	 */
	private final boolean fromPlayer;

	public TrendMoreAdapter(Context context, int layoutRes, boolean fromPlayer) {
		super(context, layoutRes);
		this.inflater = LayoutInflater.from(context);
		this.layoutRes = layoutRes;
		this.fromPlayer = fromPlayer;
	}

	/**
	 * The row's id, name and percentage, taken from the item.
	 */
	protected Trend toTrend(Object item) {
		return fromPlayer ? new Trend((TrendingPlayer) item) : new Trend(
				(TrendingTeam) item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(layoutRes, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.userName = (TextView) convertView.findViewById(R.id.userName);
			holder.percentage = (TextView) convertView
					.findViewById(R.id.percentage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new Trend is built on every bind, recycled rows included.
		Trend trend = toTrend(getItem(position));
		holder.userName.setText(trend.getName());
		holder.percentage.setText(trend.getPercentage() + "%");
		// The image URL is derived from the item's id, not stored on the item.
		ImageUtils.loadImage(getContext(), Utils.getImageUrl(trend.get_id()),
				holder.image);
		return convertView;
	}

}
