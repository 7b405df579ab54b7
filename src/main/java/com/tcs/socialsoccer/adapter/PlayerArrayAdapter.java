/*
 * Shows players as rows with photo and name, sorted by name, with a text filter and a letter
 * section index for fast scrolling. playerList holds the rows on display and origPlayerList the
 * full list; both start as the same list object. The filter swaps playerList for a new list of
 * matches, and reset points it back to the full list. Counts, items, rows and the section lookup
 * all read playerList, so an active filter changes what each of them sees.
 */
package com.tcs.socialsoccer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.bean.Player;
import com.tcs.socialsoccer.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Adapter for Fav player List
 */
public class PlayerArrayAdapter extends ArrayAdapter<Player> implements
		Filterable,SectionIndexer {
	private List<Player> playerList;
	private Context context;

	/**
	 * Every filter pass starts from this full list, so typing more text never narrows an already
	 * filtered result cumulatively.
	 */
	private List<Player> origPlayerList;
	private Filter playerFilter;
	protected ImageLoader imageLoader = ImageLoader.getInstance();


	public PlayerArrayAdapter(Context context, int textViewResourceId,
			List<Player> playerList) {
		super(context, textViewResourceId, playerList);
		this.playerList = playerList;
		this.origPlayerList = playerList;
		this.context = context;
		// Sorts the list in place by name, with case-sensitive ordering, once before any row is
		// drawn or filtered. This reorders the caller's list too, since both fields share it.
		sort();

	}

	@Override
	public int getCount() {
		return playerList.size();
	}

	@Override
	public Player getItem(int position) {
		return playerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			v = vi.inflate(R.layout.player_list_view, null);

		}
		// Rows read playerList, not ArrayAdapter's own storage, so filtered results are what gets
		// drawn.
		Player p = playerList.get(position);

		if (p != null) {
			TextView tt = (TextView) v.findViewById(R.id.player_text_view);
			ImageView iconImage = (ImageView) v.findViewById(R.id.imageViewplayer);
			ImageUtils.loadImage(
					context,
					"https://images.example/SoccerApp/webService/trend/getFileById/" + p.getPlayerId(),
					iconImage);

			if (tt != null) {
				tt.setText((p.getPlayerName()).toString());
			}
		}

		return v;
	}




	public void reset() {
		playerList = origPlayerList;
		notifyDataSetChanged();
	}

	@Override
	public Filter getFilter() {
		// Created once on first request and reused after that.
		if (playerFilter == null)
			playerFilter = new PlayerFilter();

		return playerFilter;
	}

	private class PlayerFilter extends Filter {

		// Invoked in a worker thread to filter the data according to the
		// constraint.
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();

			// A null or empty constraint restores the full list.
			if (constraint == null || constraint.length() == 0) {

				results.values = origPlayerList;
				results.count = origPlayerList.size();
			}

			else {
				List<Player> nPlayerList = new ArrayList<Player>();

				for (Player p : origPlayerList) {
					// Matches any substring regardless of case, e.g. "mes" matches "Messi".
					if (p.getPlayerName().toUpperCase()
							.contains(constraint.toString().toUpperCase()))
						nPlayerList.add(p);
				}

				results.values = nPlayerList;
				results.count = nPlayerList.size();

			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Filter delivers results on the UI thread, so the list can be swapped and the view
			// refreshed here.
			playerList = (List<Player>) results.values;
			notifyDataSetChanged();
		}

	}


	public void sort() {

		// Names are compared with String.compareTo, so the order is case-sensitive. It sorts
		// whichever list playerList currently refers to.
		Collections.sort(playerList, new Comparator<Player>() {
			public int compare(Player p1, Player p2) {
				return p1.getPlayerName().compareTo(
						p2.getPlayerName());
			}
		});

	}

	@Override
	public Object[] getSections() {
		// One single-character section per SideSelector.ALPHABET entry, in the same order.
		String[] sections = new String[SideSelector.ALPHABET.length];
		for (int i = 0; i < SideSelector.ALPHABET.length; i++)
			sections[i] = String.valueOf(SideSelector.ALPHABET[i]);
		notifyDataSetChanged();
		return sections;
	}


	@Override
	public int getPositionForSection(int i) {
		// Maps a section to the first player whose name starts with its letter, ignoring case. A
		// letter with no player gives the position of the section before it; "#" gives row 0.
		for (int j = 0; i > 0 && j < getCount(); j++) {
			if (Character.toUpperCase(getItem(j).getPlayerName().charAt(0)) == SideSelector.ALPHABET[i])
				return j;
		}
		return i > 0 ? getPositionForSection(i - 1) : 0;
	}

	@Override
	public int getSectionForPosition(int arg0) {
		// Every position reports section 0.
		return 0;
	}


}
