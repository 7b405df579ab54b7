/*
 * Shows one list of viral tweets passed in through the fragment arguments, after marking each
 * tweet with the retweet status saved in the local database. newInstance stores the list in the
 * arguments, and onCreate reads it back. onViewCreated then runs setTweetStatus, which looks up
 * the saved statuses through DataBaseAdapter, before the list goes to ViralTweetAdapter. The
 * database lookup uses the context saved in onAttach, which the fragment lifecycle runs before
 * onCreate and onViewCreated.
 */
package com.tcs.socialsoccer.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.adapter.ViralTweetAdapter;
import com.tcs.socialsoccer.bean.TweetStatus;
import com.tcs.socialsoccer.bean.ViralTweet;
import com.tcs.socialsoccer.repository.DataBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ViralFragment extends Fragment {

	private ViralTweetAdapter 	viralTweetAdapter = null;
	private Context 			mContext = null;
	private ArrayList<ViralTweet> mViralTweetList = null;
	
	/**
	 * The list is stored as a Serializable under "viralTweetList", and onCreate reads the same
	 * key, so both places must change together.
	 */
	public static Fragment newInstance(final ArrayList<ViralTweet> viralTweetList) {

		ViralFragment viralFragment = new ViralFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("viralTweetList", viralTweetList);
		viralFragment.setArguments(bundle);
		return viralFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();

		if (bundle != null) {
			if (bundle.containsKey("viralTweetList") && bundle.getSerializable("viralTweetList") != null) {
				// The cast is unchecked, and mViralTweetList stays null when the key is absent or
				// null.
				mViralTweetList = (ArrayList<ViralTweet>) bundle.getSerializable("viralTweetList");
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.viral_twit, container, false);

		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		ListView listView = (ListView) view.findViewById(R.id.listview);
		TextView emptyview = (TextView) view.findViewById(android.R.id.empty);
		
		// This must run before the adapter is built so the rows show the saved status.
		setTweetStatus();
		
		viralTweetAdapter = new ViralTweetAdapter(getActivity(), mViralTweetList);
        listView.setAdapter(viralTweetAdapter);
        listView.setEmptyView(emptyview);
    }
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = getActivity();
	}

	private void setTweetStatus() {
		// A null or empty list has nothing to mark, so the database is not opened.
		if (mViralTweetList == null || (mViralTweetList != null && mViralTweetList.isEmpty()) ) {
			return;
		}

		HashMap<String, TweetStatus> reTweetedTweetsMap = getReTweetedViralTweetMap();
		if (reTweetedTweetsMap == null || reTweetedTweetsMap.isEmpty()) {
			return;
		}

		String viralTweetId = null;
		boolean hasKey = false;

		for (ViralTweet viralTweet : mViralTweetList) {
			// The map keys are strings, so an id of 123 is looked up as "123". Tweets with no
			// entry keep the status they already have.
			viralTweetId = String.valueOf(viralTweet.getTweetId());
			hasKey = reTweetedTweetsMap.containsKey(viralTweetId);
			if (hasKey) {
				viralTweet.setTweetStatus(reTweetedTweetsMap.get(viralTweetId));
			}
		}
	}
		
	private HashMap<String, TweetStatus> getReTweetedViralTweetMap() {
		// A new DataBaseAdapter is built on every call, using the context saved in onAttach.
		DataBaseAdapter tweetAdapter = new DataBaseAdapter(mContext);
		return tweetAdapter.getReTweetedViralTweets();
	}
	
}
