/*
 * Binds a list of players to list rows that show a name, a photo and two text buttons. Button
 * clicks are passed back to a listener with the row's position. Rows reuse inflated views through
 * a holder kept as the view's tag. The list is held by reference, so the rows reflect the caller's
 * list whenever the view is rebound.
 */
package com.tcs.socialsoccer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.bean.Player;
import com.tcs.socialsoccer.interfaces.SwipePlayerListViewListener;
import com.tcs.socialsoccer.utils.ImageUtils;

import java.util.List;

public class SelectedPlayerListAdapter extends BaseAdapter {

	private List<Player> mFavPlayerList;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	/**
	 * Receives onCancel and onDelete with the row's position. It is called on every click, so it
	 * must be non-null by the time a button is pressed.
	 */
	SwipePlayerListViewListener swipeListener;

	/**
	 * Holds a row's four child views so that a recycled row skips the findViewById lookups.
	 */
	static class ViewHolderItem {

		TextView tvPlayerName;
		ImageView ivPlayerImage;
		TextView tvDelete;
		TextView tvCancel;
	}

	private DisplayImageOptions options;

	public SelectedPlayerListAdapter(Context mContext,
			List<Player> mFavPlayerListPassed,
			SwipePlayerListViewListener listener) {
		mFavPlayerList = mFavPlayerListPassed;
		options = ImageUtils.getListViewOptions();
		this.mContext = mContext;
		mLayoutInflater = LayoutInflater.from(mContext);
		swipeListener = listener;
	}
	
	@Override
	public int getCount() {
		return mFavPlayerList.size();
	}

	@Override
	public Player getItem(int position) {
		return mFavPlayerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolderItem viewHolder;

		// A null convertView means no row can be reused, so a row is inflated, its children are
		// looked up once and the holder is stored in the tag. Otherwise the holder stored by that
		// earlier pass is read back.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.selected_player_row,
					parent, false);
			viewHolder = new ViewHolderItem();
			viewHolder.tvPlayerName = (TextView) convertView
					.findViewById(R.id.tvSelectedPlayer);

			viewHolder.ivPlayerImage = (ImageView) convertView
					.findViewById(R.id.ivSelectedPlayer);
			viewHolder.tvDelete = (TextView) convertView
					.findViewById(R.id.tvDelete);
			viewHolder.tvCancel = (TextView) convertView
					.findViewById(R.id.tvCancel);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderItem) convertView.getTag();
		}
		Player data = null;
		if (mFavPlayerList != null && position < mFavPlayerList.size()) {
			data = mFavPlayerList.get(position);
		}
		if (data != null) {
			viewHolder.tvPlayerName.setText(data.getPlayerName());
			// The image loads only when the player id is non-null. A row without one ("Select
			// Player") is cleared: with the loader's default options an empty address shows nothing
			// and drops any load still running for the view, so a recycled row does not keep the
			// photo of the player who was there before a removal.
			if (data.getPlayerId() != null) {
				ImageUtils.loadImage(
						mContext,
						"https://media.example/SoccerApp/webService/trend/getFileById/"
								+ data.getPlayerId(), viewHolder.ivPlayerImage,
						options);
			} else {
				ImageLoader.getInstance().displayImage(null, viewHolder.ivPlayerImage);
			}
		}
		
		// Listeners are set again on every bind because a recycled row may have served another
		// position. Keeping the old listener would report that earlier position to swipeListener.
		viewHolder.tvCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				swipeListener.onCancel(position);
			}
		});
		
		viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				swipeListener.onDelete(position);
			}
		});

		return convertView;
	}

}
