/*
 * Adapts today's matches to SelfiePlayAdapter, which takes MatchSchedule items.
 */
package com.tcs.socialsoccer.adapter;

import android.content.Context;

import com.tcs.socialsoccer.bean.MatchSchedule;
import com.tcs.socialsoccer.bean.MatchesToday;

import java.util.ArrayList;

/**
 * Pager over today's matches on the home page, with the same pages as SelfiePlayAdapter. The
 * adapter keeps its own copy of the list, so later changes to the caller's list need a new adapter.
 */
public class TodayPlayAdapter extends SelfiePlayAdapter {

	public TodayPlayAdapter(ArrayList<MatchesToday> todaysMatches, Context context) {
		// The copy widens the element type, because an ArrayList<MatchesToday> cannot be passed as
		// an ArrayList<MatchSchedule>.
		super(new ArrayList<MatchSchedule>(todaysMatches), context);
	}

}
