/*
 * Hands each row over to its Item: the view type comes from getViewType, and the view comes from
 * getView with the recycled view passed in.
 */
package com.tcs.socialsoccer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.tcs.socialsoccer.pointstable.Item;

import java.util.List;

/**
 * Points table rows: group headers and team rows. Each item builds its own view, and rows are
 * recycled only among items of the same RowType.
 */
public class PointsTableAdapter extends ArrayAdapter<Item> {

	/**
	 * Row kinds; an item's getViewType is the ordinal of its kind.
	 */
	public enum RowType {
		LIST_ITEM, HEADER_ITEM
	}

	public PointsTableAdapter(Context context, List<Item> items) {
		// Resource 0 is never inflated, because getView never calls the superclass.
		super(context, 0, items);
	}

	@Override
	public int getViewTypeCount() {
		// Two types, so every item's getViewType must return 0 or 1, a RowType ordinal, for the
		// list to recycle its row.
		return RowType.values().length;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).getViewType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItem(position).getView(convertView);
	}

}
