// Stand-in for a device's launcher: the README's start command. It starts the stand-in servers, launches the
// manifest's launcher activity (Splash) under Robolectric, prints each screen reached and saves the last as a PNG.
package com.tcs.socialsoccer.host;

import android.app.Activity;

import com.tcs.socialsoccer.Splash;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		System.out.println("Stand-in servers at " + Host.server().url());
		List<Activity> seen = new ArrayList<Activity>();
		// Splash is built directly, without the main action and launcher category a device's
		// launcher would send.
		seen.add(Robolectric.buildActivity(Splash.class).setup().get());
		// Runs until no new screen has come for 10 s of real time (the app waits on the servers).
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			Host.idle(500);
			Activity a = Host.next();
			if (a != null) {
				seen.add(a);
				end = System.currentTimeMillis() + 10000;
			}
		}
		for (Activity a : seen) {
			System.out.println("Screen: " + Host.describe(a));
		}
		File png = new File("target/screenshots/last.png");
		Host.savePng(seen.get(seen.size() - 1), png);
		System.out.println("Last screen saved as " + png.getAbsolutePath());
	}
}
