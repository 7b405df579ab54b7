/*
 * A plain ListView for layouts. It has only the XML inflation constructor, so it cannot be built
 * in code from a Context alone.
 */
package com.tcs.socialsoccer.bean;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The team list with group section rows; the sections come from its adapter.
 */
public class TeamSectionListView extends ListView {

	public TeamSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
