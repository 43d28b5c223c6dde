/*
 * Base for the Robolectric tests. Before each test it writes a fresh data folder and starts
 * BackendServer on it. It then points the standard http.proxyHost and http.proxyPort properties at
 * that server, so the app's own HTTP URLs reach it. The server is stopped after each test. The
 * screens load on threads and post back to the main looper, so waitFor idles that looper until a
 * condition holds. started and awaitStarted consume the Intents Robolectric records to build the
 * next screen. Tests change the server's answers through its routes, users and files.
 */
package com.syrovik.betroid2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs the app under Robolectric against the backend replacement, started on its own data folder. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendCase {
	public static final String DEVICE = "dev-1";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected BackendServer server;
	protected Application app;

	/** The data folder: two users and the version the server expects. */
	protected File data() throws IOException {
		// Each tab-separated line is one user, with its device id first and its money last. The
		// first belongs to DEVICE, so tests act as that user, starting at 150000.
		write("users.txt", DEVICE + "\tslugger\tpass1234\t야구왕\tslugger@mail.example\t150000\n"
				+ "dev-2\thomerun\thr5678\t홈런타자\thr@mail.example\t90000\n");
		write("settings.properties", "ver=1.0\nstartMoney=100000\n");
		return folder.getRoot();
	}

	protected void write(String name, String text) throws IOException {
		File file = new File(folder.getRoot(), name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	@Before
	public void startBackend() throws IOException {
		server = BackendServer.start(data());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(server.port()));
		app = RuntimeEnvironment.getApplication();
		setDevice(DEVICE);
		// These statics outlive a test, so they are reset to "N/C" to keep one test's login out of
		// the next.
		IntroActivity.UserId = IntroActivity.UserNic = IntroActivity.UserMoney = IntroActivity.UserRank = "N/C";
	}

	@After
	public void stopBackend() {
		server.stop();
	}

	protected void setDevice(String deviceId) {
		// The app reads this through Settings.Secure to identify the user, so switching it makes
		// the next screen act as another user.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
	}

	/** Holds the route's answers until the returned latch is released (5 s at most, so a failed test still ends). */
	protected CountDownLatch hold(String route) {
		CountDownLatch release = new CountDownLatch(1);
		// The original route is kept, so the held request still gets the real answer once
		// released.
		BackendServer.Route original = server.routes.get(route);
		server.routes.put(route, q -> {
			try {
				release.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			return original.answer(q);
		});
		return release;
	}

	/** Runs the main looper until the condition holds (the screens load on threads and post back). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling runs the messages that worker threads posted; without it no handler runs and
			// the condition never changes.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			// After 10 seconds the test fails instead of hanging; the 20 ms sleep between polls
			// gives the threads time to run.
			if (System.currentTimeMillis() > end) fail("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The activity, created and shown as when the app starts it with no extras. */
	protected static <T extends Activity> T open(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	/** The next activity the app started, created as Android would. */
	protected <T extends Activity> T started(Class<T> type) {
		// getNextStartedActivity removes the Intent, so each call consumes one start.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits until the app starts an activity, then creates it. */
	protected <T extends Activity> T awaitStarted(Class<T> type) {
		// Peeking leaves the Intent in place for started to take.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		return started(type);
	}

	/** Creates the activity of the main screen's current tab (Robolectric's TabHost only records its Intent). */
	@SuppressWarnings("unchecked")
	public static Activity currentTab(TabActivity main) {
		// The tab's Intent names the class, which is loaded and built with that same Intent so its
		// extras arrive.
		Intent intent = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		try {
			return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The texts of every TextView under the view, one per line. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		// Hidden or gone views and their children are left out, so the text is what the user would
		// see.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) sb.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (group.getChildAt(i).getVisibility() == View.VISIBLE) sb.append(texts(group.getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
