/*
 * Sends one request through HttpRequestTask and checks two things: a successful reply reaches its
 * listener, and the stored application status is set back to true. The helper turns the listener
 * callbacks into a string the test can assert on, and it waits for the asynchronous task to
 * finish.
 */
package com.tcs.socialsoccer;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tcs.socialsoccer.host.Host;
import com.tcs.socialsoccer.interfaces.HttpResponseListner;
import com.tcs.socialsoccer.webclient.HttpRequestTask;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebLayerTest {

	private static final String BASE = "https://api.backend.example/SoccerApp/webService/trend/";

	/** Runs one request through HttpRequestTask; returns "ok:" + response or "fail:" + error. */
	private static String post(String url) throws Exception {
		// The callbacks may run on a thread other than the test's, so the result goes through an
		// AtomicReference; null means no callback has arrived yet.
		final AtomicReference<String> out = new AtomicReference<String>();
		new HttpRequestTask(url, RuntimeEnvironment.getApplication(), new HttpResponseListner() {
			public void onRequestStart() {
			}

			public void onRequestFail(Object error) {
				out.set("fail:" + error);
			}

			public void onHttpResponse(Object response) {
				out.set("ok:" + response);
			}

			public void onCacheResponse(Object response) {
			}
		}).execute(new JSONObject());
		// Fails the test if neither onRequestFail nor onHttpResponse arrives within ten seconds.
		assertTrue(Host.waitFor(() -> out.get() != null, 10000));
		return out.get();
	}

	/** A 200 reply is delivered and marks the app as up again. */
	@Test
	public void okReplyIsDeliveredAndMarksAppUp() throws Exception {
		Host.server();
		Context app = RuntimeEnvironment.getApplication();
		// The status is forced to false first, so the check after the request proves that the
		// reply itself set it to true.
		app.getSharedPreferences("application_status", Context.MODE_PRIVATE).edit().putBoolean("status", false).commit();
		String reply = post(BASE + "getTeamsAndPlayers");
		assertTrue(reply, reply.startsWith("ok:"));
		assertTrue(app.getSharedPreferences("application_status", Context.MODE_PRIVATE).getBoolean("status", false));
	}
}
