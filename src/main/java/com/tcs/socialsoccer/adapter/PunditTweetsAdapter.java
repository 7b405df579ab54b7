/*
 * Lists tweets linked to a pundit, a trending player or a trending team, with retweet, reply and
 * favourite buttons on each row. Retweet and favourite are optimistic: the tweet's TweetStatus is
 * set first so the selected icon shows, then TwitterUtils makes the call. On success, a row is
 * stored through DataBaseAdapter; on failure, the status is reset one second later. Reply opens a
 * ReplyTweetFragment dialog. Icons are always drawn from the tweet's current status, so changing
 * the status and notifying the adapter redraws them.
 */
package com.tcs.socialsoccer.adapter;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.bean.Pandit;
import com.tcs.socialsoccer.bean.TrendingPlayer;
import com.tcs.socialsoccer.bean.TrendingTeam;
import com.tcs.socialsoccer.bean.Tweet;
import com.tcs.socialsoccer.bean.TweetStatus;
import com.tcs.socialsoccer.fragments.ReplyTweetFragment;
import com.tcs.socialsoccer.repository.DataBaseAdapter;
import com.tcs.socialsoccer.repository.DatabaseConstants;
import com.tcs.socialsoccer.utils.ImageUtils;
import com.tcs.socialsoccer.utils.ToastUtils;
import com.tcs.socialsoccer.utils.TwitterUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * Adapter listing a pundit's tweets with retweet, reply and favourite actions
 * 
 */
public class PunditTweetsAdapter extends BaseAdapter {
	/** The inflater used to inflate the XML layout */
	private LayoutInflater inflater;

	private final List<Tweet> tweets;
	private final Activity context;
	private Map<Integer, RecordHolder> viewHolders;
	/**
	 * Local database helper, written only after a retweet or favourite succeeds.
	 */
	private DataBaseAdapter tweetAdapter = null;
	private TrendingTeam mTrendTeam;
	private TrendingPlayer mTrendPlayer;
	/**
	 * Set only by the Pandit constructor; while it is null, rows show each tweet's own author and
	 * image.
	 */
	Pandit panditObject;

	private java.text.DateFormat DATE_FORMAT;
	private java.text.DateFormat TIME_FORMAT;

	/********* CONSTRUCTOR *********/
	public PunditTweetsAdapter(Activity context, List<Tweet> tweets,
			Pandit panditObject) {
		this.tweets = tweets;
		this.context = context;
		this.panditObject = panditObject;
		initializeObjects();
	}

	/********* CONSTRUCTOR *********/
	public PunditTweetsAdapter(Activity context, List<Tweet> tweets,
			TrendingPlayer trendPlayer) {
		this.tweets = tweets;
		this.context = context;
		mTrendPlayer = trendPlayer;
		initializeObjects();
	}

	public PunditTweetsAdapter(Activity context, List<Tweet> tweets,
			TrendingTeam trendTeam) {
		this.tweets = tweets;
		this.context = context;
		mTrendTeam = trendTeam;
		initializeObjects();
	}

