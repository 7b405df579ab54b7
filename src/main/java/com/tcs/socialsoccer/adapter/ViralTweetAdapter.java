/*
 * Binds ViralTweet items to twitter_result_item rows and lets each row retweet, reply to or
 * favourite its tweet. getView fills a cached RecordHolder, shows the retweet count, hides the
 * followers count and attaches listeners. The listeners look up the item by position when they
 * run. Retweet and favourite set a TweetStatus flag before calling TwitterUtils. On success they
 * store a status row through DataBaseAdapter; on failure they clear the flag one second later. The
 * icon helpers draw the selected icon for each flag that is set.
 */
package com.tcs.socialsoccer.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.tcs.socialsoccer.bean.TweetStatus;
import com.tcs.socialsoccer.bean.ViralTweet;
import com.tcs.socialsoccer.fragments.ReplyTweetFragment;
import com.tcs.socialsoccer.repository.DataBaseAdapter;
import com.tcs.socialsoccer.repository.DatabaseConstants;
import com.tcs.socialsoccer.utils.ImageUtils;
import com.tcs.socialsoccer.utils.ToastUtils;
import com.tcs.socialsoccer.utils.TwitterUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class ViralTweetAdapter extends BaseAdapter {
	private List<ViralTweet> mList;
	private LayoutInflater inflater;
	private Activity mContext;

	/**
	 * Records confirmed retweets and favourites as tweet status rows.
	 */
	private DataBaseAdapter tweetAdapter = null;

	public ViralTweetAdapter(Activity contex, List<ViralTweet> list) {
		mContext = contex;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
		tweetAdapter = new DataBaseAdapter(mContext);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		RecordHolder holder = null;

		// Inflates and caches views only when no recycled row is given; a recycled row brings its
		// RecordHolder in its tag.
		if (row == null) {
			row = inflater.inflate(R.layout.twitter_result_item, parent, false);
			holder = new RecordHolder();
			holder.txtTitle = (TextView) row
					.findViewById(R.id.tweetUserTextView);
			holder.viralTimeView = (TextView) row
					.findViewById(R.id.tweetTimeView);
			holder.item_long_descp = (TextView) row
					.findViewById(R.id.tweetTextView);
			holder.retweet = (TextView) row.findViewById(R.id.retweetCount);
			holder.followersCount = (TextView) row.findViewById(R.id.followersCount);
			holder.reply = (TextView) row.findViewById(R.id.reply);
			holder.favorite = (TextView) row.findViewById(R.id.favorite);
			holder.tweetHandle = (TextView) row.findViewById(R.id.tweetUserHandle);
			holder.followersLayout = (LinearLayout) row.findViewById(R.id.followersLayout);
			holder.imageItem = (ImageView) row
					.findViewById(R.id.tweetUserThumbImageView);
			row.setTag(holder);
		} else {
			holder = (RecordHolder) row.getTag();
		}
		holder.txtTitle.setText(mList.get(position).getTweetedPerson());
		holder.tweetHandle.setText(mList.get(position).getHandle());
		// Only the count view is hidden; its enclosing followersLayout keeps whatever visibility
		// it was inflated with.
		holder.followersCount.setVisibility(View.GONE);
		ImageUtils.loadImage(mContext, mList.get(position)
				.getTweetedPersonImageUrl(), holder.imageItem);
		holder.viralTimeView.setText(getFormattedDate(mList.get(position)
				.getTweetedTime()));
		// Concatenating with an empty string turns the count into text; setText with a bare int
		// would be read as a resource id.
		holder.retweet.setText(""+ mList.get(position).getRetweets());
		holder.item_long_descp.setText(Html.fromHtml(mList.get(position)
				.getTweetText()));
		// Listeners capture position, not the item, so at click time and in the callback they act
		// on whatever item then sits at that index in mList.
		holder.retweet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Sets the retweeted flag at once so the next redraw shows retweet_selected; if
				// the request fails the flag is cleared 1000 ms later and the plain icon returns.
				updateReTweetStatus(mList.get(position), true);
				TwitterUtils.reTweetStatus(mContext, String.valueOf(mList
						.get(position).getTweetId()), new TwitterUtils.TwitterPostResponse() {
					
					@Override
					public void OnResult(Boolean result, boolean showMessage) {
						if (result) {
							ToastUtils.showNormalLongToast(mContext,
									"Retweeted successfully");
							insertReTweetedViralTweet(String.valueOf(mList
									.get(position).getTweetId()));
						} else {
							if (showMessage) {

								ToastUtils.showNormalLongToast(mContext,
										"Retweet failed");
							}
							// new Handler() uses the looper of the thread delivering the callback,
							// so that thread needs one.
							new Handler().postDelayed(new Runnable() {
								public void run() {

									updateReTweetStatus(mList.get(position),
											false);
								}
							}, 1000);

						}
					}
				}, true);
			
			}
		});

		holder.reply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				showDialog(String.valueOf(mList.get(position).getTweetId()),
						mList.get(position).getHandle());

			}
		});

		holder.favorite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Same pattern as retweet: favourite_selected shows right away and is withdrawn
				// 1000 ms after a failed request.
				updateFavouriteStatus(mList.get(position), true);
				TwitterUtils.markFavoriteTweet(mContext,
						String.valueOf(mList.get(position).getTweetId()),
						new TwitterUtils.TwitterPostResponse() {

							@Override
							public void OnResult(Boolean result,
									boolean showMessage) {
								if (result) {
									ToastUtils
											.showNormalLongToast(mContext,
													"Tweet marked as favourite");
									insertViralTweetMarkedAsFavourite(String
											.valueOf(mList.get(position)
													.getTweetId()));
								} else {
									if (showMessage) {
										ToastUtils
												.showNormalLongToast(mContext,
														"Tweet cannot be marked as favourite");
									}
									new Handler().postDelayed(new Runnable() {
										public void run() {

											updateFavouriteStatus(
													mList.get(position), false);
										}
									}, 1000);

								}
							}
						}, true);

			}
		});
		TweetStatus tweetStatus = mList.get(position).getTweetStatus();
		holder.retweet.setCompoundDrawablesWithIntrinsicBounds(
				getReTweetDrawable(tweetStatus), 0, 0, 0);
		holder.reply.setCompoundDrawablesWithIntrinsicBounds(
				getReplyDrawable(tweetStatus), 0, 0, 0);
		holder.favorite.setCompoundDrawablesWithIntrinsicBounds(
				getFavoriteDrawable(tweetStatus), 0, 0, 0);

		return row;
	}

	@Override
	public int getCount() {
		// A null list, or any other exception from size(), counts as zero rows.
		int size = 0;

		try {
			size = mList.size();
		} catch (Exception e) {

		}

		return size;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	/**
	 * Gives two-digit day, abbreviated month and two-digit year, a line break, then 12-hour time
	 * with an AM/PM marker in the default locale. A null date throws inside the try and yields an
	 * empty string.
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
	 * A null status counts as not retweeted. For example, null or hasRetweeted false gives
	 * retweet, while hasRetweeted true gives retweet_selected.
	 */
	private int getReTweetDrawable(TweetStatus tweetStatus) {
		return (tweetStatus != null && tweetStatus.isHasRetweeted()) ? R.drawable.retweet_selected : R.drawable.retweet;

	}

	/**
	 * No method here sets the replied flag; it is read as the item holds it.
	 */
	private int getReplyDrawable(TweetStatus tweetStatus) {
		return (tweetStatus != null && tweetStatus.isHasReplied()) ? R.drawable.reply_selected : R.drawable.reply;

	}

	private int getFavoriteDrawable(TweetStatus tweetStatus) {
		return (tweetStatus != null && tweetStatus.isMarkedAsFavourite()) ? R.drawable.favorite_selected : R.drawable.favorite;

	}

	/**
	 * Creates the item's TweetStatus if missing, sets the retweet flag and refreshes through
	 * updateListview, which moves the refresh to the UI thread.
	 */
	private void updateReTweetStatus(ViralTweet viralTweet, boolean reTweetStatus) {
		TweetStatus tweetStatus = viralTweet.getTweetStatus();
		if (tweetStatus == null) {
			tweetStatus = new TweetStatus();
		}
		tweetStatus.setHasRetweeted(reTweetStatus);
		viralTweet.setTweetStatus(tweetStatus);
		updateListview();
	}

	/**
	 * Posts notifyDataSetChanged to the UI thread so a redraw can be triggered from any thread;
	 * does nothing without an activity.
	 */
	private void updateListview() {

		if (mContext != null) {
			mContext.runOnUiThread(new Runnable() {
				public void run() {
					notifyDataSetChanged();
				}
			});

		}
	}

	/**
	 * Opens the reply dialog with the tweet id and handle on the activity's framework
	 * FragmentManager under the tag "dialog".
	 */
	void showDialog(String tweetId, String tweetHandle) {
		ReplyTweetFragment newFragment = ReplyTweetFragment.newInstance(
				tweetId, tweetHandle);
		newFragment.show(mContext.getFragmentManager(), "dialog");

	}

	/**
	 * Static, so it holds no reference to the adapter; getView fills only some of these fields.
	 */
	static class RecordHolder {
		ImageView imageItem;
		TextView txtTitle, follow;
		TextView item_long_descp, viralTimeView, tweetTimeView, tweet, followersCount, retweet, tweetHandle,reply;
	
		TextView favorite;
		LinearLayout followersLayout;
		int position;

	}

	/**
	 * Like updateReTweetStatus but for the favourite flag, and it notifies on the calling thread
	 * rather than through runOnUiThread.
	 */
	private void updateFavouriteStatus(ViralTweet viralTweet,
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
	 * One status row per confirmed retweet: the tweet id, an empty party-or-person id and retweet
	 * status 1.
	 */
	private void insertReTweetedViralTweet(String viralTweetId) {
		ContentValues values = new ContentValues();
		values.put(DatabaseConstants.COLUMN_TWEET_ID, viralTweetId);
		values.put(DatabaseConstants.COLUMN_PARTY_OR_PERSON_ID, "");
		values.put(DatabaseConstants.COLUMN_RETWEET_STATUS, 1);
		tweetAdapter.insertTweetStatus(values);

	}

	/**
	 * Same row shape as insertReTweetedViralTweet, with favourite status 1 instead.
	 */
	private void insertViralTweetMarkedAsFavourite(String viralTweetId) {
		ContentValues values = new ContentValues();
		values.put(DatabaseConstants.COLUMN_TWEET_ID, viralTweetId);
		values.put(DatabaseConstants.COLUMN_PARTY_OR_PERSON_ID, "");
		values.put(DatabaseConstants.COLUMN_FAVOURITE_STATUS, 1);
		tweetAdapter.insertTweetStatus(values);

	}

}
