package com.tcs.socialsoccer;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tcs.socialsoccer.host.Host;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void firstRunReachesDisclaimer() throws Exception {
		Host.server();
		List<Activity> seen = Host.run(Robolectric.buildActivity(Splash.class).setup().get(), 30000, DisclaimerScreen.class);
		assertTrue(seen.toString(), seen.get(seen.size() - 1) instanceof DisclaimerScreen);
	}
}
