/*
 * Row contract for the points table: each row reports its view type and builds or refills its own
 * view from an optional recycled one.
 */
package com.tcs.socialsoccer.pointstable;

import android.view.View;

public interface Item
{
	public int getViewType();

	public View getView(View convertView);
}
