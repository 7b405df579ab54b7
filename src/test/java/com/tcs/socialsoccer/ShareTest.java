/*
 * Checks ShareActivity's sharing to Twitter and Google+. For Twitter, logIn fetches the authorize
 * page itself and passes its redirect to the WebView client, because Robolectric's WebView loads
 * nothing; the StubServer then records the post. For Google+, the test installs the app's package,
 * adds a Google account and registers MediaStoreOfTheDevice, so that insertImage works. Every
 * ShareActivity the test builds is collected in opened, and tearDown ends them in lifecycle order.
 */
package com.tcs.socialsoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.ParcelFileDescriptor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.tcs.socialsoccer.host.Host;
import com.tcs.socialsoccer.stubserver.StubServer;
import com.tcs.socialsoccer.utils.TwitterUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Job 17: ShareActivity's networks (Facebook's is in DreamTeamTest's contest path). */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/** The share screens this test built itself; ended after it, so none stays on Facebook's session. */
	private final List<ActivityController<ShareActivity>> opened = new ArrayList<ActivityController<ShareActivity>>();

	/**
	 * Runs pause, stop and destroy in the order the system would, so that each activity releases
	 * what it holds before the next test.
	 */
	@After
	public void tearDown() {
		for (ActivityController<ShareActivity> c : opened) {
			c.pause().stop().destroy();
		}
	}

	@Test
	public void twitterShareLogsInFirstThenPostsTheTextWithThePicture() throws Exception {
		final StubServer server = Host.server();
		// The post count taken before the test indexes the new post, since the shared server keeps
		// posts from earlier tests.
		final int posts = server.twitterPosts().size();
		File picture = picture();
		Intent prediction = new Intent(RuntimeEnvironment.getApplication(), PredictScoreShare.class).putExtra("from", "twitter")
				.putExtra("team1Name", "Brazil").putExtra("team2Name", "Croatia").putExtra("leftCount", 2).putExtra("rightCount", 1)
				.putExtra("imageUri", Uri.fromFile(picture).toString());
		// Clicking share starts ShareActivity, and because Twitter is not yet connected,
		// ShareActivity in turn starts the login screen.
		Robolectric.buildActivity(PredictScoreShare.class, prediction).setup().get().findViewById(R.id.share).performClick();
		Activity share = Host.next();
		assertTrue(share instanceof ShareActivity);
		Activity login = Host.next();
		assertTrue(login instanceof TwitterLoginActivity);

		logIn(login);
		assertTrue(TwitterUtils.isConnected(share));
		// Gives the login's result back to ShareActivity as its onActivityResult, which lets the
		// pending post go ahead.
		shadowOf(share).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);
		assertTrue(Host.waitFor(() -> server.twitterPosts().size() > posts && share.isFinishing(), 10000));
		JsonObject post = server.twitterPosts().get(posts);
		assertEquals("update", post.get("action").getAsString());
		// The text is built from both team names and scores: 2 for Brazil and 1 for Croatia.
		assertEquals("#socialsoccer #BrazilvsCroatia todays prediction, Brazil - 2 Croatia - 1.", post.get("text").getAsString());
		// The upload size equals the file length, so the whole picture was sent.
		assertEquals(picture.length(), post.get("mediaBytes").getAsLong());
		assertEquals("Posted Successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void twitterLoginForAPhotoPostsItOnceLoggedIn() throws Exception {
		final StubServer server = Host.server();
		final int posts = server.twitterPosts().size();
		File picture = picture();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TwitterLoginActivity.class).putExtra("type", 104)
				.putExtra("message", "#socialsoccer").putExtra("imageUri", Uri.fromFile(picture).toString());
		// The login is started directly with an image, and once signed in it posts on its own with
		// no ShareActivity involved.
		logIn(Robolectric.buildActivity(TwitterLoginActivity.class, i).setup().get());
		assertTrue(Host.waitFor(() -> server.twitterPosts().size() > posts, 10000));
		JsonObject post = server.twitterPosts().get(posts);
		assertEquals("#socialsoccer", post.get("text").getAsString());
		assertEquals(picture.length(), post.get("mediaBytes").getAsLong());
		assertEquals("Posted Successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sharesEndWithoutPostingWhenSignInDoesNotHappen() throws Exception {
		StubServer server = Host.server();
		int posts = server.twitterPosts().size();
		// Twitter: the login screen is left.
		ShareActivity twitter = share("twitter");
		// ShareActivity's first start for a result is the Twitter login.
		Intent login = shadowOf(twitter).getNextStartedActivityForResult().intent;
		assertEquals(TwitterLoginActivity.class.getName(), login.getComponent().getClassName());
		shadowOf(twitter).receiveResult(login, Activity.RESULT_CANCELED, null);
		assertTrue(twitter.isFinishing());

		// Google+: the app is not installed.
		ShareActivity plus = share("googleplus");
		// With no Google+ package installed, the share ends with this toast before any sign-in.
		assertEquals("Google Plus app is not installed on your device", ShadowToast.getTextOfLatestToast());
		assertTrue(plus.isFinishing());

		// Google+ installed but no Google account: sign-in is asked for, and is cancelled.
		PackageInfo app = new PackageInfo();
		app.packageName = "com.google.android.apps.plus";
		// Installing a package with the Google+ name lets the installed check pass.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
		plus = share("googleplus");
		// Runs the pending main-looper work so that the sign-in request is sent.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentSenderRequest signIn = shadowOf(plus).getLastIntentSenderRequest();
		// Cancelling sign-in with the request's own code ends the share.
		shadowOf(plus).callOnActivityResult(signIn.requestCode, Activity.RESULT_CANCELED, null);
		assertTrue(plus.isFinishing());
		// No Twitter post was made by any of the three cases.
		assertEquals(posts, server.twitterPosts().size());
	}

	@Test
	public void googlePlusSignsInChecksTheAccountAndHandsThePictureToGooglePlus() throws Exception {
		Host.server();
		Application app = googlePlusWithAccount();
		// Registers the provider under the authority "media", the one MediaStore Uris use.
		Robolectric.setupContentProvider(MediaStoreOfTheDevice.class, "media");
		File picture = picture();
		Intent i = new Intent(app, ShareActivity.class).putExtra("from", "googleplus").putExtra("withoutContest", "withoutContest")
				.putExtra("imageUri", Uri.fromFile(picture).toString());
		final ShareActivity share = open(i);
		// Waits for the token check to finish and the send intent to be started for a result.
		assertTrue(Host.waitFor(() -> shadowOf(share).peekNextStartedActivityForResult() != null, 15000));
		Intent post = shadowOf(share).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_SEND, post.getAction());
		assertEquals("com.google.android.apps.plus", post.getPackage());
		// The picture goes to Google+ as the EXTRA_STREAM Uri.
		assertNotNull(post.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void googlePlusTokenFailureEndsTheShareWithAMessage() throws Exception {
		Host.server();
		googlePlusWithAccount();
		Host.online(false); // the token fetch meets a network error
		final ShareActivity share = share("googleplus");
		// When the token fetch fails, the share finishes and shows the toast below.
		assertTrue(Host.waitFor(share::isFinishing, 15000));
		assertEquals("Failed to communicate with the server. Please try again", ShadowToast.getTextOfLatestToast());
	}

	/** A Google account on the device and the Google+ app installed. */
	private static Application googlePlusWithAccount() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(AccountManager.get(app)).addAccount(new Account("fan@example.com", "com.google"));
		PackageInfo plus = new PackageInfo();
		plus.packageName = "com.google.android.apps.plus";
		shadowOf(app.getPackageManager()).installPackage(plus);
		return app;
	}

	/** A screenshot as the app leaves it in its cache. */
	private static File picture() throws Exception {
		// The file is written in the app's cache directory as predict.png; tests compare its
		// length with the uploaded bytes.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "predict.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return picture;
	}

	/** The device's media store, as far as MediaStore.Images.Media.insertImage uses it: pictures kept as files. */
	public static class MediaStoreOfTheDevice extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Adds System.nanoTime as the last segment, so each inserted picture gets its own Uri
			// and file.
			return Uri.withAppendedPath(uri, String.valueOf(System.nanoTime()));
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// The Uri's last segment picks the file in the cache directory, so an insert followed
			// by openFile reads and writes the same picture.
			File f = new File(getContext().getCacheDir(), "media-" + uri.getLastPathSegment());
			return ParcelFileDescriptor.open(f, ParcelFileDescriptor.parseMode(mode));
		}

		@Override
		public int update(Uri uri, ContentValues values, String where, String[] args) {
			// Reports one row updated so any update made after the insert counts as successful.
			return 1;
		}

		@Override
		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			// No queries are answered; the Uri returned by insert is all that is used.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}
	}

	/** ShareActivity as PredictScoreShare starts it, for network from. */
	private ShareActivity share(String from) {
		return open(new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("from", from)
				.putExtra("message", "#socialsoccer").putExtra("withoutContest", "withoutContest"));
	}

	private ShareActivity open(Intent i) {
		// Each activity is built through setup and recorded so that tearDown can end it.
		opened.add(Robolectric.buildActivity(ShareActivity.class, i).setup());
		return opened.get(opened.size() - 1).get();
	}

	/**
	 * The user allows the app on Twitter: Robolectric's WebView loads nothing, so the page the app
	 * opened is fetched here and its redirect to the app's callback is handed to the WebView's client.
	 */
	static void logIn(final Activity login) throws Exception {
		final WebView web = (WebView) login.findViewById(R.id.twitter_login_web_view);
		// Waits until the login screen has asked the WebView to load its authorize page.
		assertTrue(Host.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null, 10000));
		HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
		// Redirects are not followed, so the Location header, the app's callback URL, can be read.
		c.setInstanceFollowRedirects(false);
		// shouldOverrideUrlLoading returns true when the client takes the callback itself, and
		// after that the login finishes.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, c.getHeaderField("Location")));
		assertTrue(Host.waitFor(login::isFinishing, 10000));
	}
}
