/*
 * Shows one pundit's header and that pundit's tweet list. onCreate takes the Pandit passed under
 * "pandit". When a pundit is present, onViewCreated binds the views and asks RequestHelper for
 * that pundit's details, and both network and cached results go to parseResult. parseResult fills
 * the header from the Pandit object passed in and the list from the tweets parsed out of the
 * response.
 */
package com.tcs.socialsoccer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.adapter.PunditTweetsAdapter;
import com.tcs.socialsoccer.bean.Pandit;
import com.tcs.socialsoccer.bean.PanditDetails;
import com.tcs.socialsoccer.bean.Tweet;
import com.tcs.socialsoccer.interfaces.HttpResponseListner;
import com.tcs.socialsoccer.utils.ImageUtils;
import com.tcs.socialsoccer.utils.ToastUtils;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;

import java.util.ArrayList;

import org.json.JSONObject;

public class PunditTweetFragment extends BaseFragment {

	private PunditTweetsAdapter tweetsAdapter;
	private RequestHelper requestHelper;
	private TextView noTweetcount;
	private ListView listview;
	private ArrayList<Tweet> panditTweets;
	private PanditDetails panditDetail;
	Pandit panditObject;
	private TextView tweets_label_pandit;
	private TextView txt_tweet_count;
	private ImageView img_pandit;
	private Button pandit_followers_count;
	private TextView tweets;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(
				R.layout.pundit_tweets_layout, null);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getArguments must not return null here, because containsKey is called on it without a
		// check.
		Bundle extras = getArguments();

		if (extras.containsKey("pandit")) {
			panditObject = (Pandit) extras.getSerializable("pandit");
		}

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		listview = (ListView) view.findViewById(R.id.twitterList);
		tweets_label_pandit = (TextView) view.findViewById(R.id.tweets_label);
		txt_tweet_count = (TextView) view.findViewById(R.id.txt_tweet_count);
		img_pandit = (ImageView) view.findViewById(R.id.img_candidate);
		pandit_followers_count = (Button) view
				.findViewById(R.id.txt_followers_count);
		noTweetcount = (TextView) view.findViewById(android.R.id.empty);
		tweets = (TextView) view.findViewById(R.id.tweets);

		setHeaderTittle("Pundit Tweets");
		hideBackNavigationButton();
		requestHelper = new RequestHelper(getActivity());

		// Without a pundit no request is made, and the list stays empty.
		if (panditObject != null) {

			requestHelper.getPanditDetails(panditObject.getPanditId(), 0, 30,
					true, new HttpResponseListner() {
						@Override
						public void onRequestStart() {
							showLoading();
						}

						@Override
						public void onRequestFail(Object message) {
							ToastUtils.showCustomErrorToast(mContext,
									message.toString());
							noTweetcount.setVisibility(View.VISIBLE);
							listview.setEmptyView(noTweetcount);

							hideLoading();
						}

						@Override
						public void onHttpResponse(Object object) {
							hideLoading();
							parseResult(object.toString());
						}

						@Override
						public void onCacheResponse(Object object) {
							hideLoading();
							parseResult(object.toString());
						}
					});
		}

	}

	protected void parseResult(String result) {
		try {
			JSONObject jObj = new JSONObject(result.toString());
			// Only a "SUCCESS" status is handled. Other responses are ignored, and any exception
			// is swallowed.
			if (jObj.getString("status").equals("SUCCESS")) {
				panditDetail = requestHelper.parsePanditDetails(result);

				if (panditObject != null) {
					tweets_label_pandit.setText(panditObject.getPanditName());
					txt_tweet_count.setText(panditObject.getPanditTweetCount());
					// A missing tweet count makes the no-tweets text the list's empty view even
					// before an adapter is set.
					if (panditObject.getPanditTweetCount() == null) {
						noTweetcount.setVisibility(View.VISIBLE);
						listview.setEmptyView(noTweetcount);
					}
					// Parses the count as text. A null or non-numeric count keeps the layout's
					// "Tweets", and the rest of the header and the tweet list still show.
					try {
						// For example, "5" gives "Tweets", while "1" or "0" gives "Tweet".
						if (Integer.parseInt(panditObject.getPanditTweetCount()) > 1) {
							tweets.setText("Tweets");
						} else {
							tweets.setText("Tweet");

						}
					} catch (NumberFormatException e) {
					}
					// A missing follower count hides the button.
					if (panditObject.getPanditFollowrCount() == null) {
						pandit_followers_count.setVisibility(View.GONE);
					}
					pandit_followers_count.setText(panditObject
							.getPanditFollowrCount());
					ImageUtils.loadImage(getActivity(),
							panditObject.getPanditImageUrl(), img_pandit);

				}
				// The tweets come from the parsed response, while the header above comes from the
				// Pandit passed in from the list screen.
				panditTweets = panditDetail.getPanditTweets();
				if (panditTweets != null) {
					tweetsAdapter = new PunditTweetsAdapter(getActivity(),
							panditTweets, panditObject);
				}
				// As on the pundit list screen, the no-tweets text becomes the empty view, so the
				// ListView shows it only when the adapter has no rows.
				noTweetcount.setVisibility(View.VISIBLE);
				listview.setEmptyView(noTweetcount);
				listview.setAdapter(tweetsAdapter);
				tweetsAdapter.notifyDataSetChanged();

			}
		} catch (Exception ex) {

		}

	}
}
