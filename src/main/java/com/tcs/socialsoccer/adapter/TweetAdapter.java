package com.tcs.socialsoccer.adapter;

import android.app.Activity;

import com.tcs.socialsoccer.bean.Tweet;

import java.util.List;

/**
 * Tweet rows with reply, retweet and favourite, as in TweetListAdapter. Callers pass true for the
 * lists in the match-analysis and timeline popups and false for the prediction tabs; the rows
 * are the same either way. Pundit and timeline tweets carry no follower count: their rows show
 * none.
 */
public class TweetAdapter extends TweetListAdapter {

	public TweetAdapter(Activity context, List<Tweet> tweets, boolean inPopup) {
		super(context, tweets);
		if (tweets != null) {
			for (Tweet tweet : tweets) {
				if (tweet.getFollowers() == null) {
					tweet.setFollowers("0");
				}
			}
		}
	}

}
