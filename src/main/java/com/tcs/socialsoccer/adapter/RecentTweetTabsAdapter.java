/*
 * Supplies a tab pager of tweet lists. Each inner list of the given list becomes one
 * TweetsListFragment page, and the page count follows the size of that outer list. Only page 1 can
 * also receive a name and id, and only when the four-argument constructor set a non-null name. The
 * titles come from a two-entry array by index, so titles exist for positions 0 and 1.
 */
package com.tcs.socialsoccer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tcs.socialsoccer.bean.Tweet;
import com.tcs.socialsoccer.fragments.TweetsListFragment;

import java.util.List;

public class RecentTweetTabsAdapter extends FragmentStatePagerAdapter {

	private List<List<Tweet>> both_tweetONBY;
	private String[] CONTENT = new String[] { "Recent tweets on ",
			"Recent tweets by ", };
	private String name,id;
	
	public RecentTweetTabsAdapter(FragmentManager fm,
			List<List<Tweet>> both_tweetONBY) {
		super(fm);
		this.both_tweetONBY = both_tweetONBY;
	}

	public RecentTweetTabsAdapter(FragmentManager fm,
			List<List<Tweet>> both_tweetONBY,String name,String id) {
		super(fm);
		this.both_tweetONBY = both_tweetONBY;
		this.name = name;
		this.id = id;
	}
	@Override
	public android.support.v4.app.Fragment getItem(int position) {
		// Position 1 with a non-null name builds its fragment with the name and id as well. Every
		// other case builds the fragment from the tweets alone, including every page made through
		// the two-argument constructor.
		return position == 1 ? (name!=null ? TweetsListFragment.newInstance(both_tweetONBY
				.get(position),name,id) : TweetsListFragment.newInstance(both_tweetONBY
				.get(position))) : TweetsListFragment
				.newInstance(both_tweetONBY.get(position));
	}

	@Override
	public int getCount() {
		return both_tweetONBY.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return CONTENT[position];
	}
	
}
