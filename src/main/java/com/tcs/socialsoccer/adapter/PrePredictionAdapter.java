/*
 * Shows tweets as list rows. Each row fills four text views from a Tweet: the text, the handle,
 * the time and the author's name. A recycled row is reused as is, but its four views are looked up
 * again on every call.
 */
package com.tcs.socialsoccer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.bean.Tweet;

import java.util.List;

public class PrePredictionAdapter extends ArrayAdapter<Tweet> {
	LayoutInflater flater;

	public PrePredictionAdapter(Context context, int resourceId,
			List<Tweet> objects) {
		super(context, resourceId, objects);
		flater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private class ViewHolder {
		TextView name;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(getContext());
			// Passing a null parent means the root layout parameters from the XML are not resolved
			// against the list.
			v = vi.inflate(R.layout.row_for_prepostmatch, null);
		}

		Tweet twt = getItem(position);
		// When the item is null, the row is returned without being refilled.
		if (twt != null) {
			TextView tvTweetTxt = (TextView) v
					.findViewById(R.id.item_long_descp);
			TextView tvTweetHandle = (TextView) v
					.findViewById(R.id.item_small_title);
			TextView tvDate = (TextView) v.findViewById(R.id.viralTimeView);
			TextView tvTweeterName = (TextView) v.findViewById(R.id.item_name);

			tvTweetTxt.setText(twt.getTweetText());
			tvTweetHandle.setText(twt.getTweetHandle());
			tvDate.setText(twt.getTime());
			tvTweeterName.setText(twt.getTweetPerson());
		}

		return v;

	}

	@Override
	public int getCount() {
		// Both overrides defer to ArrayAdapter, so the count and items come from the list passed
		// to the constructor.
		return super.getCount();
	}

	@Override
	public Tweet getItem(int position) {
		return super.getItem(position);
	}

}
