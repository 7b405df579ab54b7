/*
 * Pages one ViralFragment per inner list of viral tweets, titled by index from three fixed labels.
 */
package com.tcs.socialsoccer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tcs.socialsoccer.bean.ViralTweet;
import com.tcs.socialsoccer.fragments.ViralFragment;

import java.util.ArrayList;

public class ViralTabsPagerAdapter extends FragmentStatePagerAdapter {
	/**
	 * Titles exist for positions 0 to 2 only; getCount follows the outer list size, so a fourth
	 * list makes getPageTitle throw.
	 */
	private String[] CONTENT = new String[] { "Today", "Past 3 days", "One Week" };

	private ArrayList<ArrayList<ViralTweet>> mViralTweetList = null;

	public ViralTabsPagerAdapter(FragmentManager fm,
			ArrayList<ArrayList<ViralTweet>> viralTweetList) {
		super(fm);
		mViralTweetList = viralTweetList;

	}

	@Override
	public Fragment getItem(int position) {
		// Builds a new fragment from the list at this index whenever the pager asks for the page.
		return ViralFragment.newInstance(mViralTweetList.get(position));
	}

	@Override
	public int getCount() {
		return mViralTweetList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return CONTENT[position];
	}

}
