/*
 * Signs the user in to Twitter through OAuth in a WebView using twitter4j, then optionally
 * performs a tweet action. onCreate reads the request extras and shows a progress dialog, then
 * askOAuth gets a request token on a background thread and loads its authentication URL. The
 * WebViewClient catches the callback URL, and saveAccessTokenAndFinish trades the verifier for an
 * access token on another thread. It stores the token and secret in the "twitter_oauth"
 * preferences, sets result 1111, and then finishes or hands the type to postToTwitter. On failure
 * it sets result 1000 and reports (false, true) to any response callback passed in.
 */
package com.tcs.socialsoccer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tcs.socialsoccer.utils.ToastUtils;
import com.tcs.socialsoccer.utils.TwitterUtils;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterLoginActivity extends Activity {
	private WebView twitterLoginWebView;
	/**
	 * Static so the client and request token created in askOAuth are still there when the callback
	 * thread exchanges the verifier.
	 */
	private static Twitter twitter;
	private static RequestToken requestToken;
	public String twitterConsumerKey;
	public String twitterConsumerSecret;
	/**
	 * Stays 0 when no "type" extra is sent, which makes postToTwitter take its default branch and
	 * just finish.
	 */
	int type;
	private ProgressDialog mProgressDialog;
	Intent intent;
	String tweetId, replyMessage, imageUri;
	Activity mActivity;
	/**
	 * Deserialized from the "response" extra; sentFailresult only notifies it on back press or a
	 * failed callback.
	 */
	TwitterUtils.TwitterPostResponse twitterPostResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitter_login_layout);
		mActivity = this;
		twitterConsumerKey = "YOUR_TWITTER_CONSUMER_KEY";
		twitterConsumerSecret = "YOUR_TWITTER_CONSUMER_SECRET";
		intent = getIntent();

		if (intent.hasExtra("type")) {
			this.type = intent.getIntExtra("type", 0);
		}
		if (intent.hasExtra("tweetId")) {
			this.tweetId = intent.getStringExtra("tweetId");
		}
		if (intent.hasExtra("message")) {
			this.replyMessage = intent.getStringExtra("message");
		}
		if (intent.hasExtra("imageUri")) {
			this.imageUri = intent.getStringExtra("imageUri");
		}
		if (intent.getExtras() != null && intent.getExtras().containsKey("response")) {
			twitterPostResponse = (TwitterUtils.TwitterPostResponse) intent.getExtras().getSerializable("response");
		}

		if (twitterConsumerKey == null || twitterConsumerSecret == null) {
			this.setResult(1000);
			this.finish();
		}

		// ProgressDialog
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Please wait...");
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();

		twitterLoginWebView = (WebView) findViewById(R.id.twitter_login_web_view);

		twitterLoginWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean urlHandled = false;

				// This is the same callback URL askOAuth passes to getOAuthRequestToken; returning
				// true keeps the WebView from trying to load the custom scheme.
				if (url.contains("x-oauthflow-twitter://twitterlogin")) {
					Uri uri = Uri.parse(url);

					saveAccessTokenAndFinish(uri);

					urlHandled = true;
				}

				return urlHandled;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favIcon) {
				super.onPageStarted(view, url, favIcon);
				// The dialog is shown again for each page start and dismissed on each page finish,
				// so it covers every redirect in the login flow.
				if (mProgressDialog != null) {
					mProgressDialog.show();
				}
			}
		});
		askOAuth();

	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Backing out counts as a failed login for the caller's callback.
		sentFailresult();
	}

	private void sentFailresult() {
		if (twitterPostResponse != null) {
			twitterPostResponse.OnResult(false, true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void saveAccessTokenAndFinish(final Uri uri) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// getQueryParameter returns null when the callback URL lacks oauth_verifier.
				String oauth_verifier = uri.getQueryParameter("oauth_verifier");

				try {
					SharedPreferences sp = getSharedPreferences("twitter_oauth", MODE_PRIVATE);

					// The token exchange and showUser are network calls, which is why they run on
					// this worker thread.
					AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, oauth_verifier);

					long userID = accessToken.getUserId();

					// Looking up the user is a network call; if it throws, control goes to the
					// catch block before any token is written.
					final User user = twitter.showUser(userID);
					user.getScreenName();

					SharedPreferences.Editor editor = sp.edit();

					editor.putString("oauth_token", accessToken.getToken());
					editor.putString("oauth_token_secret", accessToken.getTokenSecret());

					// commit writes synchronously, which blocks only this worker thread.
					editor.commit();

					TwitterLoginActivity.this.setResult(1111);

					// Type 104 with no image finishes after login alone; every other case is sent
					// to postToTwitter.
					if (type == 104 && imageUri == null) {
						mProgressDialog.cancel();
						finish();
					} else {
						postToTwitter(type);
					}

				} catch (Exception e) {
					e.printStackTrace();

					if (e.getMessage() != null)
						Log.e("TwitterLogin", e.getMessage());
					else

						Log.e("TwitterLogin", "ERROR: Twitter callback failed");

					TwitterLoginActivity.this.setResult(1000);
					// Cancelling the dialog and finishing are done on the UI thread.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							mProgressDialog.cancel();
							finish();
							sentFailresult();
						}
					});
				}

			}
		}).start();

	}

	private void askOAuth() {
		ConfigurationBuilder configurationBuilder = new ConfigurationBuilder();
		configurationBuilder.setOAuthConsumerKey(twitterConsumerKey);
		configurationBuilder.setOAuthConsumerSecret(twitterConsumerSecret);
		Configuration configuration = configurationBuilder.build();
		// The client is built before the thread starts, so the worker thread and the later
		// callback both use this instance.
		twitter = new TwitterFactory(configuration).getInstance();

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					requestToken = twitter.getOAuthRequestToken("x-oauthflow-twitter://twitterlogin");
				} catch (Exception e) {
					e.printStackTrace();
					e.toString();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mProgressDialog.cancel();
							finish();
						}
					});
					e.printStackTrace();
					return;
				}

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.d("TwitterLogin", "LOADING AUTH URL");
						// The WebView must be driven from the UI thread, hence the post back from
						// the worker.
						twitterLoginWebView.loadUrl(requestToken.getAuthenticationURL());
					}
				});
			}

		}).start();
	}

	/**
	 * Does the action chosen by the type code: 100 retweets, 101 replies (needs tweetId and
	 * message), 102 favourites, and 104 posts an image with replyMessage as text. Each
	 * TwitterUtils callback shows a toast on success and finishes either way, and a missing
	 * required value finishes at once.
	 */
	public void postToTwitter(int option) {

		switch (option) {
		case 100:
			// reTweet
			if (tweetId != null)
				TwitterUtils.reTweetStatus(mActivity, tweetId, new TwitterUtils.TwitterPostResponse() {

					@Override
					public void OnResult(Boolean value, boolean isError) {

						if (value) {
							ToastUtils.showNormalShortToast(mActivity, "Retweeted successfully");
						}

						finish();
					}
				});
			else
				finish();
			break;

		case 101:
			// reply
			if (replyMessage != null && tweetId != null) {
				TwitterUtils.replytoTweet(mActivity, tweetId, replyMessage, new TwitterUtils.TwitterPostResponse() {

					@Override
					public void OnResult(Boolean value, boolean isError) {
						if (value) {
							ToastUtils.showNormalShortToast(mActivity, "Posted your reply successfully");
						}
						finish();
					}
				});
			} else
				finish();
			break;

		case 102:
			// Favorite
			if (tweetId != null)
				TwitterUtils.markFavoriteTweet(mActivity, tweetId, new TwitterUtils.TwitterPostResponse() {

					@Override
					public void OnResult(Boolean value, boolean isError) {
						if (value) {
							ToastUtils.showNormalShortToast(mActivity, "Tweet marked as favourite");
						}

						finish();

					}
				});
			else
				finish();
			break;

		// Code 103 breaks without calling finish, so the activity stays open.
		case 103:

			break;

		case 104:
			// Post Photo
			if (imageUri != null) {
				TwitterUtils.postToTwitter(mActivity, imageUri, replyMessage, new TwitterUtils.TwitterPostResponse() {

					@Override
					public void OnResult(Boolean value, boolean isError) {
						if (value) {
							ToastUtils.showNormalShortToast(mActivity, "Posted Successfully");
						}

						finish();

					}
				});
			} else
				finish();
			break;

		default:
			// Unknown codes, including the default 0, close the activity without posting.
			finish();
			break;
		}

	}
}
