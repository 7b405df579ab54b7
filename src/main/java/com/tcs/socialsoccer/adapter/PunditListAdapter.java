/*
 * Binds Pandit items into pundit_list_item rows. Each picture is loaded from its URL through
 * ImageUtils into the row's ImageView.
 */
package com.tcs.socialsoccer.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.bean.Pandit;
import com.tcs.socialsoccer.utils.ImageUtils;

import java.util.ArrayList;

/**
 * One row per pundit: picture and name.
 */
public class PunditListAdapter extends ArrayAdapter<Pandit> {

	/**
	 * Kept as an Activity for its layout inflater, and passed to ImageUtils.loadImage.
	 */
	private final Activity context;

	public PunditListAdapter(Activity context, ArrayList<Pandit> pundits) {
		super(context, R.layout.pundit_list_item, pundits);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated once and then recycled with the ViewHolder in its tag, so each
		// position only sets the text and the image.
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(
					R.layout.pundit_list_item, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.userName = (TextView) convertView.findViewById(R.id.userName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Pandit pundit = getItem(position);
		holder.userName.setText(pundit.getPanditName());
		// Called on every bind, recycled rows included, because the ImageView may still show an
		// earlier pundit.
		ImageUtils.loadImage(context, pundit.getPanditImageUrl(), holder.image);
		return convertView;
	}

}
