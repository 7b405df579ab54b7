/*
 * Shows each settings string in the platform's one-line list row, as ArrayAdapter does by default.
 */
package com.tcs.socialsoccer.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * One text row per settings entry.
 */
public class SettingAdapter extends ArrayAdapter<String> {

	public SettingAdapter(Context context, ArrayList<String> entries) {
		super(context, android.R.layout.simple_list_item_1, entries);
	}

}
