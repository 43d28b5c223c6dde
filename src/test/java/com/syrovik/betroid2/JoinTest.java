/*
 * Drives the join screen in Robolectric against the backend that BackendCase provides. agreedJoin
 * ticks both terms boxes and presses agree, and fill types the form and submits it. Each test
 * first picks the device with setDevice, because the server binds accounts to a device. It then
 * checks the toast or dialog, the screen that starts, the static session fields on IntroActivity
 * and the server's user store. Server answers are awaited with waitFor, while refusals made on the
 * screen itself are asserted at once.
 */
package com.syrovik.betroid2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class JoinTest extends BackendCase {

	/**
	 * Both checkboxes must be ticked before agree is pressed; with only one ticked the screen
	 * shows a toast and stays on the terms step, as the third test shows.
	 */
	static JoinActivity agreedJoin() {
		JoinActivity join = open(JoinActivity.class);
		((CheckBox) join.findViewById(R.id.join0_checkbox_0)).setChecked(true);
		((CheckBox) join.findViewById(R.id.join0_checkbox_1)).setChecked(true);
		join.findViewById(R.id.join0_agree_btn).performClick();
		return join;
	}

	/**
	 * The nickname and email are always the same, so tests vary only the id and the two password
	 * fields; the click on join1_agree_btn sends the form.
	 */
	static void fill(JoinActivity join, String id, String pw, String pwCheck) {
		((EditText) join.findViewById(R.id.join1_id_edit)).setText(id);
		((EditText) join.findViewById(R.id.join1_pw_edit)).setText(pw);
		((EditText) join.findViewById(R.id.join1_pwcheck_edit)).setText(pwCheck);
		((EditText) join.findViewById(R.id.join1_nic_edit)).setText("신인");
		((EditText) join.findViewById(R.id.join1_email_edit)).setText("new@mail.example");
		join.findViewById(R.id.join1_agree_btn).performClick();
	}

	@Test
	public void joiningWithANewIdCreatesTheAccount() {
		setDevice("dev-new");
		fill(agreedJoin(), "newbie", "pw1", "pw1");
		awaitStarted(ViewMainActivity.class);
		// A new account is stored under the device set by setDevice, so it can be looked up by
		// "dev-new".
		assertEquals("newbie", server.users.byDevice("dev-new").id);
		assertEquals("newbie", IntroActivity.UserId);
		assertEquals("신인", IntroActivity.UserNic);
		// A fresh account gets these starting values from the server: 100000 money and rank 2.
		// slugger's 150000 and rank 1 in the rejoin test show that those values were kept rather
		// than reset.
		assertEquals("100000", IntroActivity.UserMoney);
		assertEquals("2", IntroActivity.UserRank);
	}

	@Test
	public void anIdInUseIsRefused() {
		setDevice("dev-new");
		JoinActivity join = agreedJoin();
		fill(join, "slugger", "guess", "guess");
		// A taken id is refused only once the server answers, so the toast is polled for.
		waitFor(() -> "사용중인 아이디 입니다.\n다른 아이디로 가입해주세요.".equals(ShadowToast.getTextOfLatestToast()));
		// On that refusal the id field is emptied, and no account is bound to the device.
		assertEquals("", ((EditText) join.findViewById(R.id.join1_id_edit)).getText().toString());
		assertNull(server.users.byDevice("dev-new"));
	}

	@Test
	public void untickedTermsAndAPasswordMismatchAreRefused() {
		JoinActivity join = open(JoinActivity.class);
		((CheckBox) join.findViewById(R.id.join0_checkbox_0)).setChecked(true);
		join.findViewById(R.id.join0_agree_btn).performClick();
		assertEquals("동의를 위해 체크 버튼을 눌러주세요.", ShadowToast.getTextOfLatestToast());

		join = agreedJoin();
		fill(join, "newbie", "pw1", "pw2");
		// A password mismatch is refused on the screen before any request, so the toast is already
		// there with no wait, and the server has no "newbie".
		assertEquals("Password가 동일하지 않습니다. 확인해주세요", ShadowToast.getTextOfLatestToast());
		assertNull(server.users.byId("newbie"));
	}

	/** Waits for the "기존 사용자" dialog that a join with an existing id and its password answers. */
	static AlertDialog existingUserDialog() {
		// getLatestAlertDialog stays null until some dialog has been shown, so the null check must
		// come before reading the title.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "기존 사용자로 확인되었습니다.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Joins as slugger with the password on a new device, accepts "기존 사용자" and reaches the main screen. */
	private void rejoin(String pw) {
		setDevice("dev-new");
		fill(agreedJoin(), "slugger", pw, pw);
		existingUserDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		awaitStarted(ViewMainActivity.class);
		// Accepting the dialog moves slugger's account from its old device to "dev-new".
		assertEquals("dev-new", server.users.byId("slugger").deviceId);
	}

	@Test
	public void anExistingIdWithItsPasswordKeepsTheAccountOnANewDevice() {
		rejoin("pass1234");
		assertEquals("slugger 야구왕 150000 1", IntroActivity.UserId + " " + IntroActivity.UserNic + " " + IntroActivity.UserMoney + " " + IntroActivity.UserRank);
	}

	@Test
	public void anExistingIdWithNoPasswordGetsATemporaryOne() {
		setDevice("dev-new");
		// An empty password for an existing id does not refuse the join: the server sets a
		// temporary password instead.
		fill(agreedJoin(), "slugger", "", "");
		waitFor(() -> "지정하신 이메일로 임시 비밀번호가 발송 되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
		// The test reads that temporary password from the server's store and rejoins with it,
		// which proves the new password is accepted.
		String temporary = server.users.byId("slugger").pw;
		assertNotEquals("pass1234", temporary);
		rejoin(temporary);
	}
}
