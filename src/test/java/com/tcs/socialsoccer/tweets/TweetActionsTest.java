/*
 * Opens the first pundit's tweets on a HomeScreen and presses the retweet and favourite buttons of
 * the first tweet, confirming each dialog. When no OAuth token is stored, the app opens
 * TwitterLoginActivity. The test opens that WebView's URL itself, reads the server's 302 redirect,
 * and passes the redirect target to the WebView's client as the browser would. Results are checked
 * in three places: the server's recorded posts, the local DataBaseAdapter and the twitter_oauth
 * preferences.
 */
package com.tcs.socialsoccer.tweets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.tcs.socialsoccer.HomeScreen;
import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.TwitterLoginActivity;
import com.tcs.socialsoccer.bean.Tweet;
import com.tcs.socialsoccer.fragments.PunditListFragment;
import com.tcs.socialsoccer.host.Host;
import com.tcs.socialsoccer.repository.DataBaseAdapter;
import com.tcs.socialsoccer.stubserver.StubServer;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Tweet actions from a pundit's tweets: retweet and favourite through TwitterUtils, the login
 * (TwitterLoginActivity) when no token is stored, the stand-in Twitter server and the local store.
 */
@RunWith(RobolectricTestRunner.class)
public class TweetActionsTest {

	private StubServer server;
	private HomeScreen home;
	private ListView list;
	private String tweetId;
	private DataBaseAdapter store;
	private Activity login;

	@Before
	public void openPunditTweets() throws Exception {
		server = Host.server();
		home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		store = new DataBaseAdapter(home);
		home.navigateToRootFragment(PunditListFragment.class);
		Host.idle(100);
		final ListView pundits = (ListView) home.findViewById(R.id.listView1);
		assertTrue(Host.waitFor(() -> pundits.getAdapter() != null && pundits.getAdapter().getCount() > 0, 20000));
		pundits.performItemClick(null, 0, 0);
		Host.idle(300);
		list = (ListView) home.findViewById(R.id.twitterList);
		assertTrue(Host.waitFor(() -> list.getChildCount() > 0, 20000));
		// The first tweet's id, as a string, is what posted() and the store checks compare
		// against.
		tweetId = String.valueOf(((Tweet) list.getAdapter().getItem(0)).getTweetId());
	}

	private void tap(int id) {
		// Clicks inside the first visible row, which shows the tweet tweetId was read from.
		list.getChildAt(0).findViewById(id).performClick();
		Host.idle(100);
	}

	private static void confirm() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Presses the positive button of the latest alert dialog, then idles so its action can
		// start.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle(100);
	}

	private boolean posted(String action) {
		for (JsonObject p : server.twitterPosts()) {
			// A post counts only if both its action and its tweetId match.
			if (p.get("action").getAsString().equals(action) && tweetId.equals(p.get("tweetId").getAsString())) {
				return true;
			}
		}
		return false;
	}

	/** Follows the app to the login screen it started; returns the Twitter callback URL its WebView is sent to. */
	private String login() throws Exception {
		login = Host.next();
		assertTrue(String.valueOf(login), login instanceof TwitterLoginActivity);
		final WebView web = (WebView) login.findViewById(R.id.twitter_login_web_view);
		assertTrue(Host.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null, 20000));
		// The URL is opened directly with redirects off, so the 302's Location, the callback, can
		// be read instead of followed.
		HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
		c.setInstanceFollowRedirects(false);
		assertEquals(302, c.getResponseCode());
		return c.getHeaderField("Location");
	}

	private boolean callback(String url) {
		WebView web = (WebView) login.findViewById(R.id.twitter_login_web_view);
		// Returns what the login client's shouldOverrideUrlLoading answers for url; true means the
		// client handled the callback itself.
		return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}

	@Test
	public void retweetWithoutTokenLogsInThenRetweetsAndFavouriteIsStored() throws Exception {
		assertNull(home.getSharedPreferences("twitter_oauth", Context.MODE_PRIVATE).getString("oauth_token", null));
		tap(R.id.retweetCount);
		confirm();
		String url = login();
		// The callback must use the app's own scheme and carry a verifier.
		assertTrue(url, url.startsWith("x-oauthflow-twitter://twitterlogin?") && url.contains("oauth_verifier="));
		assertTrue(callback(url));
		assertTrue(Host.waitFor(() -> posted("retweet"), 20000));
		assertTrue(Host.waitFor(() -> login.isFinishing(), 20000));
		assertNotNull(home.getSharedPreferences("twitter_oauth", Context.MODE_PRIVATE).getString("oauth_token", null));

		// With the token stored, a favourite goes straight to the stand-in and is stored (DataBaseAdapter).
		tap(R.id.favorite);
		confirm();
		assertTrue(Host.waitFor(() -> store.isMarkedAsFavourite(tweetId), 20000));
		assertTrue(posted("favorite"));
		// With a token stored, the favourite starts no further activity.
		assertNull(Host.next());
		assertEquals(R.drawable.favorite_selected, TweetScreensTest.icon(list.getChildAt(0), R.id.favorite));
	}

	@Test
	public void refusedLoginStoresNoTokenAndPostsNothing() throws Exception {
		int before = server.twitterPosts().size();
		tap(R.id.retweetCount);
		confirm();
		// Only the verifier value is swapped for refused; the rest of the callback stays as the
		// server sent it.
		String url = login().replaceAll("oauth_verifier=[^&]*", "oauth_verifier=refused");
		assertTrue(callback(url));
		assertTrue(Host.waitFor(() -> login.isFinishing(), 20000));
		// After the refused login, the tweet is not marked as retweeted, nothing new is posted,
		// and no token is stored.
		assertFalse(store.isReTweeted(tweetId));
		assertEquals(before, server.twitterPosts().size());
		assertNull(home.getSharedPreferences("twitter_oauth", Context.MODE_PRIVATE).getString("oauth_token", null));
	}
}
