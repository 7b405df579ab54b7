/*
 * Wraps twitter4j actions (posting a status with an optional image, retweeting, replying and
 * favouriting) for Android activities. Each action checks for a stored OAuth token in the
 * "twitter_oauth" preferences. Without a token it starts TwitterLoginActivity, passing a type code
 * and the action's data as intent extras. With a token it builds a client from the stored tokens,
 * runs the call on a new thread and reports back through TwitterPostResponse.OnResult on the UI
 * thread. Overloads with an extra boolean show a confirmation dialog first, and the retweet and
 * favourite variants first ask DataBaseAdapter whether the tweet was already handled.
 */
package com.tcs.socialsoccer.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.tcs.socialsoccer.TwitterLoginActivity;
import com.tcs.socialsoccer.fragments.CallBack;
import com.tcs.socialsoccer.repository.DataBaseAdapter;

import java.io.File;
import java.io.Serializable;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterUtils {
	/**
	 * Result callback for every action here: success is true only when the twitter4j call threw no
	 * TwitterException, and attempted is false only when the user declined a confirmation dialog.
	 */
	public static abstract class TwitterPostResponse implements Serializable {
		public abstract void OnResult(Boolean success, boolean attempted);

	}

	/**
	 * Image of the latest postToTwitter call, reset to null when no image is given; it is shared
	 * by all callers, so postToTwitter copies it into a local before starting its thread.
	 */
	static Uri shareImageUri;

	/**
	 * Posts a status to the user's Twitter feed. If no OAuth token is stored,
	 * {@link TwitterLoginActivity} is started instead. Otherwise the status
	 * (with the optional image) is posted on a background thread and the
	 * result is delivered to the given response on the UI thread.
	 * 
	 * @param activity
	 *            the current {@link Activity} context
	 * @param imageUri
	 *            URI of an image to attach, or null
	 * @param message
	 *            the text of the status
	 */
	public static void postToTwitter(final Activity activity, String imageUri, String message, final TwitterPostResponse postResponse) {

		// Without a stored token nothing is posted and postResponse is not called; the message
		// goes to TwitterLoginActivity with type 104.
		if (!isConnected(activity)) {
			Intent intent = new Intent(activity, TwitterLoginActivity.class);
			intent.putExtra("type", 104);
			intent.putExtra("message", message);
			activity.startActivity(intent);
		} else {
			final Twitter twitter = TwitterUtils.getTwitterClient(activity);
			if (imageUri != null) {
				shareImageUri = Uri.parse(imageUri);
			} else {
				shareImageUri = null;
			}
			// The thread keeps this post's image, as a later post replaces the shared field.
			final Uri postImageUri = shareImageUri;

			new Thread(new Runnable() {

				@Override
				public void run() {
					boolean success = true;
					try {
						StatusUpdate status = new StatusUpdate(message);
						// Only the URI's path component is used, turned into a File, so the image
						// is attached from that file path.
						if (postImageUri != null)
							status.setMedia(new File(postImageUri.getPath()));
						twitter.updateStatus(status);
					} catch (TwitterException e) {
						e.printStackTrace();
						success = false;
					}
					// A final copy is needed because the UI-thread Runnable can only capture
					// effectively final locals, and success may be reassigned in the catch.
					final boolean finalSuccess = success;
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							postResponse.OnResult(finalSuccess, true);

						}
					});

				}
			}).start();
		}
	}

	/**
	 * to retweet the provided tweet.
	 * 
	 * @param activity
	 * @param tweetId
	 * 
	 */
	public static void reTweetStatus(final Activity activity, final String tweetId, final TwitterPostResponse postResponse)

	{
		// With no network the callback gets (false, true) at once on the calling thread, and no
		// login screen is shown.
		if (CheckNetworkUtil.isNetAvailable(activity)) {

			// Without a token the login screen gets type 100 and the tweet id, and postResponse is
			// not called on this path.
			if (!isConnected(activity)) {
				Intent intent = new Intent(activity, TwitterLoginActivity.class);
				intent.putExtra("type", 100);
				intent.putExtra("tweetId", tweetId);
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				activity.startActivity(intent);
			} else {
				final Twitter twitter = TwitterUtils.getTwitterClient(activity);

				new Thread(new Runnable() {

					@Override
					public void run() {
						boolean success = true;
						try {
							// Long.valueOf throws NumberFormatException for a non-numeric id, and
							// only TwitterException is caught here, so tweetId must be a decimal
							// tweet id.
							twitter.retweetStatus(Long.valueOf(tweetId));
						} catch (TwitterException e) {
							e.printStackTrace();
							success = false;
						}

						final boolean finalSuccess = success;
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								postResponse.OnResult(finalSuccess, true);

							}
						});
					}
				}).start();

			}
		} else {
			postResponse.OnResult(false, true);

		}
	}

	/**
	 * to re-tweet the provided tweet, with verifying is this already been
	 * retweeted or not
	 * 
	 * @param activity
	 * @param tweetId
	 * @param postResponse
	 * @param show_confirmation
	 */
	public static void reTweetStatus(final Activity activity, final String tweetId, final TwitterPostResponse postResponse, boolean show_confirmation) {
		DataBaseAdapter dbAdapter = new DataBaseAdapter(activity);
		// If the local database already records this retweet, only a toast is shown and
		// postResponse is never called.
		if (dbAdapter.isReTweeted(tweetId)) {
			ToastUtils.showNormalLongToast(activity, "Already retweeted.");

		} else {

			// Yes runs the plain overload, which does the network and token checks. No reports
			// (false, false), so callers can tell a declined action from a failed one.
			showConfirmationDialog(activity, "Do you want to retweet ?", new CallBack() {

				@Override
				public void onSuccess() {
					reTweetStatus(activity, tweetId, postResponse);
				}

				@Override
				public void onFail() {
					postResponse.OnResult(false, false);

				}
			});

		}
	}

	/**
	 * to reply a tweet with provided message
	 * 
	 * @param activity
	 * @param tweetId
	 * @param replyMessage
	 */
	public static void replytoTweet(final Activity activity, final String tweetId, final String replyMessage, final TwitterPostResponse postResponse) {
		if (CheckNetworkUtil.isNetAvailable(activity)) {
			if (!isConnected(activity)) {
				Intent intent = new Intent(activity, TwitterLoginActivity.class);
				intent.putExtra("type", 101);
				intent.putExtra("tweetId", tweetId);
				intent.putExtra("message", replyMessage);
				activity.startActivity(intent);
				// Unlike the other actions, a reply reports (false, true) right after starting the
				// login screen. startActivity does not wait, so the caller gets this result before
				// any login completes.
				postResponse.OnResult(false, true);

			} else {
				final Twitter twitter = TwitterUtils.getTwitterClient(activity);

				new Thread(new Runnable() {

					@Override
					public void run() {
						boolean success = true;
						try {
							StatusUpdate statusUpdate = new StatusUpdate(replyMessage);
							// Setting the in-reply-to id is what makes this status a reply; the
							// text is sent as given.
							statusUpdate.setInReplyToStatusId(Long.valueOf(tweetId));
							twitter.updateStatus(statusUpdate);
						} catch (TwitterException e) {
							e.printStackTrace();
							success = false;
						}

						final boolean finalSuccess = success;
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								postResponse.OnResult(finalSuccess, true);

							}
						});

					}
				}).start();

			}

		} else {
			postResponse.OnResult(false, true);

		}

	}

	/**
	 * to reply a tweet with provided message and showAllert is boolean.
	 * 
	 * @param activity
	 * @param tweetId
	 * @param replyMessage
	 * @param showAllert
	 */
	public static void replytoTweet(final Activity activity, final String tweetId, final String replyMessage, final TwitterPostResponse postResponse,
			boolean showAllert) {

		// The dialog is shown regardless of the boolean's value; Yes goes through the plain reply
		// overload and its checks.
		showConfirmationDialog(activity, "Do you want to reply?", new CallBack() {

			@Override
			public void onSuccess() {
				replytoTweet(activity, tweetId, replyMessage, postResponse);

			}

			@Override
			public void onFail() {
				postResponse.OnResult(false, false);

			}
		});

	}

	/**
	 * to mark the provided tweet as favorite
	 * 
	 * @param activity
	 * @param tweetId
	 */
	public static void markFavoriteTweet(final Activity activity, final String tweetId, final TwitterPostResponse postResponse) {
		if (CheckNetworkUtil.isNetAvailable(activity)) {

			// Without a token the login screen gets type 102 and the tweet id, and postResponse is
			// not called on this path.
			if (!isConnected(activity)) {
				Intent intent = new Intent(activity, TwitterLoginActivity.class);
				intent.putExtra("type", 102);
				intent.putExtra("tweetId", tweetId);
				activity.startActivity(intent);
			} else {
				final Twitter twitter = TwitterUtils.getTwitterClient(activity);
				new Thread(new Runnable() {

					@Override
					public void run() {
						boolean success = true;
						try {
							// The id is parsed as in retweeting, so a non-numeric id throws before
							// any request is made.
							twitter.createFavorite(Long.valueOf(tweetId));
						} catch (TwitterException e) {
							e.printStackTrace();
							success = false;
						}

						final boolean finalSuccess = success;
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								postResponse.OnResult(finalSuccess, true);

							}
						});
					}
				}).start();

			}
		} else {

			postResponse.OnResult(false, true);
		}

	}

	/**
	 * Follows the same flow as the confirming retweet overload, but checks the local favourite
	 * record instead.
	 */
	public static void markFavoriteTweet(final Activity activity, final String tweetId, final TwitterPostResponse postResponse, boolean showAllert) {
		DataBaseAdapter dbAdapter = new DataBaseAdapter(activity);
		if (dbAdapter.isMarkedAsFavourite(tweetId)) {
			ToastUtils.showNormalLongToast(activity, "Already marked as favourite");
		} else {

			showConfirmationDialog(activity, "Do you want to mark this tweet as favourite ?", new CallBack() {

				@Override
				public void onSuccess() {
					markFavoriteTweet(activity, tweetId, postResponse);

				}

				@Override
				public void onFail() {
					postResponse.OnResult(false, false);

				}
			});

		}
	}

	public static boolean isConnected(Context ctx) {
		SharedPreferences sharedPrefs = ctx.getSharedPreferences("twitter_oauth", Context.MODE_PRIVATE);
		// Only oauth_token is checked, so a stored token counts as logged in even when the secret
		// is absent.
		return sharedPrefs.getString("oauth_token", null) != null;
	}

	public static void logOutOfTwitter(Context ctx) {
		SharedPreferences sharedPrefs = ctx.getSharedPreferences("twitter_oauth", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		// Putting null through the editor removes the key, so isConnected returns false
		// afterwards; commit writes synchronously before returning.
		editor.putString("oauth_token", null);
		editor.putString("oauth_token_secret", null);
		editor.commit();
	}

	public static String getAccessToken(Context ctx) {
		SharedPreferences sharedPrefs = ctx.getSharedPreferences("twitter_oauth", Context.MODE_PRIVATE);
		return sharedPrefs.getString("oauth_token", null);
	}

	public static String getAccessTokenSecret(Context ctx) {
		SharedPreferences sharedPrefs = ctx.getSharedPreferences("twitter_oauth", Context.MODE_PRIVATE);
		return sharedPrefs.getString("oauth_token_secret", null);
	}

	/**
	 * A fresh client is built for each action from the fixed consumer key pair and the stored
	 * access token pair, so a logout or new login takes effect on the next action.
	 */
	private static Twitter getTwitterClient(Activity activity) {
		ConfigurationBuilder configurationBuilder = new ConfigurationBuilder();
		configurationBuilder.setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY");
		configurationBuilder.setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET");
		configurationBuilder.setOAuthAccessToken(getAccessToken(activity));
		configurationBuilder.setOAuthAccessTokenSecret(getAccessTokenSecret(activity));
		Configuration configuration = configurationBuilder.build();
		return new TwitterFactory(configuration).getInstance();
	}

	private static void showConfirmationDialog(Context context, String Message, final CallBack callBack) {
		// Yes runs onSuccess before dismissing, while No dismisses first and then runs onFail. The
		// dialog is cancelable by default, and cancelling it without a button (for example with
		// Back) calls neither, so no result is delivered.
		new AlertDialog.Builder(context).setTitle("Confirm").setMessage(Message).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				callBack.onSuccess();
				dialog.dismiss();
			}
		}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				callBack.onFail();
			}
		}).show();

	}

}