	/**
	 * All three constructors share this setup, so context must be non-null; it supplies the
	 * formats, the inflater and the database helper.
	 */
	private void initializeObjects() {
		tweetAdapter = new DataBaseAdapter(context);
		DATE_FORMAT = android.text.format.DateFormat.getMediumDateFormat(context);
		TIME_FORMAT = android.text.format.DateFormat.getTimeFormat(context);

		viewHolders = new HashMap<Integer, PunditTweetsAdapter.RecordHolder>();

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	
	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		final ViewHolder viewHolder;

		// check if the view already exists
		// if so, no need to inflate and findViewById again!
		if (convertView == null) {

			// Inflate the custom row layout from your XML.
			convertView = inflater.inflate(R.layout.twitter_result_item, parent,
					false);

			// create a new "Holder" with subviews
			viewHolder = new ViewHolder();
			viewHolder.thumb = (ImageView) convertView
					.findViewById(R.id.tweetUserThumbImageView);
			viewHolder.userName = (TextView) convertView
					.findViewById(R.id.tweetUserTextView);
			viewHolder.tweet = (TextView) convertView
					.findViewById(R.id.tweetTextView);
			viewHolder.followersCount = (TextView) convertView
					.findViewById(R.id.followersCount);
			viewHolder.retweet = (TextView) convertView
					.findViewById(R.id.retweetCount);
			viewHolder.tweetTimeView = (TextView) convertView
					.findViewById(R.id.tweetTimeView);

			viewHolder.reply = (TextView) convertView.findViewById(R.id.reply);
			viewHolder.favorite = (TextView) convertView
					.findViewById(R.id.favorite);

			viewHolder.tweetHandle = (TextView) convertView
					.findViewById(R.id.tweetUserHandle);

			viewHolder.followersLayout = (LinearLayout) convertView
					.findViewById(R.id.followersLayout);
			viewHolder.placeHolder = (ImageView) convertView
					.findViewById(R.id.placeholderBackground);
			// The placeholder is hidden once, at inflation; recycled rows keep it hidden.
			viewHolder.placeHolder.setVisibility(View.GONE);

			// hang onto this holder for future recyclage
			convertView.setTag(viewHolder);

		} else {

			// skip all the expensive inflation/findViewById
			// and just get the holder you already made
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Throws if position is past the end of the list.
		final Tweet tweet = tweets.get(position);
		// Name and image come from panditObject, which only the Pandit constructor sets; the
		// trending player and team lists show each tweet's own author instead.
		viewHolder.userName.setText(panditObject != null ? panditObject.getPanditName() : tweet.getTweetPerson());
		viewHolder.tweetHandle.setText(tweet.getTweetHandle());
		viewHolder.tweetTimeView.setText(getFormattedDate(tweet.getTweetedTime()));
		// The followers count is hidden, though its text is still set below.
		viewHolder.followersCount.setVisibility(View.GONE);	
		// The text is parsed as HTML, so entities and simple tags render instead of showing raw.
		viewHolder.tweet.setText(Html.fromHtml(tweet.getTweetText()));
		ImageUtils.loadImage(context, panditObject != null ? panditObject.getPanditImageUrl() : tweet.getImageUrl(), viewHolder.thumb);
		viewHolder.followersCount.setText(tweet.getFollowers());

		// Listeners are reassigned on every bind, so a recycled row always acts on the tweet it
		// currently shows.
		viewHolder.retweet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon switches to the selected state before the network result arrives.
				updateReTweetStatus(tweet, true);
				TwitterUtils.reTweetStatus(context,
						String.valueOf(tweet.getTweetId()),
						new TwitterUtils.TwitterPostResponse() {
							@Override
							public void OnResult(Boolean response,
									boolean isCallInGoingOn) {
								if (response) {
									ToastUtils.showNormalLongToast(context,
											"Retweeted successfully");
									insertReTweetedViralTweet(String.valueOf(tweet
											.getTweetId()));
								} else {
									// The failure toast appears only when isCallInGoingOn is true;
									// in both cases the icon reverts after 1000 ms.
									if (isCallInGoingOn)
										ToastUtils.showNormalLongToast(context,
												"Retweet failed");
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											updateReTweetStatus(tweet, false);
										}
									}, 1000);
								}
							}
						},
						true);
			}
		});

		// The tweet id and handle are passed to the reply dialog.
		viewHolder.reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(String.valueOf(tweet.getTweetId()),
						tweet.getTweetHandle());
			}
		});

		viewHolder.favorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same optimistic pattern as retweet, but this status update notifies the adapter
				// directly instead of posting to the UI thread.
				updateFavouriteStatus(tweet, true);
				TwitterUtils.markFavoriteTweet(context,
						String.valueOf(tweet.getTweetId()),
						new TwitterUtils.TwitterPostResponse() {
							@Override
							public void OnResult(Boolean response,
									boolean isCallInGoingOn) {
								if (response) {
									ToastUtils.showNormalLongToast(context,
											"Tweet marked as favourite");
									insertViralTweetMarkedAsFavourite(String.valueOf(tweet
											.getTweetId()));
								} else {
									if (isCallInGoingOn)
										ToastUtils
												.showNormalLongToast(context,
														"Tweet cannot be marked as favourite");
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											updateFavouriteStatus(tweet, false);
										}
									}, 1000);
								}

							}
						}, true);
			}
		});

		// A null status gives the plain icons for all three actions.
		TweetStatus status = tweet.getTweetStatus();
		viewHolder.retweet.setCompoundDrawablesWithIntrinsicBounds(getReTweetDrawable(status), 0, 0, 0);
		viewHolder.reply.setCompoundDrawablesWithIntrinsicBounds(getReplyDrawable(status), 0, 0, 0);
		viewHolder.favorite.setCompoundDrawablesWithIntrinsicBounds(getFavoriteDrawable(status), 0, 0, 0);

		// store the position in the holder
		viewHolder.position = position;

		return convertView;
	}

	@Override
	public int getCount() {
		// A null tweet list throws inside the try and reports 0 rows.
		try {
			return tweets.size();
		} catch (Exception e) {

		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return tweets.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	class ViewHolder {
		TextView userName;
		TextView followersCount;
		ImageView thumb;
		TextView tweet; 

		TextView retweet;
		TextView reply;
		TextView favorite;

		TextView tweetTimeView;

		TextView tweetHandle;
		LinearLayout followersLayout;
		ImageView placeHolder;
		int position;
	}

	class RecordHolder {
		ImageView imageItem;
		TextView item_long_descp;
		TextView txtTitle;
		TextView viralTimeView;

		TextView retweet;
		TextView reply;
		TextView favorite;

		TextView tweetTimeView;
		TextView follow;

		TextView tweet;
		TextView followersCount;

		TextView tweetHandle;
		LinearLayout followersLayout;
		int position;
	}

	/**
	 * Records the favourite with an empty party-or-person id and a favourite flag of 1.
	 */
	private void insertViralTweetMarkedAsFavourite(String tweetId) {
		ContentValues values = new ContentValues();
		values.put(DatabaseConstants.COLUMN_TWEET_ID, tweetId);
		values.put(DatabaseConstants.COLUMN_PARTY_OR_PERSON_ID, "");
		values.put(DatabaseConstants.COLUMN_FAVOURITE_STATUS, 1);
		tweetAdapter.insertTweetStatus(values);
	}

	/**
	 * Creates a status when the tweet has none, writes it back to the tweet and redraws.
	 */
	private void updateFavouriteStatus(Tweet viralTweet, boolean status) {
		TweetStatus tweetStatus = viralTweet.getTweetStatus();
		if (tweetStatus == null)
			tweetStatus = new TweetStatus();
		tweetStatus.setMarkedAsFavourite(status);
		viralTweet.setTweetStatus(tweetStatus);
		notifyDataSetChanged();
	}

	/**
	 * The three drawable helpers pick the selected icon only when the status exists and its flag
	 * is set.
	 */
	private int getReTweetDrawable(TweetStatus tweetStatus) {
		return (tweetStatus != null && tweetStatus.isHasRetweeted()) ? R.drawable.retweet_selected : R.drawable.retweet;
	}

	private int getReplyDrawable(TweetStatus tweetStatus) {
		return (tweetStatus != null && tweetStatus.isHasReplied()) ? R.drawable.reply_selected : R.drawable.reply;
	}

	private int getFavoriteDrawable(TweetStatus tweetStatus) {
		return (tweetStatus != null && tweetStatus.isMarkedAsFavourite()) ? R.drawable.favorite_selected : R.drawable.favorite;
	}
	
	/**
	 * Records the retweet with an empty party-or-person id and a retweet flag of 1.
	 */
	private void insertReTweetedViralTweet(String tweetId) {
		ContentValues values = new ContentValues();
		values.put(DatabaseConstants.COLUMN_TWEET_ID, tweetId);
		values.put(DatabaseConstants.COLUMN_PARTY_OR_PERSON_ID, "");
		values.put(DatabaseConstants.COLUMN_RETWEET_STATUS, 1);
		tweetAdapter.insertTweetStatus(values);
	}

	/**
	 * Redraws through updateListview, so this can be called from a callback that runs off the UI
	 * thread.
	 */
	private void updateReTweetStatus(Tweet viralTweet, boolean status) {
		TweetStatus tweetStatus = viralTweet.getTweetStatus();
		if (tweetStatus == null)
			tweetStatus = new TweetStatus();
		tweetStatus.setHasRetweeted(status);
		viralTweet.setTweetStatus(tweetStatus);
		updateListview();
	}

	/**
	 * Posts the refresh to the activity's UI thread; with a null context nothing is refreshed.
	 */
	private void updateListview() {
		if (context != null) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * The pattern gives a two-digit day, a short month name and a two-digit year, then a newline
	 * and 12-hour time with an AM/PM marker, all in the default locale. A null date throws inside
	 * the try, and an empty string is returned.
	 */
	private String getFormattedDate(Date mDate) {
		String parsed = "";
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"dd-MMM-yy'\n'hh:mm aa");

			parsed = formatter.format(mDate);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return parsed;
	}

	/**
	 * The dialog is shown on the activity's platform FragmentManager under the tag "dialog".
	 */
	void showDialog(final String tweetId, String hashTag) {
		DialogFragment newFragment = ReplyTweetFragment.newInstance(tweetId, hashTag);
		newFragment.show(context.getFragmentManager(), "dialog");
	}
}
