/*
 * Runs the app from the intro through each screen it starts, on the data in stubs/data and as the
 * device named by the "device" system property. It stops at the first screen that starts nothing
 * more, or at the first tab screen, then prints that screen's texts and the latest dialog.
 */
package com.syrovik.betroid2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start command (README): runs the app in Robolectric against the backend replacement on
 * stubs/data, as the sample user's device, follows each screen the app starts and prints the
 * texts of the screen it reaches. Not part of the test run.
 */
public class StartApp extends BackendCase {

	@Override
	protected File data() {
		// Points the backend at the sample data instead of the data that BackendCase uses by
		// default.
		return new File("stubs/data");
	}

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		setDevice(System.getProperty("device", "sample-device-0001"));
		Activity screen = Robolectric.buildActivity(IntroActivity.class).setup().get();
		while (true) {
			Intent next = null;
			// Polls up to 150 times with 20 ms pauses, about 3 s in all, running the main looper
			// each round so that server replies can start the next screen.
			for (int i = 0; i < 150 && next == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(app).getNextStartedActivity();
				if (next == null) Thread.sleep(20);
			}
			if (next == null) break;
			screen = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
			// A tab screen is the last one followed; its current tab's activity is printed
			// instead.
			if (screen instanceof TabActivity) {
				System.out.println("== " + screen.getClass().getSimpleName() + ", current tab:");
				screen = currentTab((TabActivity) screen);
				break;
			}
		}
		System.out.println("== " + screen.getClass().getSimpleName());
		System.out.print(texts(screen.getWindow().getDecorView()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null) System.out.println("== dialog: " + shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage());
	}
}
