/*
 * Binds a list of TrendingPlayer items to check-box rows used to pick players for comparison,
 * keeping each item's selected flag in step with its box. getView reuses recycled rows through a
 * ViewHolder, tags the box with the current item and rebuilds the click listeners on every bind.
 * Both a row tap and a box tap end in one box click handler. That handler keeps a running
 * checkedCount, rejects a pick that would take it past 3, and tells the listener interface when
 * the count rises above 1 or falls below 2. The row-tap flag and target state are adapter-wide
 * fields shared by all rows.
 */
package com.tcs.socialsoccer.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.bean.TrendingPlayer;
import com.tcs.socialsoccer.interfaces.EditTrendListnerInterface;
import com.tcs.socialsoccer.utils.ImageUtils;
import com.tcs.socialsoccer.utils.ToastUtils;
import com.tcs.socialsoccer.utils.Utils;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class CompareTopTrendAdapterPlayer extends BaseAdapter {
	private LayoutInflater inflater;
	Context context;
	private int layoutResourceId;
	private List<TrendingPlayer> list;
	private boolean checkedState;
	private int defaultPosition = -1;
	private int checkedCount = 1;
	private int inparentClick = 0;
	EditTrendListnerInterface editTrendListnerInterface;
	
	
	public CompareTopTrendAdapterPlayer(Context context, int layoutResourceId,
			List<TrendingPlayer> list, int defaultPosition, int checkedCount,EditTrendListnerInterface editTrendListner) {
		this.context = context;
		// The context must be an Activity, or this cast throws ClassCastException.
		inflater = ((Activity) context).getLayoutInflater();
		this.layoutResourceId = layoutResourceId;
		this.list = list;

		// A count of zero or below keeps the default of 1.
		if (checkedCount > 0) {
			this.checkedCount = checkedCount;
		}
		this.defaultPosition = defaultPosition;
		this.editTrendListnerInterface =  editTrendListner;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public TrendingPlayer getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View row;
		if (convertView == null) {
			row = inflater.inflate(layoutResourceId, parent, false);
			final ViewHolder viewHolder = new ViewHolder();

			viewHolder.parentRow = (RelativeLayout) row
					.findViewById(R.id.whole_container);
			viewHolder.txtTitle = (TextView) row.findViewById(R.id.item_name);
			viewHolder.item_descp = (TextView) row
					.findViewById(R.id.item_descp);
			viewHolder.imageItem = (ImageView) row
					.findViewById(R.id.item_image);
			viewHolder.checkbox = (CheckBox) row.findViewById(R.id.checked);
			row.setTag(viewHolder);
			// The tag is reset to the current item on every bind, new or recycled, so the click
			// handler reads the item now shown rather than the one the row was built for.
			viewHolder.checkbox.setTag(list.get(position));
		} else {
			row = convertView;
			((ViewHolder) row.getTag()).checkbox.setTag(list.get(position));
		}

		final ViewHolder holder = (ViewHolder) row.getTag();

		holder.txtTitle.setText(list.get(position).getPlayerName());

		// Set from the model before the listeners are replaced; setChecked does not run the click
		// handler, so binding never changes checkedCount.
		holder.checkbox.setChecked(list.get(position).isSelected());

		ImageUtils.loadImage(context, Utils.getImageUrl(list.get(position).getPlayerId()),
				holder.imageItem);
		holder.checkbox.setButtonDrawable(
				R.drawable.customcheckbox_selector_trending);

		holder.parentRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checking the check box on row click for all the cases
				inparentClick = 1;
				// checkedState is the opposite of the current state; performClick toggles the box
				// to that state and then runs the box click handler at once, before this method
				// returns.
				if (!holder.checkbox.isChecked()) {
					checkedState = true;
					holder.checkbox.performClick();
				} else {
					checkedState = false;
					holder.checkbox.performClick();
				}
				
				

			}
		});

		holder.checkbox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
					}
				});

		// Serves both direct taps and taps forwarded from the row; inparentClick tells them apart
		// and is cleared here, so the next direct tap is treated as direct.
		holder.checkbox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View buttonView) {
				// A row click forces the state chosen there onto the check box.
				if (inparentClick == 1) {
					
					((CompoundButton) buttonView).setChecked(checkedState);
					inparentClick = 0;
				} else {
					
					checkedState = false;

				}

				TrendingPlayer element = (TrendingPlayer) holder.checkbox
						.getTag();

				// Example from the default start of 1: the first pick makes 2 and calls checked(),
				// the second makes 3, and the third makes 4, so it shows the toast, unchecks the
				// box and returns with 3 without marking the item; checked() has already run for
				// that pick.
				if (((CompoundButton) buttonView).isChecked()) {

						checkedCount = checkedCount + 1;
						
						if (checkedCount > 1) {
							
							editTrendListnerInterface.checked();
							
						}
						if (checkedCount > 3) {
							
							ToastUtils
									.showShortToast(
											context,
											"You cannot compare more than 3 players");
							((CompoundButton) buttonView).setChecked(false);
							checkedCount = checkedCount - 1;
							return;
							

						}
				} else {

					// Unchecking from 2 down to 1 calls unChecked(); going from 3 to 2 does not.
					checkedCount = checkedCount - 1;
					if (checkedCount < 2) {
						
						editTrendListnerInterface.unChecked();

					}
				}

				// Reached only when the pick stands, so the item's flag matches the box and the
				// next bind shows the same state.
				element.setSelected(((CompoundButton) buttonView).isChecked());

			}
		});

		return row;
	}

	static class ViewHolder {
		protected TextView item_descp;
		protected ImageView imageItem;
		protected RelativeLayout parentRow;
		protected TextView txtTitle;
		protected CheckBox checkbox;
	}
}
