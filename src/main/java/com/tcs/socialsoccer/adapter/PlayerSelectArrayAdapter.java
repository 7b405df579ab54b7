/*
 * Backs an alphabetically indexed list of players to choose from, greying out and disabling
 * players already chosen. The constructor normalises the caller's list in place: it drops names of
 * one character or fewer, capitalises the first letter and lower-cases the rest, then sorts
 * case-insensitively. It also builds a name-keyed map from the second list. getView and isEnabled
 * both look each row's name up in that map. getPositionForSection scans the sorted list for the
 * first name that starts with a section character. Because the list is edited in place, the caller
 * sees the normalised, sorted contents.
 */
package com.tcs.socialsoccer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.bean.Player;
import com.tcs.socialsoccer.utils.ImageUtils;
import com.tcs.socialsoccer.widget.indexlistview.StringMatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class PlayerSelectArrayAdapter extends BaseAdapter implements
		SectionIndexer {

	private List<Player> mFavPlayerList;
	/**
	 * Each character is one section for getSections; index 0, "#", groups names that begin with a
	 * digit.
	 */
	private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private final String TAG = getClass().getName();

	private LayoutInflater mLayoutInflater;

	private List<Player> dummyPlayerList;

	private Context mContext;

	private DisplayImageOptions options;

	private static final int MAX_PLAYER_LIMIT = 5;

	/**
	 * Keys are names exactly as they appear in the second list, and the lookup is case-sensitive,
	 * so a key must match the normalised form (for example "Messi") to mark a row. While the map
	 * is empty, no row is greyed or disabled.
	 */
	HashMap<String, Player> selectedPlayerMap = null;

	public PlayerSelectArrayAdapter(Context context,
			List<Player> objects, List<Player> dummyList) {
		mFavPlayerList = objects;
		options = ImageUtils.getListViewOptions();
		dummyPlayerList = dummyList;
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		selectedPlayerMap = new HashMap<String, Player>();
		// Normalising runs before any row is drawn, so positions from the view line up with the
		// sorted order.
		this.manipulateStringList();
		createSelectedPlayerHashMap();
	}

	/**
	 * The list is normalised again, then observers are notified, so they see its final count. Any
	 * exception from the normalising step is dropped.
	 */
	@Override
	public void notifyDataSetChanged() {
		try {
			 this.manipulateStringList();
		} catch (Exception e) {
		}
		super.notifyDataSetChanged();

	}

	private void createSelectedPlayerHashMap() {
		for (Player mPlayer : dummyPlayerList) {
			if (mPlayer != null) {
				// A null name would throw here. The placeholder "Select Player" (in any case) is
				// skipped. A duplicate name keeps the last player seen.
				if (!mPlayer.getPlayerName()
						.equalsIgnoreCase("Select Player"))
					selectedPlayerMap.put(mPlayer.getPlayerName(), mPlayer);
			}
		}

	}

	/**
	 * Example: "mESSI" becomes "Messi", and "A" is dropped. Survivors are collected first and then
	 * copied back with clear and addAll, so the caller's list object stays the same and it is
	 * never cleared while being iterated. A null name throws; the constructor passes that on, but
	 * notifyDataSetChanged swallows it.
	 */
	private void manipulateStringList() {
		String mString = "";
		ArrayList<Player> mnewList = new ArrayList<Player>();
		for (Player mPlayer : mFavPlayerList) {
			mString = mPlayer.getPlayerName();
			if (mString.length() > 1) {
				mString = mString.substring(0, 1).toUpperCase()
						+ mString.substring(1).toLowerCase();
				mPlayer.setPlayerName(mString);
				mnewList.add(mPlayer);
			}
		}
		mFavPlayerList.clear();
		mFavPlayerList.addAll(mnewList);
		sort(mFavPlayerList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolderItem viewHolder;

		if (convertView == null) {

			// inflate the item layout
			convertView = mLayoutInflater.inflate(R.layout.player_selection_single, parent, false);

			// initialize the view holder
			viewHolder = new ViewHolderItem();
			viewHolder.tvPlayerName = (TextView) convertView
					.findViewById(R.id.tvPlayer);
			viewHolder.ivPlayerImage = (ImageView) convertView 
					.findViewById(R.id.ivPlayer);
			viewHolder.ivSelection = (ImageView) convertView   
					.findViewById(R.id.ivSelection);
			convertView.setTag(viewHolder);
		} else {
			// recycle the already inflated view 
			viewHolder = (ViewHolderItem) convertView.getTag();
		}

		Player data = null;
		// Guards against a position past the end, which leaves data null and the recycled row
		// unchanged.
		if (mFavPlayerList != null && position < mFavPlayerList.size()) {
			data = mFavPlayerList.get(position);
		}

		if (data != null) {

			// update the item view
			viewHolder.tvPlayerName.setText(data.getPlayerName());

			if (data.getPlayerId() != null) {
				ImageUtils
						.loadImage(
								mContext,
								"https://files.example/SoccerApp/webService/trend/getFileById/"
										+ data.getPlayerId(),
								viewHolder.ivPlayerImage, options);
			}

			// Chosen rows show the selection icon with grey text; all other rows hide the icon and
			// use white text.
			if (selectedPlayerMap.size() > 0) {
				if (selectedPlayerMap.containsKey(data.getPlayerName())) {
					viewHolder.ivSelection.setVisibility(View.VISIBLE);
					viewHolder.tvPlayerName.setTextColor(Color.GRAY);
				} else {
					viewHolder.ivSelection.setVisibility(View.GONE);
					viewHolder.tvPlayerName.setTextColor(Color.WHITE);
				}

			}
		}

		return convertView;
	}

	/* To make a particular item in listview disable */
	@Override
	public boolean isEnabled(int position) {

		// Returning false for a chosen player stops the list from treating that row as clickable;
		// out-of-range positions and an empty map give true.
		if (selectedPlayerMap.size() > 0) {
			Player data = null;
			if (mFavPlayerList != null && position < mFavPlayerList.size())
				data = mFavPlayerList.get(position);

			if (data != null) {
				if (selectedPlayerMap.containsKey(data.getPlayerName()))
					return false;
				else
					return true;
			}
		}

		return true;
	}

	static class ViewHolderItem {
		TextView tvPlayerName;
		ImageView ivPlayerImage;
		ImageView ivSelection;
	}

	/**
	 * The position is ignored; the call only re-normalises and redraws.
	 */
	public void selectThePosition(int position) {
		notifyDataSetChanged();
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

	/**
	 * Walks back from the requested section until some name matches. Example: section 3 is "C"; if
	 * no name starts with C, it tries B, then A, then "#", which tests digits 0 to 9. If nothing
	 * matches, it returns 0. charAt(0) is safe because normalising keeps only names longer than
	 * one character.
	 */
	@Override
	public int getPositionForSection(int section) {
		// If there is no item for current section, previous section will be
		// selected
		for (int i = section; i >= 0; i--) {
			for (int j = 0; j < getCount(); j++) {
				if (i == 0) {
					// For numeric section
					for (int k = 0; k <= 9; k++) {
						if (StringMatcher.match(
								String.valueOf(getItem(j).getPlayerName().charAt(0)),
								String.valueOf(k)))
							return j;
					}
				} else {
					if (StringMatcher.match(
							String.valueOf(getItem(j).getPlayerName().charAt(0)),
							String.valueOf(mSections.charAt(i))))
						return j;
				}
			}
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {

		// Every position reports section 0.
		return 0;
	}

	@Override
	public Object[] getSections() {
		String[] sections = new String[mSections.length()];
		for (int i = 0; i < mSections.length(); i++)
			sections[i] = String.valueOf(mSections.charAt(i));
		return sections;
	}

	/**
	 * Compares names ignoring case, so every name must be non-null.
	 */
	public void sort(List<Player> mFavPlayerList) {
		Collections.sort(mFavPlayerList, new Comparator<Player>() {
			public int compare(Player obj1, Player obj2) {
				return obj1.getPlayerName().compareToIgnoreCase(
						obj2.getPlayerName());
			}
		});
	}
}
