/*
 * Shows a filterable list of teams sorted by group and lets the user mark at most two of them.
 * countryList is what the list currently shows, and origCountryList keeps the full list. The
 * filter and reset swap countryList between a filtered list and the full one. Selections live in a
 * map keyed by name that is shared with the caller, so they survive filtering. getView draws each
 * row's crest and name, plus a check mark taken from that map.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.bean.Team;
import com.tcs.socialsoccer.utils.ImageUtils;
import com.tcs.socialsoccer.utils.ToastUtils;
import com.tcs.socialsoccer.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamArrayAdapter extends ArrayAdapter<Team> implements Filterable {

	/**
	 * This starts as the same list object as origCountryList. Sorting it before any filter runs
	 * therefore also reorders the full list and the list handed to the ArrayAdapter superclass.
	 */
	private List<Team> countryList;
	// Store the complete list
	private List<Team> origCountryList;
	private LayoutInflater minflator;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Context context;
	private CountryFilter countryFilter;
	private static final int MAX_TEAM_LIMIT = 2;

	private int checkedCounter = 0;
	/**
	 * The constructor replaces this initial map with its argument. The caller's map is then read
	 * and changed in place, and getSelectedTeams returns that same object.
	 */
	private Map<String, Team> mSelectedTeamMap = new HashMap<String, Team>();

	public TeamArrayAdapter(Context context, int textViewResourceId,
			List<Team> countryList, Map<String, Team> mSelectedTeamMap) {
		super(context, textViewResourceId, countryList);
		this.countryList = countryList;
		this.mSelectedTeamMap = mSelectedTeamMap;
		this.origCountryList = countryList;
		this.context = context;
		minflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.options = ImageUtils.getListViewOptions();
	}

	/**
	 * The count and items come from countryList rather than the superclass's list, which is what
	 * lets filter results show in the list.
	 */
	@Override
	public int getCount() {
		return countryList.size();
	}

	@Override
	public Team getItem(int position) {
		return countryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {

		ImageView iconImage;
		TextView textView;
		ImageView ivSelection;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View view = convertView;

		if (view == null) {
			viewHolder = new ViewHolder();
			view = minflator.inflate(R.layout.team_list_view, null);
			viewHolder.textView = (TextView) view
					.findViewById(R.id.country_text_view);
			// Each new row inflation sorts countryList in place by group name and notifies
			// observers. Recycled rows skip this step.
			sort();
			viewHolder.iconImage = (ImageView) view
					.findViewById(R.id.imageViewteam);
			viewHolder.ivSelection = (ImageView) view
					.findViewById(R.id.ivSelection);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		Team data = null;
		if (countryList != null && position < countryList.size()) {
			data = countryList.get(position);

		}
		if (data != null) {
			Team currentItem = countryList.get(position);

			viewHolder.textView.setText(currentItem.getTeamName());
			ImageUtils.loadImage(context,
			Utils.getImageUrl(currentItem.getTeamId()), viewHolder.iconImage,
					options);
			// Selection is keyed by team name, so two teams with the same name share one check
			// mark.
			if (mSelectedTeamMap.containsKey(data.getTeamName())) {
				viewHolder.ivSelection.setVisibility(View.VISIBLE);
			} else {
				viewHolder.ivSelection.setVisibility(View.GONE);
			}

		}
		return view;

	}

	public void selectTeam(Team mTeam) {

		// Toggles a team. With two teams selected, a team not yet chosen is refused with a toast
		// and nothing changes, while a chosen team can still be removed. Example: with A and B
		// selected, selecting C shows the toast and selecting B removes it.
		if (mSelectedTeamMap.size() == MAX_TEAM_LIMIT
				&& !mSelectedTeamMap.containsKey(mTeam.getTeamName())) {
			// show toast Max limit reached.
			ToastUtils.showShortToast(context, "Max 2 Teams can be selected.");
		} else {
			if (mTeam != null) {
				if (mSelectedTeamMap.containsKey(mTeam.getTeamName())) {
					mSelectedTeamMap.remove(mTeam.getTeamName());
				} else {
					mSelectedTeamMap.put(mTeam.getTeamName(), mTeam);
				}
			}
			notifyDataSetChanged();
		}

	}

	public Map<String, Team> getSelectedTeams() {
		return mSelectedTeamMap;
	}

	public void reset() {
		countryList = origCountryList;
		notifyDataSetChanged();
	}

	@Override
	public Filter getFilter() {
		if (countryFilter == null) {
			countryFilter = new CountryFilter();
		}
		return countryFilter;
	}

	// Filter by name the lists and notifies the viewer
	private class CountryFilter extends Filter {

		// Invoked in a worker thread to filter the data according to the
		// constraint.
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// Does a case-insensitive prefix match against the full list, so each filter starts
			// from all teams. For example, "ar" keeps "Argentina" but not "Qatar". A null or empty
			// constraint returns the full list.
			if (constraint != null && constraint.length() != 0) {
				List<Team> nCountryList = new ArrayList<Team>();
				for (Team p : origCountryList) {
					if (p.getTeamName().toUpperCase()
							.startsWith(constraint.toString().toUpperCase())) {
						nCountryList.add(p);
					}
				}
				results.values = nCountryList;
				results.count = nCountryList.size();

			} else {

				results.values = origCountryList;
				results.count = origCountryList.size();

			}
			return results;
		}

		// Invoked in the UI thread to publish the filtering results in the user
		// interface.
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Runs on the UI thread and replaces countryList with the result list, so getCount and
			// getView use it after the notify.
			countryList = (List<Team>) results.values;
			notifyDataSetChanged();
		}

	}

	public void sort() {
		Collections.sort(countryList, new Comparator<Team>() {
			@Override
			public int compare(final Team object1, final Team object2) {
				return object1.getGroupName().compareTo(object2.getGroupName());
			}
		});
		notifyDataSetChanged();
	}

}
