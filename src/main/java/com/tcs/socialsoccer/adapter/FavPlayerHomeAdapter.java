/*
 * Builds one ViewPager page per FavPlayer. Each page shows the player's name and background image
 * and, when the player has trending tweets, the first tweet with its author, handle, time and
 * author image. For server data, a timestamp kept in shared preferences for each page position
 * decides whether cached copies of the background image are cleared before loading. setPrimaryItem
 * records the page the pager treats as current, so callers can read it back through
 * getCurrentView.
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
import com.tcs.socialsoccer.bean.FavPlayer;
import com.tcs.socialsoccer.bean.PlayerInfo;
import com.tcs.socialsoccer.bean.TrendingTweet;
import com.tcs.socialsoccer.utils.DateUtils;
import com.tcs.socialsoccer.utils.ImageUtils;
import com.tcs.socialsoccer.utils.SharedPrefUtils;
import com.tcs.socialsoccer.widget.AngledView.ALVUtils;

import java.util.ArrayList;

public class FavPlayerHomeAdapter extends PagerAdapter{

	private Context mContext;
	private ArrayList<FavPlayer> mFavPlayerList;
	private LayoutInflater mLayoutInflater;
	private View mCurrentView;
	private boolean isFromServer;
	private static final String FAV_PLAYER = "fav_player";
	/**
	 * Prefix onto which the image ids from the beans are appended to form every image URL loaded
	 * here.
	 */
	private static final String FILE_URL = "https://app.example/SoccerApp/webService/trend/getFileById/";

	public FavPlayerHomeAdapter(ArrayList<FavPlayer> mArrayList,
			Context mContext, boolean isFromServer) {
		this.mFavPlayerList = mArrayList;
		mLayoutInflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
		this.isFromServer = isFromServer;
	}

	@Override
	public int getCount() {
		return mFavPlayerList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup collection, final int position) {
		View mView = mLayoutInflater.inflate(R.layout.player_item_layout,
				null);

		if (mFavPlayerList != null && position < mFavPlayerList.size()) {
			FavPlayer mFavPlayer = mFavPlayerList.get(position);
			initialiseNsetValues(mView, mFavPlayer, position);
		}
		((ViewPager) collection).addView(mView, 0);
		return mView;
	}

	/**
	 * The cast requires the root of player_item_layout to be a FrameLayout.
	 */
	@Override
	public void destroyItem(ViewGroup collection, int position, Object view) {
		((ViewPager) collection).removeView((FrameLayout) view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	private void initialiseNsetValues(View mView, FavPlayer mFavPlayer,
			int position) {
		if (mFavPlayer != null) {
			TextView tvDate = (TextView) mView.findViewById(R.id.tvDate);
			TextView tvTweetAddress = (TextView) mView
					.findViewById(R.id.tvTweetAddress);
			TextView tvTweet = (TextView) mView.findViewById(R.id.tvTweet);
			TextView tvPlayerName = (TextView) mView
					.findViewById(R.id.tvPlayerName);
			ImageView ivTweeter = (ImageView) mView
					.findViewById(R.id.ivTweeter);
			ImageView ivPlayerImage = (ImageView) mView
					.findViewById(R.id.ivPlayerImage);
			View viTrending = mView.findViewById(R.id.viTrending);

			PlayerInfo mPlayerInfo = mFavPlayer.getPlayerInfo();
			// Set before the player-info check, so this position-based image stays when the player
			// has no info.
			ivPlayerImage.setImageResource(ALVUtils.getEmptyPlayers(position));
			if (mPlayerInfo != null) {
				tvPlayerName.setText(mPlayerInfo.getName());
				if (isFromServer) {
					// Drop the cached background image when the server reports a newer one.
					String mUpdatedTime = mPlayerInfo
							.getBackgroundImageUrlTimeStamp();
					// The key is "fav_player" plus the page position, for example "fav_player0"
					// for the first page, so the stamp belongs to the slot and not to a player id.
					String mPreviousTime = SharedPrefUtils
							.getStringFromPreference(FAV_PLAYER + position);
					// A differing stamp clears the disc and memory cache entries for this image
					// URL and stores the new stamp, so the load below does not find the old cached
					// copy; an equal stamp leaves the cache alone.
					if (!mUpdatedTime.equalsIgnoreCase(mPreviousTime)) {
						ImageUtils
								.clearDiscCache(FILE_URL
										+ mPlayerInfo.getBackgroundImgURL());
						ImageUtils.clearMemoryCache(FILE_URL
								+ mPlayerInfo.getBackgroundImgURL());
						SharedPrefUtils.putToPreference(FAV_PLAYER + position,
								mUpdatedTime);
					}
				}
				ImageUtils.loadImage(mContext, FILE_URL
						+ mPlayerInfo.getBackgroundImgURL(), ivPlayerImage,
						true);
			}
			ArrayList<TrendingTweet> mTweetList = mFavPlayer
					.getTrendingTweetsList();
			// A null or empty tweet list hides the whole trending section.
			if (mTweetList == null || mTweetList.isEmpty()) {
				viTrending.setVisibility(View.GONE);
			} else {
				viTrending.setVisibility(View.VISIBLE);
				// Only the first tweet is shown.
				TrendingTweet mTweet = mTweetList.get(0);
				tvDate.setText(DateUtils.getTwitterTimeFormatted(mTweet
						.getTweetedTime()));
				String twitterText = mTweet.getTweetedPerson() + " "
						+ mTweet.getHandle();
				SpannableString mSpannable = new SpannableString(twitterText);
				// The bold span runs from 0 to the length of the person's name, so the following
				// space and the handle stay plain.
				mSpannable.setSpan(new StyleSpan(Typeface.BOLD), 0,
						mTweet.getTweetedPerson().length(), 0);
				// append adds to any text the view already holds instead of replacing it.
				tvTweetAddress.append(mSpannable);
				tvTweet.setText(mTweet.getTweetText());
				ImageUtils.loadImage(mContext, FILE_URL
						+ mTweet.getTweetedPersonImageUrl(), ivTweeter);
			}
		}
	}
	
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);		
		// Holds the page the pager reports as primary; getCurrentView returns null until this
		// first runs.
		mCurrentView = (View)object;
	}
	
	public View getCurrentView(){
		return mCurrentView;
	}

}
