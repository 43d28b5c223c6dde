/*
 * Covers the settings area: the menu order, the profile edit form, account deletion by code, the
 * version and notice screens, the alarm-sound option and the C2DM receiver. Helpers open a screen
 * through BackendCase, fill fields by view id and wait for toasts. Server state persists within a
 * test, so a change is checked by logging in again through IntroActivity, or by joining again.
 * Notices and update notes come from files written with write before the screen opens. Push
 * messages are simulated as RECEIVE broadcasts whose notification is read back from the
 * NotificationManager shadow.
 */
package com.syrovik.betroid2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends BackendCase {
	/**
	 * Prefix of the C2DM intent actions; RECEIVE and REGISTRATION are appended to it.
	 */
	static final String C2DM = "com.google.android.c2dm.intent.";

	static TextView view(Activity a, int id) {
		return (TextView) a.findViewById(id);
	}

	static String field(Activity a, int id) {
		return view(a, id).getText().toString();
	}

	/** The modify form once ViewUserInfo has answered, with the session of slugger. */
	ModifyUserInfoActivity form() {
		IntroActivity.UserId = "slugger";
		ModifyUserInfoActivity a = open(ModifyUserInfoActivity.class);
		waitFor(() -> a.findViewById(R.id.join1_email_edit) != null);
		return a;
	}

	/**
	 * The same password goes into both password fields, so the form's match check always passes;
	 * an empty password is allowed here.
	 */
	void submit(Activity a, String pw, String nic, String email) {
		view(a, R.id.join1_pw_edit).setText(pw);
		view(a, R.id.join1_pwcheck_edit).setText(pw);
		view(a, R.id.join1_nic_edit).setText(nic);
		view(a, R.id.join1_email_edit).setText(email);
		a.findViewById(R.id.join1_agree_btn).performClick();
	}

	void toast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void menuOpensTheSettingScreensInOrder() {
		ListView list = open(ViewSettingActivity.class).findViewById(R.id.setting_listview);
		Class<?>[] screens = {ViewNoticeActivity.class, ModifyUserInfoActivity.class, ViewSettingEtcActivity.class, ViewVersionActivity.class, DelUserIdActivity.class};
		for (int i = 0; i < screens.length; i++) {
			// The five screens sit at list positions 1 to 5, and position 0 is not clicked.
			// getNextStartedActivity takes each started Intent off the queue, so every click is
			// checked against its own start.
			list.performItemClick(null, i + 1, i + 1);
			assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void changedNickEmailAndPasswordAreStored() {
		IntroActivity.UserNic = "야구왕";
		ModifyUserInfoActivity a = form();
		assertEquals("slugger", field(a, R.id.join1_id_edit));
		assertEquals("야구왕", field(a, R.id.join1_nic_edit));
		assertEquals("slugger@mail.example", field(a, R.id.join1_email_edit));
		submit(a, "new1234", "타격왕", "bat@mail.example");
		toast("변경 성공");
		assertEquals("타격왕", IntroActivity.UserNic);

		// The session nick is overwritten before the new login, so the next assertion proves the
		// login reloaded "타격왕" from the server rather than keeping the old value.
		IntroActivity.UserNic = "N/C";
		Robolectric.buildActivity(IntroActivity.class).setup();
		awaitStarted(ViewMainActivity.class);
		assertEquals("타격왕", IntroActivity.UserNic);
		a = form();
		assertEquals("타격왕", field(a, R.id.join1_nic_edit));
		assertEquals("bat@mail.example", field(a, R.id.join1_email_edit));

		// The new password binds the account to another device.
		setDevice("dev-9");
		JoinTest.fill(JoinTest.agreedJoin(), "slugger", "new1234", "new1234");
		// Reaching the existing-user dialog means the server accepted "new1234" as slugger's
		// password.
		JoinTest.existingUserDialog();
	}

	@Test
	public void aNickOfAnotherUserIsRefused() {
		IntroActivity.UserNic = "야구왕";
		submit(form(), "", "홈런타자", "slugger@mail.example");
		toast("변경 실패");
		// A refused change leaves both the session nick and, after a fresh login, the server's
		// nick unchanged.
		assertEquals("야구왕", IntroActivity.UserNic);
		IntroActivity.UserNic = "N/C";
		Robolectric.buildActivity(IntroActivity.class).setup();
		awaitStarted(ViewMainActivity.class);
		assertEquals("야구왕", IntroActivity.UserNic);
	}

	@Test
	public void theRightCodeDeletesTheAccount() {
		DelUserIdActivity a = open(DelUserIdActivity.class);
		TextView code = view(a, R.id.delcode);
		// The code shown is four digits, so adding "0" gives five, for example "1234" becomes
		// "12340", which can never match.
		String wrong = code.getText() + "0";
		code.setText(""); // shows again only once a new code is drawn
		view(a, R.id.delcode_edittext).setText(wrong);
		a.findViewById(R.id.del_userid_button).performClick();
		assertEquals("코드가 틀렸습니다. 다시 입력 해 주세요.", ShadowToast.getTextOfLatestToast());
		// After a wrong entry a new four-digit code is drawn into the emptied view, and that new
		// code is the one that must be typed next.
		assertTrue(code.getText().toString().matches("\\d{4}"));

		view(a, R.id.delcode_edittext).setText(code.getText());
		a.findViewById(R.id.del_userid_button).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Betroid가 종료 됩니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(a::isFinishing);
		// The account is gone, so the same device now goes from the intro to the join screen.
		Robolectric.buildActivity(IntroActivity.class).setup();
		awaitStarted(JoinActivity.class);
	}

	@Test
	public void deletingAnUnknownAccountIsRefused() {
		// "new-device" has no account, so even the correct code is refused by the server.
		setDevice("new-device");
		DelUserIdActivity a = open(DelUserIdActivity.class);
		view(a, R.id.delcode_edittext).setText(view(a, R.id.delcode).getText());
		a.findViewById(R.id.del_userid_button).performClick();
		toast("삭제되지 않았습니다. 다시 시도 해 주세요.");
	}

	@Test
	public void versionScreenShowsTheVersionAndTheUpdateNotes() throws Exception {
		write("update.txt", "# notes\n1.0 업데이트\n- 알림 소리 & 탈퇴\n");
		ViewVersionActivity a = open(ViewVersionActivity.class);
		waitFor(() -> a.findViewById(R.id.viewversion_version) != null);
		assertEquals("Ver.1.0", field(a, R.id.viewversion_version));
		// The "#" line is dropped and the trailing newline trimmed when the notes are shown.
		assertEquals("1.0 업데이트\n- 알림 소리 & 탈퇴", field(a, R.id.viewversion_update_contents));
	}

	@Test
	public void noticesListTitlesAndExpandToContents() throws Exception {
		// Each line holds a title and its content separated by a tab. A literal backslash-n in the
		// content becomes a line break, and a notice whose content is blank is left out, so only
		// two groups appear.
		write("notices.txt", "점검 안내\t월요일 점검\\n베팅 중지\n빈 공지\t \n새 시즌\t개막합니다\n");
		ViewNoticeActivity a = open(ViewNoticeActivity.class);
		waitFor(() -> a.findViewById(R.id.notice_exp_listview) != null);
		ExpandableListView list = a.findViewById(R.id.notice_exp_listview);
		waitFor(() -> list.getChildCount() == 2);
		assertEquals("점검 안내\n새 시즌\n", texts(list));
		// Clicking group 0 expands it, which adds its content as a third child view.
		list.performItemClick(list.getChildAt(0), 0, 0);
		waitFor(() -> list.getChildCount() == 3);
		assertTrue(texts(list).startsWith("점검 안내\n월요일 점검\n베팅 중지\n"));
	}

	@Test
	public void leavingTheNoticesWhileTheyLoadClosesTheProgressDialog() throws Exception {
		// The server's reply to the notice request is held back until the latch counts down, so
		// the screen can be destroyed while the load is still pending.
		CountDownLatch reply = hold("Broadcast/Notice/ViewNotice.php");
		ActivityController<ViewNoticeActivity> screen = Robolectric.buildActivity(ViewNoticeActivity.class).setup();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		screen.pause().stop().destroy();
		// The state is read before the reply is released, so a closed dialog is owed to the
		// destroy and not to the reply arriving.
		boolean showing = progress.isShowing();
		// Releasing the reply lets the held request finish.
		reply.countDown();
		assertFalse(showing);
	}

	Notification push(String msg) {
		app.sendBroadcast(new Intent(C2DM + "RECEIVE").putExtra("msg", msg));
		// The broadcast reaches the receiver only when the main looper runs; the notification is
		// then read back under the id 854205.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(854205);
	}

	@Test
	public void alarmSettingTogglesAndStays() {
		ViewSettingEtcActivity a = open(ViewSettingEtcActivity.class);
		waitFor(() -> field(a, R.id.setting_etc_row_title_option).equals("ON"));
		a.findViewById(R.id.setting_etc_row_type_contents).performClick();
		waitFor(() -> field(a, R.id.setting_etc_row_title_option).equals("OFF"));
		assertEquals("쪽지 알림 소리를 껐습니다.", ShadowToast.getTextOfLatestToast());
		ViewSettingEtcActivity again = open(ViewSettingEtcActivity.class);
		waitFor(() -> field(again, R.id.setting_etc_row_title_option).equals("OFF"));
		// With the sound option off, a pushed message's notification lacks DEFAULT_SOUND.
		assertEquals(0, push("message").defaults & Notification.DEFAULT_SOUND);
	}

	@Test
	public void receiverStoresTheRegistrationIdAndPostsMessages() {
		app.sendBroadcast(new Intent(C2DM + "REGISTRATION").putExtra("registration_id", "reg-42"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("reg-42", C2dm_BroadcasrReceiver.registration_id);
		Notification n = push("message");
		// The message "message" gets the fixed ticker "쪽지가 도착했습니다." and opens
		// ViewUserMessageActivity, while any other text is shown as the ticker itself.
		assertEquals("쪽지가 도착했습니다.", n.tickerText.toString());
		assertNotEquals(0, n.defaults & Notification.DEFAULT_SOUND);
		assertEquals("com.syrovik.betroid2.ViewUserMessageActivity", shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals("오늘 경기는 우천 취소", push("오늘 경기는 우천 취소").tickerText.toString());
	}
}
