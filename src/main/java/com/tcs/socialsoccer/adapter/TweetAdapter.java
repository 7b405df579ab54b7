/*
 * Extends TweetListAdapter with a single pass over the given list in the constructor.
 */
package com.tcs.socialsoccer.adapter;

import android.app.Activity;

import com.tcs.socialsoccer.bean.Tweet;

import java.util.List;

/**
 * Tweet rows with reply, retweet and favourite, as in TweetListAdapter. Callers pass true for the
 * lists in the match-analysis and timeline popups and false for the prediction tabs; the rows
 * are the same either way.
 */
public class TweetAdapter extends TweetListAdapter {

	public TweetAdapter(Activity context, List<Tweet> tweets, boolean inPopup) {
		super(context, tweets);
		// These lists' tweets come without a follower count, which TweetListAdapter parses: none is shown.
		for (int i = 0; tweets != null && i < tweets.size(); i++) {
			// The follower count is set on the caller's Tweet objects, so the change shows
			// wherever those objects are used. A null list skips the loop.
			if (tweets.get(i).getFollowers() == null) {
				tweets.get(i).setFollowers("0");
			}
		}
	}

}
