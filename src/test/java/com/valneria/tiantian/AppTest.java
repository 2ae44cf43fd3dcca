/*
 * Base class for Robolectric tests that drive the app against StubServer. Before each test it
 * starts the server if needed, resets its data and resolves every host in the file named by
 * jdk.net.hosts.file. The helpers seed SharedPreferences, launch SlidingActivity, tap menu rows
 * and text, simulate a pull gesture, log in over HTTP and wait on the main looper for asynchronous
 * results. Most helpers idle the main looper after acting, so posted UI work has run before the
 * test checks anything.
 */
package com.valneria.tiantian;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.valneria.tiantian.edu.R;
import com.valneria.tiantian.ui.SlidingActivity;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Base of the job tests: the server stand-in reset to its seed, and small helpers to drive the app's screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Volley's RequestQueue.start() after newRequestQueue interrupts the dispatcher that may hold a request; a phone's
	 * name lookup ignores that, but the JVM's hosts-file lookup fails on an interrupted thread: each host the hosts file
	 * names is looked up first (kept for the whole run: -Dsun.net.inetaddr.ttl=-1).
	 */
	@Before
	public void resetServer() throws Exception {
		// Runs before every test, so each test starts from the server's data after reset.
		StubServer.startOnce();
		StubServer.reset();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("jdk.net.hosts.file")))) {
			// Lines starting with "#" and blank lines are skipped; any other line must be an
			// address followed by at least one name.
			if (!line.startsWith("#") && !line.isBlank()) {
				// Only the first name after the address is resolved, so later aliases on the line
				// are not; a line with an address but no name throws
				// ArrayIndexOutOfBoundsException and fails the setup.
				InetAddress.getByName(line.trim().split("\\s+")[1]);
			}
		}
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	protected static SharedPreferences prefs(String name) {
		return app().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** The main screen for a stage (the chooser already passed), as the app starts it. */
	protected static SlidingActivity startMain(String range) {
		// commit writes synchronously, so the activity reads these values in its onCreate.
		prefs("type").edit().putString("range", range).commit();
		prefs("in").edit().putBoolean("isFirstIn", true).commit();
		// setup drives the activity through create, start and resume, so its views exist on
		// return.
		return Robolectric.buildActivity(SlidingActivity.class).setup().get();
	}

	/** Picks a section in the main screen's left menu, as a user taps its row. */
	protected static void pickSection(SlidingActivity main, String name) {
		// If no shown view has the name, findText returns null and the loop below throws
		// NullPointerException.
		View row = findText(main.findViewById(R.id.left_frame), name);
		// Climbs from the matched text to the view that is a direct child of the menu's ListView,
		// which is the row performItemClick needs.
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		ListView menu = (ListView) row.getParent();
		// getPositionForView counts header rows too, matching what the item click listener
		// receives.
		int position = menu.getPositionForView(row);
		menu.performItemClick(row, position, menu.getItemIdAtPosition(position));
		// Lets work the click posted to the main looper, such as a fragment switch, run before the
		// test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger pulling a list down from its top and letting go. */
	protected static void pullDown(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// Eight moves of 50 px each, 400 px in all; on an XListView each step adds 27 px after
		// damping and int truncation, giving 27, 54, … 216 px, above refreshHeight whenever
		// density is under 3.6.
		for (int y = 60; y <= 410; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 410, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in at the server stand-in as LoginTask2 does (seed password 123456) and keeps the user as the app does. */
	protected static void logIn(String name) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("https://a.m.learning.example/jiajiao/login.jsp").openConnection();
		// setDoOutput makes the request a POST carrying the form body below.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("username=" + name + "&password=123456").getBytes(StandardCharsets.UTF_8));
		}
		// getInputStream throws on an HTTP error status, so a failed login fails the test; the
		// "data" object must hold user_id, user_type and user_token.
		JSONObject data = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
		prefs("user").edit().putInt("user_id", data.getInt("user_id")).putInt("user_type", data.getInt("user_type"))
				.putString("user_token", data.getString("user_token")).putString("user_name", name).commit();
	}

	/** Fails if the server stand-in got a user's token or password for one of these paths over plain HTTP. */
	protected static void assertOverHttps(String... paths) {
		for (String path : paths) {
			// cleartextSecrets holds the paths StubServer saw a secret on over plain HTTP; each
			// path given here must be absent from it.
			assertFalse(path + " sent a token or password over plain HTTP", StubServer.cleartextSecrets.contains(path));
		}
	}

	/** Runs the main looper (and lets the app's own threads work) until the condition holds, or fails after 15 s. */
	protected static void waitUntil(String what, BooleanSupplier condition) {
		// A wall-clock limit, since the app's background threads run for real.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// Idles before the first check, so a condition that posted work makes true passes on
			// the first round.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// The pause gives the app's own threads time to finish before the next round.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	protected static void waitForToast(String text) {
		// Only the latest toast counts; a matching toast that a later one replaced does not.
		waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Starts the activity the intent names, as the app's own startActivity would. */
	protected static Activity follow(Intent intent) throws ClassNotFoundException {
		// The intent must name an explicit component; with none, getComponent returns null and
		// this throws NullPointerException.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The next activity that the given one started, launched. */
	protected static Activity next(Activity from) throws ClassNotFoundException {
		// getNextStartedActivity removes the intent it returns, so calling this again gives the
		// activity started after it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			fail(from.getClass().getSimpleName() + " started nothing");
		}
		return follow(intent);
	}

	/** The shown view whose text is exactly the given one, or null. */
	protected static TextView findText(View root, String text) {
		// Both INVISIBLE and GONE prune the whole subtree; the search is depth-first and returns
		// the first match in child order.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The text must match exactly; a view showing the text inside a longer string does not
		// count.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks the shown view with that text (or its clickable parent), failing if there is none. */
	protected static void clickText(Activity activity, String text) {
		TextView view = findText(activity.getWindow().getDecorView(), text);
		if (view == null) {
			fail("no view shows " + text);
		}
		View target = view;
		// Climbs to the nearest clickable ancestor; if none is clickable, it stops at the top view
		// and clicks that.
		while (!target.isClickable() && target.getParent() instanceof View) {
			target = (View) target.getParent();
		}
		target.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
