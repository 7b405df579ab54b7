package com.tcs.socialsoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tcs.socialsoccer.host.Host;
import com.tcs.socialsoccer.interfaces.HttpResponseListner;
import com.tcs.socialsoccer.webclient.HttpRequestTask;
import com.tcs.socialsoccer.webclienthelper.RequestHelper;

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
		assertTrue(Host.waitFor(() -> out.get() != null, 10000));
		return out.get();
	}

	/** A 200 reply is delivered and parses, is cached, and marks the app as up again. */
	@Test
	public void okReplyIsDeliveredCachedAndMarksAppUp() throws Exception {
		Host.server();
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("application_status", Context.MODE_PRIVATE).edit().putBoolean("status", false).commit();
		String reply = post(BASE + "getTeamsAndPlayers");
		assertTrue(reply, reply.startsWith("ok:"));
		RequestHelper helper = new RequestHelper(app);
		assertEquals("Group A", helper.parseTeamList(reply.substring(3)).get(0).getGroupName());
		assertEquals(8, helper.parseTeamList(helper.readTeamAndPlayersFromCache(app)).size());
		assertTrue(app.getSharedPreferences("application_status", Context.MODE_PRIVATE).getBoolean("status", false));
	}

	/** A reply that is not JSON reaches onRequestFail as it came; an error envelope as the app's message. */
	@Test
	public void nonJsonAndErrorRepliesReachOnRequestFail() throws Exception {
		Host.server();
		String image = post(BASE + "getFileById/101");
		assertTrue(image.startsWith("fail:") && image.contains("PNG"));
		assertEquals("fail:Failed to communicate with the server. Please try again", post(BASE + "noSuchService"));
	}
}
