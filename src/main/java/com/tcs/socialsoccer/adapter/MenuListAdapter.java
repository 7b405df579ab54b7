/*
 * Lists NavMenuItem labels in the platform's one-line list row.
 */
package com.tcs.socialsoccer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tcs.socialsoccer.bean.NavMenuItem;

import java.util.ArrayList;

/**
 * One text row per menu entry, showing its name.
 */
public class MenuListAdapter extends ArrayAdapter<NavMenuItem> {

	public MenuListAdapter(Context context, ArrayList<NavMenuItem> items) {
		super(context, android.R.layout.simple_list_item_1, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The stock row is a single TextView, so the cast holds. The text that ArrayAdapter sets
		// from toString is replaced with the item's name.
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).getName());
		return row;
	}

}
