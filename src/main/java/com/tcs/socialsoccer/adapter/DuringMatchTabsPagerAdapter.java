/*
 * Supplies a two-tab fragment pager for one match. Position 0 builds a MatchAnalysisSubFragment
 * and position 1 builds a PrePredictionFragment. Each gets a bundle with the match id under
 * "matchId" and the MatchDetails under "matchData". CONTENT supplies the tab titles, and its
 * length sets the page count.
 */
package com.tcs.socialsoccer.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tcs.socialsoccer.bean.MatchDetails;
import com.tcs.socialsoccer.fragments.MatchAnalysisSubFragment;
import com.tcs.socialsoccer.fragments.PrePredictionFragment;

public class DuringMatchTabsPagerAdapter extends FragmentStatePagerAdapter {

    private String[] CONTENT;
    private MatchDetails mDet;
    private String matchId;

    public DuringMatchTabsPagerAdapter(FragmentManager fm, String matchId, MatchDetails mDet) {
        super(fm);
        CONTENT = new String[] {"Match Analysis", "Predictions" };
        this.matchId = matchId;
        this.mDet = mDet;
       
    }

    @Override
    public Fragment getItem(int position) {
    	Fragment newFragment =  null;
    	// A new bundle is built on every call, so each fragment gets its own arguments object.
    	Bundle bundle =  new Bundle();
    	bundle.putString("matchId", matchId);
    	bundle.putSerializable("matchData", mDet);
    	if(position == 0){
    		//fetch MatchAnalysisSubFragment
    		newFragment = MatchAnalysisSubFragment.newInstance();
    		newFragment.setArguments(bundle);
    	}
    	else if (position == 1)
    	{
    		//fetch Predictions fragment
    		newFragment = PrePredictionFragment.newInstance();
    		newFragment.setArguments(bundle);
    	}
    	// Any position other than 0 or 1 returns null; with a count of 2, the pager requests only
    	// those two.
    	return newFragment ;
    }

    @Override
    public int getCount() {
        return CONTENT.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return CONTENT[position];
    }
    
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged discard and rebuild every page instead of
        // keeping the existing fragments.
        return POSITION_NONE;
    }
}
