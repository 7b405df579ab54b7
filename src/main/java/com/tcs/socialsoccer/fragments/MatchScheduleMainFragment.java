/*
 * Hosts the match schedule tabs: a ViewPager backed by MatchScheduleTabsAdapter, with a
 * TabPageIndicator tied to it. The adapter is built once in onCreate, and onViewCreated attaches
 * it to the pager and links the indicator.
 */
package com.tcs.socialsoccer.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.adapter.MatchScheduleTabsAdapter;
import com.viewpagerindicator.TabPageIndicator;

public class MatchScheduleMainFragment extends BaseFragment {

	private ViewPager viewPager;
	private TabPageIndicator tabPageIndicator;

	private MatchScheduleTabsAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.matchschedule_main, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the child fragment manager, so the tab pages are nested in this fragment and the
		// adapter outlives any recreated view.
		mAdapter = new MatchScheduleTabsAdapter(getChildFragmentManager());
	}

	@Override
	public void onViewCreated(View root, Bundle savedInstanceState) {

		viewPager = (ViewPager) root.findViewById(R.id.pager);
		viewPager.setAdapter(mAdapter);
		// Keeps up to two pages on each side of the current tab alive.
		viewPager.setOffscreenPageLimit(2);
		tabPageIndicator = (TabPageIndicator) root.findViewById(R.id.indicator);
		tabPageIndicator.setViewPager(viewPager);
	}

}
