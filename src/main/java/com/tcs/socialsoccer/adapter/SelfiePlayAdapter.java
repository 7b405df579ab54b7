/*
 * Pages through a list of matches, building one view per page from a MatchSchedule. Each page
 * shows team names, the score (or a placeholder for PRE status), an optional penalty line, a
 * formatted match time and two team images. ViewPager calls instantiateItem and destroyItem as
 * pages come and go, and the object it tracks for each page is the page view itself.
 * setPrimaryItem records the page in front so callers can fetch it through getCurrentView.
 */
package com.tcs.socialsoccer.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.bean.MatchSchedule;
import com.tcs.socialsoccer.utils.DateUtils;
import com.tcs.socialsoccer.utils.ImageUtils;

import java.util.ArrayList;

public class SelfiePlayAdapter extends PagerAdapter {

	private ArrayList<MatchSchedule> mTodaysMatchList;
	private LayoutInflater mLayoutInflater;
	/**
	 * Holds the page ViewPager last marked as primary. It is null until the first setPrimaryItem
	 * call.
	 */
	private View mCurrentView;
	private Context mContext;

	public SelfiePlayAdapter(ArrayList<MatchSchedule> mRecentMatches,
			Context mContext) {
		mTodaysMatchList = mRecentMatches;
		mLayoutInflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return mTodaysMatchList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup collection, int position) {
		// A fresh view is inflated on every call, with no recycling. The range check leaves the
		// page unfilled when position is past the end of the list.
		View mView = mLayoutInflater.inflate(
				R.layout.selfie_todays_play_layout, null);
		if (mTodaysMatchList != null && position < mTodaysMatchList.size()) {
			MatchSchedule matchesToday = mTodaysMatchList.get(position);
			initialiseNsetValues(mView, matchesToday);
		}
		((ViewPager) collection).addView(mView, 0);
		return mView;
	}

	private void initialiseNsetValues(View mView, MatchSchedule mMatchToday) {
		if (mMatchToday != null) {
			TextView tvGroupName = (TextView) mView.findViewById(R.id.tvGroupName);
			TextView tvFirstTeam = (TextView) mView
					.findViewById(R.id.tvFirstTeam);
			TextView tvWinChanceFirst = (TextView) mView
					.findViewById(R.id.tvWinChanceFirst);
			TextView penaltyLabel = (TextView) mView
					.findViewById(R.id.penaltyLabel);
			TextView penaltyScore = (TextView) mView
					.findViewById(R.id.penaltyScore);
			TextView tvScore = (TextView) mView.findViewById(R.id.tvScore);
			TextView tvSecondTeam = (TextView) mView
					.findViewById(R.id.tvSecondTeam);
			TextView tvWinChanceSecond = (TextView) mView
					.findViewById(R.id.tvWinChanceSecond);
			TextView tvMTodayMatch = (TextView) mView
					.findViewById(R.id.tvMTodayMatch);
			TextView tvMatchTime = (TextView) mView
					.findViewById(R.id.tvMatchTime);
			ImageView ivFirstCaptian = (ImageView) mView
					.findViewById(R.id.ivFirstCaptian);
			ImageView ivSecondCaptian = (ImageView) mView
					.findViewById(R.id.ivSecondCaptian);

			// set values
			tvFirstTeam.setText(mMatchToday.getTeamName1());
			tvSecondTeam.setText(mMatchToday.getTeamName2());
			
			tvWinChanceFirst.setVisibility(View.GONE);
			tvWinChanceSecond.setVisibility(View.GONE);
			// getMatchStatus must be non-null here. A PRE match shows "- : -" in place of a score;
			// other matches show, for example, "2 : 1".
			if (mMatchToday.getMatchStatus().equalsIgnoreCase("PRE")) {
				tvScore.setText("- : -");
			} else {
				tvScore.setText(mMatchToday.getScore1() + " : "
						+ mMatchToday.getScore2());
			}
			String penaltyStatus = mMatchToday.getPenaltyStatus();
			// The penalty label and penalty score show only when the status is "true", ignoring
			// case, for example "(5 : 4)". Otherwise both are hidden.
			if (!TextUtils.isEmpty(penaltyStatus) && penaltyStatus.equalsIgnoreCase("true")) {
				penaltyLabel.setVisibility(View.VISIBLE);
				penaltyScore.setVisibility(View.VISIBLE);
				penaltyLabel.setText(mMatchToday.getPenaltyDescp());
				penaltyScore.setText("("+mMatchToday.getPenalty1()+" : "+mMatchToday.getPenalty2() + ")");
			} else {
				penaltyLabel.setVisibility(View.GONE);
				penaltyScore.setVisibility(View.GONE);
			}
			
			tvMatchTime.setText(DateUtils.getFormattedDate(
					DateUtils.getDateObject(mMatchToday.getMatchTime()),
					"dd MMMM yyyy hh:mm aa"));
			// Each image address is the fixed file-service path with the team id appended. This
			// overload is called without the display options the list adapters pass.
			ImageUtils.loadImage(
					mContext,
					"https://media.example/SoccerApp/webService/trend/getFileById/"
							+ mMatchToday.getTeamId1(), ivFirstCaptian);
			ImageUtils.loadImage(
					mContext,
					"https://media.example/SoccerApp/webService/trend/getFileById/"
							+ mMatchToday.getTeamId2(), ivSecondCaptian);
		}

	}
	

	/**
	 * The cast requires the root of selfie_todays_play_layout to be a LinearLayout, because the
	 * object passed here is the view that instantiateItem returned.
	 */
	@Override
	public void destroyItem(ViewGroup collection, int position, Object view) {
		((ViewPager) collection).removeView((LinearLayout) view);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Comparing by identity works because instantiateItem returns the page view itself as its
		// key object.
		return arg0 == arg1;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		mCurrentView = (View) object;
	}

	public View getCurrentView() {
		return mCurrentView;
	}
}
