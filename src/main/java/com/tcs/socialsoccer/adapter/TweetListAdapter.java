/*
 * Binds a list of Tweet objects to twitter_result_item rows and lets each row retweet, reply to or
 * favourite its tweet. getView fills a cached ViewHolder and attaches click listeners. Retweet and
 * favourite first set the flag on the tweet's TweetStatus and redraw, then call TwitterUtils. On
 * success they store a status row through DataBaseAdapter; on failure they clear the flag one
 * second later. The name and id passed to the second constructor, when not null, replace every
 * row's displayed name and thumbnail.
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
import com.tcs.socialsoccer.bean.Tweet;
import com.tcs.socialsoccer.bean.TweetStatus;
import com.tcs.socialsoccer.fragments.ReplyTweetFragment;
import com.tcs.socialsoccer.repository.DataBaseAdapter;
import com.tcs.socialsoccer.repository.DatabaseConstants;
import com.tcs.socialsoccer.utils.ImageUtils;
import com.tcs.socialsoccer.utils.ToastUtils;
import com.tcs.socialsoccer.utils.TwitterUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TweetListAdapter extends BaseAdapter {
	private final List<Tweet> tweets;
	private final Activity context;
	/**
	 * Display name shown on every row when set; null means each tweet's own person is shown.
	 */
	private String name;
	/**
	 * When non-null, every row's thumbnail comes from ImageUtils.getImagePathById(id) instead of
	 * the tweet's own image URL.
	 */
	private String id;
	/**
	 * Writes retweet and favourite status rows once Twitter confirms the action.
	 */
	private DataBaseAdapter tweetAdapter = null;
	private LayoutInflater inflater;

	public TweetListAdapter(Activity context, List<Tweet> tweets) {
		this.tweets = tweets;
		this.context = context;
		initializeObjects();
	}

	public TweetListAdapter(Activity context, List<Tweet> tweets, String name,
			String id) {
		this.tweets = tweets;
		this.context = context;
		this.name = name;
		this.id = id;
		initializeObjects();
	}

	/**
	 * Shared by both constructors and called after context is assigned, since both the database
	 * adapter and the inflater are built from it.
	 */
	private void initializeObjects() {
		tweetAdapter = new DataBaseAdapter(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means no recycled row is available, so one is inflated and its child
		// views are cached in a ViewHolder tag; a recycled row reuses its tag and skips
		// findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.twitter_result_item, parent,
					false);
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
			viewHolder.favorite = (TextView) convertView.findViewById(R.id.favorite);
			viewHolder.tweetHandle = (TextView) convertView
					.findViewById(R.id.tweetUserHandle);
			viewHolder.followersLayout = (LinearLayout) convertView
					.findViewById(R.id.followersLayout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Final so the listeners below capture this row's tweet; listeners are reattached on every
		// bind, so a recycled view never acts on the tweet it showed before.
		final Tweet tweet = tweets.get(position);
		if (id != null) {
			ImageUtils.loadImage(context,
					ImageUtils.getImagePathById(id), viewHolder.thumb);
		} else {
			ImageUtils.loadImage(context, tweet.getImageUrl(),
					viewHolder.thumb);
		}
		// Reset to visible first because a recycled row may have been made invisible for a tweet
		// with no followers.
		viewHolder.followersLayout.setVisibility(View.VISIBLE);

		// The follower count is a string parsed as an int; a value that is not a decimal integer
		// throws NumberFormatException out of getView. Zero or negative hides the block but keeps
		// its space, since INVISIBLE is used rather than GONE.
		if (Integer.parseInt(tweet.getFollowers()) > 0) {
			viewHolder.followersCount.setText(String.valueOf(tweet
					.getFollowers()));
		} else {
			viewHolder.followersLayout.setVisibility(View.INVISIBLE);
		}
		if (name != null) {
			viewHolder.userName.setText(name);
		} else {
			viewHolder.userName.setText(tweet.getTweetPerson());
		}
		viewHolder.tweetHandle.setText(tweet.getTweetHandle());
		viewHolder.tweetTimeView.setText(getFormattedDate(tweet
				.getTweetedTime()));
		viewHolder.tweet.setText(Html.fromHtml(tweet.getTweetText()));

		viewHolder.retweet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Sets the retweeted flag before the request completes; the failure branch below
				// clears it again.
				updateReTweetStatus(tweet, true);
				TwitterUtils.reTweetStatus(context,
						String.valueOf(tweet.getTweetId()),
						new TwitterUtils.TwitterPostResponse() {

							@Override
							public void OnResult(Boolean result,
									boolean showMessage) {
								if (result) {
									ToastUtils
											.showNormalLongToast(context,
													"Retweeted successfully");
									// Only a confirmed retweet is persisted, keyed by the tweet id
									// as a string.
									insertReTweetedViralTweet(String
											.valueOf(tweet.getTweetId()));
								} else {
									if (showMessage) {
										ToastUtils
												.showNormalLongToast(context,
														"Retweet failed");
									}
									// Clears the flag after 1000 ms rather than at once; new
									// Handler() binds to the looper of the thread running this
									// callback, so that thread needs one.
									new Handler().postDelayed(new Runnable() {
										public void run() {
											updateReTweetStatus(tweet, false);
										}
									}, 1000);
								}
							}
						}, true);

			}
		});

		viewHolder.reply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Opens the reply dialog for this tweet's id and handle; no status flag is changed
				// here.
				showDialog(String.valueOf(tweet.getTweetId()),
						tweet.getTweetHandle());

			}
		});

		viewHolder.favorite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Same pattern as retweet: set the favourite flag, call TwitterUtils, persist on
				// success, clear the flag 1000 ms after a failure.
				updateFavouriteStatus(tweet, true);
				TwitterUtils.markFavoriteTweet(context,
						String.valueOf(tweet.getTweetId()),
						new TwitterUtils.TwitterPostResponse() {

							@Override
							public void OnResult(Boolean result,
									boolean showMessage) {
								if (result) {
									ToastUtils
											.showNormalLongToast(context,
													"Tweet marked as favourite");

									insertViralTweetMarkedAsFavourite(String
											.valueOf(tweet.getTweetId()));
								} else {
									if (showMessage) {
										ToastUtils
												.showNormalLongToast(context,
														"Tweet cannot be marked as favourite");
									}
									new Handler().postDelayed(new Runnable() {
										public void run() {
											updateFavouriteStatus(tweet, false);
										}
									}, 1000);

								}
							}
						}, true);

			}
		});
		// Icons are chosen after the listeners, from the tweet's current status; in this adapter
		// each helper returns its fixed icon whatever the status holds.
		TweetStatus tweetStatus = tweet.getTweetStatus();
		viewHolder.retweet.setCompoundDrawablesWithIntrinsicBounds(
				getReTweetDrawable(tweetStatus), 0, 0, 0);
		viewHolder.reply.setCompoundDrawablesWithIntrinsicBounds(
				getReplyDrawable(tweetStatus), 0, 0, 0);
		viewHolder.favorite.setCompoundDrawablesWithIntrinsicBounds(
				getFavoriteDrawable(tweetStatus), 0, 0, 0);

		viewHolder.position = position;

		return convertView;
	}

	@Override
	public int getCount() {

		// Any exception from size(), such as from a null list, is swallowed and reported as zero
		// rows.
		int size = 0;
		try {
			size = tweets.size();
		} catch (Exception e) {

		}

		return size;

	}

	@Override
	public Object getItem(int position) {

		return tweets.get(position);

	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0, so item ids do not tell rows apart.
		return 0;

	}

	class RecordHolder {
		ImageView imageItem;
		TextView txtTitle, follow;
		TextView item_long_descp;
		TextView viralTimeView;
		TextView tweetTimeView;
		TextView tweet;
		TextView followersCount;
		TextView retweet;
		TextView tweetHandle;
		TextView reply;

		TextView favorite;
		LinearLayout followersLayout;
		int position;

	}

	/**
	 * Caches one inflated row's child views so they are looked up once per row; inside this
	 * adapter this nested class hides the package-level ViewHolder.
	 */
	class ViewHolder {
		ImageView thumb;
		TextView userName;
		TextView tweet;
		TextView followersCount;
		TextView retweet;
		TextView tweetTimeView;
		TextView reply;
		TextView favorite;
		TextView tweetHandle;
		LinearLayout followersLayout;
		int position;

	}

	private int getReTweetDrawable(TweetStatus tweetStatus) {
		return R.drawable.retweet;

	}

	private int getReplyDrawable(TweetStatus tweetStatus) {
		return R.drawable.reply;

	}

	private int getFavoriteDrawable(TweetStatus tweetStatus) {
		return R.drawable.favorite;

	}

	/**
	 * Creates a TweetStatus when the tweet has none, sets only the retweet flag, and redraws
	 * through updateListview, which posts to the UI thread so this can be called from any thread.
	 */
	private void updateReTweetStatus(Tweet viralTweet, boolean reTweetStatus) {
		TweetStatus tweetStatus = viralTweet.getTweetStatus();
		if (tweetStatus == null) {
			tweetStatus = new TweetStatus();
		}
		tweetStatus.setHasRetweeted(reTweetStatus);
		viralTweet.setTweetStatus(tweetStatus);
		updateListview();
	}

	/**
	 * Same as updateReTweetStatus but for the favourite flag, and it calls notifyDataSetChanged on
	 * the calling thread instead of posting it to the UI thread.
	 */
	private void updateFavouriteStatus(Tweet viralTweet,
			boolean favouriteStatus) {
		TweetStatus tweetStatus = viralTweet.getTweetStatus();
		if (tweetStatus == null) {
			tweetStatus = new TweetStatus();
		}
		tweetStatus.setMarkedAsFavourite(favouriteStatus);
		viralTweet.setTweetStatus(tweetStatus);
		notifyDataSetChanged();
	}
	

	/**
	 * Builds one status row from the tweet id, an empty party-or-person id and retweet status 1,
	 * and hands it to DataBaseAdapter.insertTweetStatus.
	 */
	private void insertReTweetedViralTweet(String viralTweetId) {
		ContentValues values = new ContentValues();
		values.put(DatabaseConstants.COLUMN_TWEET_ID, viralTweetId);
		values.put(DatabaseConstants.COLUMN_PARTY_OR_PERSON_ID, "");
		values.put(DatabaseConstants.COLUMN_RETWEET_STATUS, 1);
		tweetAdapter.insertTweetStatus(values);

	}

	/**
	 * Same as insertReTweetedViralTweet but sets favourite status 1 instead of retweet status.
	 */
	private void insertViralTweetMarkedAsFavourite(String viralTweetId) {
		ContentValues values = new ContentValues();
		values.put(DatabaseConstants.COLUMN_TWEET_ID, viralTweetId);
		values.put(DatabaseConstants.COLUMN_PARTY_OR_PERSON_ID, "");
		values.put(DatabaseConstants.COLUMN_FAVOURITE_STATUS, 1);
		tweetAdapter.insertTweetStatus(values);

	}

	/**
	 * Does nothing when no activity is held; otherwise notifyDataSetChanged runs on the UI thread
	 * whichever thread calls this.
	 */
	private void updateListview() {

		if (context != null) {
			context.runOnUiThread(new Runnable() {
				public void run() {
					notifyDataSetChanged();
				}
			});

		}
	}

	/**
	 * Gives two-digit day, abbreviated month and two-digit year, a line break, then 12-hour time
	 * with an AM/PM marker in the default locale. Any exception, such as from a null date, leaves
	 * an empty string.
	 */
	private String getFormattedDate(Date date) {
		String formattedDate = "";

		SimpleDateFormat formatter;
		try {
			formatter = new SimpleDateFormat("dd-MMM-yy'\n'hh:mm aa");
			formattedDate = formatter.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return formattedDate;

	}

	/**
	 * Shows ReplyTweetFragment on the activity's framework FragmentManager under the tag "dialog".
	 */
	void showDialog(String tweetId, String tweetHandle) {
		DialogFragment newFragment = ReplyTweetFragment.newInstance(tweetId,
				tweetHandle);
		newFragment.show(context.getFragmentManager(), "dialog");

	}

}
