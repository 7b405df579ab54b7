/*
 * Supplies one page per favourite team to a ViewPager, inflating a fresh view for each page and
 * filling it with the team's name, background image and newest trending tweet. When the data comes
 * from the server, the team's image timestamp is compared with one stored per page position. If
 * they differ, the image URL is evicted from the disc and memory caches before loading, so a
 * changed image is fetched again. The view last made primary is kept so callers can reach the page
 * on screen.
 */
package com.tcs.socialsoccer.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.bean.FavTeam;
import com.tcs.socialsoccer.bean.TeamInfo;
import com.tcs.socialsoccer.bean.TrendingTweet;
import com.tcs.socialsoccer.utils.DateUtils;
import com.tcs.socialsoccer.utils.ImageUtils;
import com.tcs.socialsoccer.utils.SharedPrefUtils;
import com.tcs.socialsoccer.widget.AngledView.ALVUtils;

import java.util.ArrayList;

/**
 * Adapter for Fav Teams & its Tweets
 */
public class FavTeamHomeAdapter extends PagerAdapter {

	private ArrayList<FavTeam> mFavTeamList;
	private LayoutInflater mLayoutInflater;
	private View mCurrentView;
	/**
	 * Only when true are image timestamps compared and the caches cleared; otherwise the image
	 * always loads through the cache.
	 */
	private boolean isFromServer;
	private Context mContext;
	private static final String TAG = "FavTeamHomeAdapter";
	/**
	 * Preference keys are this prefix plus the page position, e.g. "fav_team2" for the third page,
	 * so a stored timestamp belongs to a position, not to a team.
	 */
	private static final String FAV_TEAM = "fav_team";

	public FavTeamHomeAdapter(ArrayList<FavTeam> mArrayList, Context mContext,
			boolean isFromServer) {
		mFavTeamList = mArrayList;
		mLayoutInflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
		this.isFromServer = isFromServer;
	}

	@Override
	public Object instantiateItem(ViewGroup collection, int position) {
		View mView = mLayoutInflater.inflate(R.layout.fav_team_single_view,
				null);
		// A position outside the list, or a null list, still gets an inflated page that is added
		// to the pager, just left unfilled.
		if (mFavTeamList != null && position < mFavTeamList.size()) {
			FavTeam mFavTeam = mFavTeamList.get(position);
			initialiseNsetValues(mView, mFavTeam, position);
		}
		((ViewPager) collection).addView(mView, 0);

		return mView;
	}

	/**
	 * 
	 * @param mView
	 *            fav team view
	 * @param favTeam
	 *            current fav team data
	 * @param position
	 *            current fav team position
	 */
	private void initialiseNsetValues(View mView, FavTeam favTeam, int position) {
		if (favTeam != null) {
			TextView tvTeamName = (TextView) mView
					.findViewById(R.id.tvTeamName);
			TextView tvDate = (TextView) mView.findViewById(R.id.tvDate);
			TextView tvTweetAddress = (TextView) mView
					.findViewById(R.id.tvTweetAddress);
			TextView tvTweet = (TextView) mView.findViewById(R.id.tvTweet);
			ImageView ivTweeter = (ImageView) mView.findViewById(R.id.ivTweeter);
			ImageView ivTeamImage = (ImageView) mView
					.findViewById(R.id.ivTeamImage);
			View viTrending = mView.findViewById(R.id.viTrending);

			TeamInfo mTeamInfo = favTeam.getTeamInfo();
			// The position-based placeholder is set first, so it stays visible while the remote
			// image loads or when the team has no TeamInfo.
			ivTeamImage.setImageResource(ALVUtils
					.getEmptyTeams(position));
			if (mTeamInfo != null) {
				tvTeamName.setText(mTeamInfo.getName());

				ALVUtils.showLog(
						"Fav Team img : " + mTeamInfo.getBackgroundImgURL(),
						TAG);

				if (isFromServer) {

					String mUpdatedTime = mTeamInfo
							.getBackgroundImageUrlTimeStamp();
					String mPreviousTime = SharedPrefUtils
							.getStringFromPreference(FAV_TEAM + position);
					// A position with no stored timestamp gives a null previous value, which never
					// equals the new one, so the first binding always evicts and then records the
					// timestamp.
					if (!mUpdatedTime.equalsIgnoreCase(mPreviousTime)) {
						ImageUtils
								.clearDiscCache("https://images.example/SoccerApp/webService/trend/getFileById/"
										+ mTeamInfo.getBackgroundImgURL());
						ImageUtils.clearMemoryCache("https://images.example/SoccerApp/webService/trend/getFileById/"
								+ mTeamInfo.getBackgroundImgURL());
						// Recording the timestamp after eviction means later bindings with the
						// same timestamp reuse the cached image.
						SharedPrefUtils.putToPreference(FAV_TEAM + position,
								mUpdatedTime);
					}
				}

				ImageUtils.loadImage(
						mContext,
						"https://images.example/SoccerApp/webService/trend/getFileById/"
								+ mTeamInfo.getBackgroundImgURL(), ivTeamImage,
						true);
			}

			ArrayList<TrendingTweet> mTweetList = favTeam
					.getTrendingTweetsList();
			if (mTweetList != null && !mTweetList.isEmpty()) {
				viTrending.setVisibility(View.VISIBLE);
				// Only the first tweet in the list is shown on the page.
				TrendingTweet mTweet = mTweetList.get(0);
				tvDate.setText(DateUtils.getTwitterTimeFormatted(mTweet
						.getTweetedTime()));

				String twitterText = mTweet.getTweetedPerson() + " "
						+ mTweet.getHandle();
				SpannableString mSpannable = new SpannableString(twitterText);
				// Only the person's name is bold: for person "Ann" and handle "@ann" the text "Ann
				// @ann" gets a bold span over characters 0 to 3.
				mSpannable.setSpan(new StyleSpan(Typeface.BOLD), 0,
						mTweet.getTweetedPerson().length(), 0);
				// Appended rather than set, so the span follows whatever text the freshly inflated
				// layout already holds.
				tvTweetAddress.append(mSpannable);

				tvTweet.setText(mTweet.getTweetText());
			} else {
				viTrending.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The cast needs the page's root view to be a FrameLayout.
	 */
	@Override
	public void destroyItem(ViewGroup collection, int position, Object view) {
		((ViewPager) collection).removeView((FrameLayout) view);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as its key, so identity comparison matches
		// a key to its view.
		return arg0 == arg1;

	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// Records the page the pager reports as current, which getCurrentView returns.
		mCurrentView = (View) object;
	}

	@Override
	public int getCount() {
		return mFavTeamList.size();
	}

	public View getCurrentView() {
		return mCurrentView;
	}

}
