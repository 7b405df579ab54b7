/*
 * Supplies three pager tabs titled "Pre", "Match" and "Post". Each tab gets a new fragment with an
 * arguments bundle holding the match id under "matchId" and the serialized match details under
 * "matchData". Returning POSITION_NONE from getItemPosition makes the pager discard and rebuild
 * every page after notifyDataSetChanged.
 */
package com.tcs.socialsoccer.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tcs.socialsoccer.bean.MatchDetails;
import com.tcs.socialsoccer.fragments.MatchAnalysisSubFragment;
import com.tcs.socialsoccer.fragments.PostPredictionFragment;
import com.tcs.socialsoccer.fragments.PrePredictionFragment;

public class PostMatchTabsPagerAdapter extends FragmentStatePagerAdapter {

	private String[] CONTENT = new String[] { "Pre", "Match", "Post" };

	private String matchId;

	private MatchDetails mDet;

	public PostMatchTabsPagerAdapter(FragmentManager p_fragmentManager,
			String matchId, MatchDetails matchDetails) {
		super(p_fragmentManager);
		this.matchId = matchId;
		this.mDet = matchDetails;
	}

	@Override
	public Fragment getItem(int p_index) {

		Bundle bundle = new Bundle();
		bundle.putString("matchId", matchId);
		bundle.putSerializable("matchData", mDet);

		Fragment fragment = null;

		// Index 0 gives the pre-match page and 1 the analysis page; any other index falls to the
		// post-match page.
		if (p_index == 0) {

			fragment = PrePredictionFragment.newInstance();
			fragment.setArguments(bundle);

		} else if (p_index == 1) {

			fragment = MatchAnalysisSubFragment.newInstance();
			fragment.setArguments(bundle);

		} else {

			fragment = PostPredictionFragment.newInstance();
			fragment.setArguments(bundle);

		}

		return fragment;

	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return CONTENT.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A position above 2 throws ArrayIndexOutOfBoundsException.
		return CONTENT[position];
	}

}
