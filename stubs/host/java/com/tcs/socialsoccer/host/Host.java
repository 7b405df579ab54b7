// Stand-in for the device that hosts the app (Robolectric plays Android): it starts the stand-in servers,
// points the app's server setting and twitter4j at them, and does the system's part of starting what the app asks for.
package com.tcs.socialsoccer.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.tcs.socialsoccer.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public final class Host {

	private static StubServer server;
	/** The activities next() started that have not finished. */
	private static final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	private Host() {
	}

	/** The stand-in servers, started once, with the app's server setting and twitter4j pointed at them. */
	public static StubServer server() throws java.io.IOException {
		if (server == null) {
			server = use(StubServer.start(0));
		}
		return server;
	}

	/** Points the app and twitter4j at s. */
	public static StubServer use(StubServer s) {
		System.setProperty("socialsoccer.server", s.url());
		for (java.util.Map.Entry<String, String> e : s.twitter4jSettings().entrySet()) {
			System.setProperty(e.getKey(), e.getValue());
		}
		return s;
	}

	/** Connects or disconnects the device's Wi-Fi and mobile networks (what CheckNetworkUtil reads). */
	public static void online(boolean online) {
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] { android.net.ConnectivityManager.TYPE_WIFI, android.net.ConnectivityManager.TYPE_MOBILE }) {
			shadowOf(cm).setNetworkInfo(type, org.robolectric.shadows.ShadowNetworkInfo.newInstance(online
					? android.net.NetworkInfo.DetailedState.CONNECTED : android.net.NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, online));
		}
	}

	/** Lets the main looper's clock run for ms, in steps, while background threads get real time. */
	public static void idle(long ms) {
		for (long t = 0; t < ms; t += 50) {
			// On a device the main thread runs on real time; here its clock jumps 50 ms per step
			// while only 5 ms really pass, so timed posts fire well before background work would.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles until cond holds or ms of real time pass; returns whether it holds. */
	public static boolean waitFor(Callable<Boolean> cond, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (!cond.call()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			idle(100);
			Thread.sleep(20);
		}
		return true;
	}

	/** Starts the services the app asked for, as the system would. */
	public static void startServices() {
		Intent i;
		// A device starts a requested service itself; here none runs until this drains
		// Robolectric's queue, creating each and giving one start command with flags 0 and start
		// id 1.
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			try {
				Class<? extends Service> c = Class.forName(i.getComponent().getClassName()).asSubclass(Service.class);
				Robolectric.buildService(c, i).create().startCommand(0, 1);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * The next activity the app started, created and resumed, or null when it started none. As on a device, the
	 * activities started here that have finished are paused before it and stopped and destroyed after it.
	 */
	public static Activity next() {
		startServices();
		started.removeIf(a -> a.get().getApplication() != RuntimeEnvironment.getApplication()); // an earlier test's
		List<ActivityController<?>> finished = new ArrayList<ActivityController<?>>();
		for (ActivityController<?> a : started) {
			if (a.get().isFinishing()) {
				finished.add(a.pause());
			}
		}
		started.removeAll(finished);
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (i != null && i.getComponent() != null) {
			try {
				// A device starts the activity by itself; here it starts only when next() is
				// called, and setup() runs create through resume in one go.
				started.add(Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), parcelled(i)).setup());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		for (ActivityController<?> a : finished) {
			a.stop().destroy();
		}
		return i == null || i.getComponent() == null ? null : started.get(started.size() - 1).get();
	}

	/** A copy of i made through a Parcel, as the system hands intents between screens. */
	public static Intent parcelled(Intent i) {
		android.os.Parcel p = android.os.Parcel.obtain();
		i.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		return copy;
	}

	/** Runs the app for up to ms, following each screen it starts; returns the screens reached in order. */
	public static List<Activity> run(Activity first, long ms, Class<?> until) throws Exception {
		List<Activity> seen = new ArrayList<Activity>();
		seen.add(first);
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end && !until.isInstance(seen.get(seen.size() - 1))) {
			idle(200);
			Activity a = next();
			if (a != null) {
				seen.add(a);
			}
		}
		return seen;
	}

	/** Activity, its fragments and the texts shown on it. */
	public static String describe(Activity a) {
		StringBuilder sb = new StringBuilder(a.getClass().getSimpleName());
		if (a instanceof FragmentActivity && ((FragmentActivity) a).getSupportFragmentManager().getFragments() != null) {
			for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
				if (f != null && f.isAdded()) {
					sb.append(" > ").append(f.getClass().getSimpleName());
				}
			}
		}
		List<String> texts = new ArrayList<String>();
		texts(a.getWindow().getDecorView(), texts);
		return sb.append(" ").append(texts).toString();
	}

	public static void texts(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	public static void savePng(Activity a, File f) throws Exception {
		View d = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(Math.max(1, d.getWidth()), Math.max(1, d.getHeight()), Bitmap.Config.ARGB_8888);
		d.draw(new Canvas(b));
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
