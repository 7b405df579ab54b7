/*
 * Supplies a single pager tab titled "Pre". For any index it returns a new PrePredictionFragment
 * whose arguments carry the match id under "matchId" and the serialized details under "matchData".
 * POSITION_NONE makes the pager rebuild that page whenever the adapter is notified.
 */
package com.tcs.socialsoccer.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tcs.socialsoccer.bean.MatchDetails;
import com.tcs.socialsoccer.fragments.PrePredictionFragment;

public class PreMatchTabsPagerAdapter extends FragmentStatePagerAdapter {

	private String[] CONTENT = new String[] { "Pre" };

	private MatchDetails mDet;

	private String matchId;

	public PreMatchTabsPagerAdapter(FragmentManager p_fragmentManager,
			String matchId, MatchDetails matchDet) {

		super(p_fragmentManager);
		mDet = matchDet;
		this.matchId = matchId;
	}

	@Override
	public Fragment getItem(int p_index) {

		Bundle bundle = new Bundle();
		bundle.putString("matchId", matchId);
		bundle.putSerializable("matchData", mDet);

		Fragment fragment = null;
		fragment = PrePredictionFragment.newInstance();
		fragment.setArguments(bundle);
		return fragment;

	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		// The count comes from the title array, so there is exactly one page.
		return CONTENT.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return CONTENT[position];
	}

}
