/*
 * Starts IntroActivity under a range of conditions and checks where the login leads. A registered
 * device reaches the four-tab main screen with the session fields filled, and an unknown device
 * reaches the join screen. With no network, an unreachable server, a newer server version or a
 * blocked user, a dialog message is checked instead. The server's settings properties and the
 * connectivity shadow set up each case before launch.
 */
package com.syrovik.betroid2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TabHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class LoginTest extends BackendCase {

	/**
	 * Waits until any alert dialog exists and returns its message text; the dialog can come after
	 * a server reply, so it is polled for.
	 */
	private String dialogMessage() {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void registeredDeviceReachesTheFourTabs() {
		Robolectric.buildActivity(IntroActivity.class).setup();
		ViewMainActivity main = awaitStarted(ViewMainActivity.class);
		assertEquals("slugger", IntroActivity.UserId);
		assertEquals("야구왕", IntroActivity.UserNic);
		assertEquals("150000", IntroActivity.UserMoney);
		assertEquals("1", IntroActivity.UserRank);
		TabHost tabHost = main.getTabHost();
		// All four tab tags must exist, and the first tab is selected and holds ViewInfoActivity.
		for (String tag : new String[] {"tab0", "tab1", "tab2", "tab3"}) assertNotNull(shadowOf(tabHost).getSpecByTag(tag));
		assertEquals(0, tabHost.getCurrentTab());
		assertTrue(currentTab(main) instanceof ViewInfoActivity);
	}

	@Test
	public void unknownDeviceGoesToJoin() {
		setDevice("new-device");
		Robolectric.buildActivity(IntroActivity.class).setup();
		awaitStarted(JoinActivity.class);
	}

	@Test
	public void noNetworkShowsTheAlert() {
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		// Both Wi-Fi and mobile are marked disconnected, so the app finds no network of either
		// type.
		for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		Robolectric.buildActivity(IntroActivity.class).setup();
		assertEquals("네트워크 연결 상태를 확인 해 주세요.", dialogMessage());
	}

	@Test
	public void unreachableServerShowsTheLoginFailure() {
		server.stop();
		Robolectric.buildActivity(IntroActivity.class).setup();
		assertTrue(dialogMessage().startsWith("로그인에 실패하였습니다."));
	}

	@Test
	public void versionMismatchAsksToUpdate() {
		// The server reports version 2.0, which is not the app's 1.0 (the version screen shows
		// "Ver.1.0"), so the intro asks to go to the market.
		server.users.settings.setProperty("ver", "2.0");
		Robolectric.buildActivity(IntroActivity.class).setup();
		assertEquals("마켓으로 이동합니다.", dialogMessage());
	}

	@Test
	public void blockedUserIsStopped() {
		server.users.settings.setProperty("blocked", "slugger");
		Robolectric.buildActivity(IntroActivity.class).setup();
		assertTrue(dialogMessage().startsWith("차단된 사용자입니다."));
	}

	@Test
	public void withoutRegistrationIdTheC2dmCheckAsksForOne() {
		Robolectric.buildActivity(IntroActivity.class).setup();
		awaitStarted(ViewMainActivity.class);
		// The request builds its PendingIntent, then starts the REGISTER service, which Robolectric
		// refuses for an implicit Intent whatever the target; the PendingIntent shows the request.
		waitFor(() -> PendingIntent.getBroadcast(app, 0, new Intent(), PendingIntent.FLAG_NO_CREATE) != null);
	}
}
