/*
 * Wraps a TeamArrayAdapter and flattens its teams into one row list, with a group header row
 * between groups. buildRows walks the team adapter in order. It records a header string each time
 * the group name differs from the previous team's, then records the team's position. The observer
 * reruns this on every change, so the stored positions stay in step with the filtered list. Team
 * rows are drawn by the team adapter itself; headers come from team_section_header.
 */
package com.tcs.socialsoccer.adapter;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tcs.socialsoccer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the team adapter's rows with a header row before each group. The teams must come sorted
 * by group; a header is added wherever the group name changes. The rows follow the team adapter's
 * filtering: they are rebuilt whenever it reports a change.
 */
public class TeamSectionListAdapter extends BaseAdapter {

	private static final int TYPE_HEADER = 0;
	private static final int TYPE_TEAM = 1;

	private final LayoutInflater inflater;
	private final TeamArrayAdapter teamAdapter;
	// A String is a group header; an Integer is a position in teamAdapter.
	private final List<Object> rows = new ArrayList<Object>();

	public TeamSectionListAdapter(LayoutInflater inflater,
			TeamArrayAdapter teamAdapter) {
		this.inflater = inflater;
		this.teamAdapter = teamAdapter;
		buildRows();
		// Without this observer, filtering the team adapter would leave rows pointing at old
		// positions.
		teamAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				buildRows();
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				buildRows();
				notifyDataSetInvalidated();
			}
		});
	}

	private void buildRows() {
		rows.clear();
		String group = null;
		// Example: teams in groups A, A, B give the rows "A", 0, 1, "B", 2. Group names must be
		// non-null for the equals call.
		for (int i = 0, n = teamAdapter.getCount(); i < n; i++) {
			String name = teamAdapter.getItem(i).getGroupName();
			// group starts as null, so the first team always gets a header.
			if (!name.equals(group)) {
				rows.add(name);
				group = name;
			}
			rows.add(i);
		}
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	/**
	 * The Team for a team row, the group name for a header row.
	 */
	@Override
	public Object getItem(int position) {
		Object row = rows.get(position);
		return row instanceof Integer ? teamAdapter.getItem((Integer) row) : row;
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so they change whenever the rows are rebuilt.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return rows.get(position) instanceof Integer ? TYPE_TEAM : TYPE_HEADER;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object row = rows.get(position);
		if (row instanceof Integer) {
			// Team rows pass the recycled view on to teamAdapter. Because getItemViewType
			// separates the two types, that view came from a team row.
			return teamAdapter.getView((Integer) row, convertView, parent);
		}
		// A recycled view here came from a header row, so it is reused as the TextView.
		TextView header = (TextView) (convertView != null ? convertView
				: inflater.inflate(R.layout.team_section_header, parent, false));
		header.setText((String) row);
		return header;
	}

}
