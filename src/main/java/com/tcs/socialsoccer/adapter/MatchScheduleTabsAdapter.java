/*
 * Supplies the two pages of the match schedule pager. Titles come from CONTENT by position, and
 * the page count is the length of CONTENT.
 */
package com.tcs.socialsoccer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tcs.socialsoccer.fragments.GameScheduleFragment;
import com.tcs.socialsoccer.fragments.PointsTableFragment;

/**
 * Two tabs: the match schedule and the points table.
 */
public class MatchScheduleTabsAdapter extends FragmentPagerAdapter {

	/**
	 * The order must match getItem: index 0 is the schedule page.
	 */
	private static final String[] CONTENT = new String[] { "Schedule",
			"Points Table" };

	public MatchScheduleTabsAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Every position other than 0 gives the points table, so a third title in CONTENT would
		// show a second points table page.
		return position == 0 ? GameScheduleFragment.newInstance()
				: PointsTableFragment.newInstance();
	}

	@Override
	public int getCount() {
		return CONTENT.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return CONTENT[position];
	}

}
