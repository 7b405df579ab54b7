/*
 * Checks that screen visits are recorded, uploaded by ScreenActivitySaverService, and removed once
 * the server has them. Each test sets its own StubServer through Host.use, and the @After method
 * stops it and restores the shared server. Visits are either produced by moving between screens or
 * written directly through ScreenActivityHelper. upload() runs one start of the saver, and
 * pending() reads whatever is still waiting to be sent.
 */
package com.tcs.socialsoccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.google.gson.JsonObject;
import com.tcs.socialsoccer.fragments.PunditListFragment;
import com.tcs.socialsoccer.host.Host;
import com.tcs.socialsoccer.services.ScreenActivitySaverService;
import com.tcs.socialsoccer.stubserver.StubServer;
import com.tcs.socialsoccer.utils.ScreenActivityHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Job 19: screen visits are recorded and uploaded by ScreenActivitySaverService. */
@RunWith(RobolectricTestRunner.class)
public class ScreenActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by each test, then stopped in shared().
	 */
	private StubServer server;

	@After
	public void shared() throws Exception {
		server.stop();
		Host.use(Host.server());
	}

	@Test
	public void visitsReachTheServerAndAreCleared() throws Exception {
		server = Host.use(StubServer.start(0));
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		Host.idle(1500);
		// Leaving Favourites ends its visit; the pundit list's request then starts the saver.
		home.navigateToRootFragment(PunditListFragment.class);
		// Starts services again on each poll, because the saver is only started once the pundit
		// list's request has run.
		assertTrue(Host.waitFor(() -> {
			Host.startServices();
			return !server.screenVisits().isEmpty();
		}, 10000));
		JsonObject visit = server.screenVisits().get(0);
		assertEquals("HomeScreen", visit.get("screenName").getAsString());
		assertTrue(visit.has("startTime") && visit.has("endTime"));
		// The pending JSON is cleared only after the server accepts the upload.
		assertTrue(Host.waitFor(() -> pending() == null, 5000));
	}

	@Test
	public void visitsWaitUntilTheServerAcceptsThemAndTheHourHasPassed() throws Exception {
		// The system property is set only while StubServer.start runs, so this server answers
		// uploads with status 701 and later servers start normally.
		System.setProperty("socialsoccer.server.status", "701");
		try {
			server = Host.use(StubServer.start(0));
		} finally {
			System.clearProperty("socialsoccer.server.status");
		}
		visit("PanditsPage");
		upload();
		// A 701 answer is not taken as accepted, so the visit stays pending.
		assertNotNull(pending());

		// Replaces the server with one that accepts uploads and stops the old one, so the retry
		// goes to the new address.
		StubServer down = server;
		server = Host.use(StubServer.start(0));
		down.stop();
		upload();
		assertEquals(1, server.screenVisits().size());
		assertNull(pending());

		// Within the hour after an upload new visits stay pending.
		visit("Settings");
		upload();
		assertNotNull(pending());
		// Moves last_updated_time back by 3600000 ms, one hour, so the next upload is allowed to
		// send the Settings visit.
		app.getSharedPreferences("screenActivityIntervel", 0).edit()
				.putLong("last_updated_time", System.currentTimeMillis() - 3600000L).commit();
		upload();
		assertEquals(2, server.screenVisits().size());
		assertEquals("Settings", server.screenVisits().get(1).get("screenName").getAsString());
	}

	private void visit(String screen) {
		long now = System.currentTimeMillis();
		// Writes a start 5000 ms before the end, so the visit has both times and a positive
		// length.
		ScreenActivityHelper.INSTANCE.saveScreenActivityStart(app, screen, now - 5000);
		ScreenActivityHelper.INSTANCE.saveScreenActivityEnd(app, now);
	}

	/** Starts the saver as the system does and waits until it has handled the start. */
	private static void upload() throws Exception {
		ServiceController<ScreenActivitySaverService> c = Robolectric.buildService(ScreenActivitySaverService.class).create()
				.startCommand(0, 1);
		// The wait ends whether the saver stopped with start id 1 or with plain stopSelf, because
		// either one means it finished handling this start.
		assertTrue(Host.waitFor(() -> shadowOf(c.get()).getStopSelfId() == 1 || shadowOf(c.get()).isStoppedBySelf(), 10000));
	}

	private String pending() {
		return ScreenActivityHelper.INSTANCE.getSavedScreenActivityJson(app);
	}
}
