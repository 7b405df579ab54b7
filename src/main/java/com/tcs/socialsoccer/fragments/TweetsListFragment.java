/*
 * Shows one list of tweets handed over in its arguments, optionally with a name and id that are
 * passed on to the list adapter. The factory methods put the list into the argument bundle, and
 * onCreate reads it back. onViewCreated then binds the list to the ListView, which falls back to
 * the empty view when the list has no items.
 */
package com.tcs.socialsoccer.fragments;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.adapter.TweetListAdapter;
import com.tcs.socialsoccer.bean.Tweet;
import com.tcs.socialsoccer.bean.TweetStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TweetsListFragment extends Fragment  {
	private List<Tweet> tweetListPlayer;
	private TweetListAdapter mAdapter;
	String cacheResponse = null;
	private ListView twitterList;
	private TextView emptyView;
	RelativeLayout progressLayout;
	boolean isDrawerOpened = false;

	private boolean isPlayer;
	private String name;
	private String id;
	ActionBar actionBar;

	/**
	 * The list is cast to Serializable, so the caller must pass a serializable List implementation
	 * or the cast throws.
	 */
	public static Fragment newInstance(List<Tweet> tweetList) {
		TweetsListFragment fragment = new TweetsListFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("tweetListPlayer", (Serializable) tweetList);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * Also stores name and id, and a non-null name later selects the adapter constructor that
	 * takes them.
	 */
	public static Fragment newInstance(List<Tweet> tweetList, String name,String id) {
		TweetsListFragment fragment = new TweetsListFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("tweetListPlayer", (Serializable) tweetList);
		bundle.putString("name", name);
		bundle.putString("id", id);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts as an empty list. A null argument bundle throws inside the try and is swallowed,
		// which leaves this empty list in place.
		tweetListPlayer = new ArrayList<Tweet>();
		Bundle bundle = getArguments();
		try {
			if (bundle.containsKey("tweetListPlayer")) {
				tweetListPlayer = (List<Tweet>) bundle.getSerializable("tweetListPlayer");
			}
			
			if (bundle.containsKey("name")) {
				name = bundle.getString("name");
			}
			
			if (bundle.containsKey("id")) {
				id = bundle.getString("id");
			}
			
			
		} catch (Exception ex) {
		}

		// True whenever the list is non-null, so an empty list is still bound and shows the empty
		// view. Only a stored null list skips binding.
		isPlayer = tweetListPlayer != null ? true : false;	
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle bundle) {
		ViewGroup fragmentView = (ViewGroup) inflater.inflate(
				R.layout.tweets_list, null);

		return fragmentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		emptyView = (TextView) view.findViewById(android.R.id.empty);
		twitterList = (ListView) view.findViewById(R.id.twitterList);
		progressLayout = (RelativeLayout) view.findViewById(R.id.progressLayout);

		// A non-null name passes name and id to the adapter; otherwise the adapter gets only the
		// list.
		if (isPlayer) {
			if(name!=null)
				populateList(tweetListPlayer,name,id);
			else
				populateList(tweetListPlayer);
		} 
	}


	private void populateList(List<Tweet> tweetList) {
		try {
			mAdapter = new TweetListAdapter(getActivity(), tweetList);
			twitterList.setAdapter(mAdapter);
			// Lets the ListView show emptyView in place of the list whenever the adapter reports
			// no items.
			twitterList.setEmptyView(emptyView);
			mAdapter.notifyDataSetChanged();
		} catch (Exception ex) {
		}
	}


	private void populateList(List<Tweet> tweetList, String name, String id) {
		try {
			mAdapter = new TweetListAdapter(getActivity(), tweetList, name, id);
			twitterList.setAdapter(mAdapter);
			twitterList.setEmptyView(emptyView);
			mAdapter.notifyDataSetChanged();
		} catch (Exception ex) {
		}
	}

	/**
	 * Copies statuses from the map onto matching tweets, looking each one up by its id converted
	 * to a string. Tweets without a key keep their current status, and a null or empty list or map
	 * changes nothing.
	 */
	private void setTweetStatus(List<Tweet> list) {
		if (list != null && !list.isEmpty()) {
			HashMap<String, TweetStatus> reTweetedTweetsMap = getReTweetedViralTweetMap();
			if (reTweetedTweetsMap != null && !reTweetedTweetsMap.isEmpty()) {
				for (Tweet tweet : list) {
					String viralTweetId = String.valueOf(tweet.getTweetId());
					boolean hasKey = reTweetedTweetsMap.containsKey(viralTweetId);
					if (hasKey) {
						tweet.setTweetStatus(reTweetedTweetsMap.get(viralTweetId));
					}
				}
			}
		}
	}

	private HashMap<String, TweetStatus> getReTweetedViralTweetMap() {
		return null;
	}

	/**
	 * Returns true only when the text parses as a JSON object. A JSON array, plain text or any
	 * other parse failure gives false.
	 */
	boolean IsJsonString(String string) {
		try {
			new JSONObject(string);
		} catch (Exception ex) {
			return false;
		}
		return true;
	}

}
