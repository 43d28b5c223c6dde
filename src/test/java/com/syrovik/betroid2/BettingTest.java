/*
 * Tests the betting tab end to end against the backend: placing today's bets, listing and
 * cancelling them, sending money between users, the rank list and the menu. Each test writes the
 * backend's files or routes, opens a screen with Robolectric and waits for its thread-loaded
 * views. It then clicks widgets and dialog buttons directly and checks both the dialog or toast
 * text and the money the server holds. The helpers chain: pick fills and submits the form, confirm
 * presses OK and waits for the next real dialog, and bet or send combine them.
 */
package com.syrovik.betroid2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.ListView;

import backend.BackendServer;
import backend.Users;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class BettingTest extends BackendCase {
	/**
	 * One game per line of tab-separated fields, with the away team, VS and the home team, ending
	 * in three odds. The first odds are for an away win and the last for a home win, as the 3.75
	 * check shows.
	 */
	static final String GAMES = "1\t2\tSK\tVS\t삼성\t1.50\t3.00\t2.00\n3\t4\t두산\tVS\t롯데\t2.00\t0\t1.80\n"
			+ "5\t6\tLG\tVS\tKIA\t1.20\t2.50\t2.50\n7\t8\t넥센\tVS\t한화\t1.10\t3.10\t4.00\n";

	/** Today's four games, betting open for another hour. */
	void openGames() throws IOException {
		// The first line is the betting close time; an hour from now keeps betting open.
		write("today.txt", LocalDateTime.now().plusHours(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")) + "\n" + GAMES);
	}

	int money(String id) {
		return server.users.byId(id).money;
	}

	/** The next dialog after {@code before} that is not a progress dialog. */
	static AlertDialog dialogAfter(AlertDialog before) {
		// A ProgressDialog is itself an AlertDialog, so the wait skips it, as well as the dialog
		// that was latest before the click.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message(AlertDialog d) {
		return shadowOf(d).getMessage().toString();
	}

	/** Clicks OK on the latest dialog and returns the message of the answer's dialog. */
	static String confirm() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return message(dialogAfter(d));
	}

	ViewTodayBettingActivity betting() {
		ViewTodayBettingActivity a = Robolectric.buildActivity(ViewTodayBettingActivity.class).setup().get();
		// The form's fields exist only once the screen's loading thread has posted back.
		waitFor(() -> a.today_betting_row_bettingedit != null);
		return a;
	}

	/** Picks the away win of each game and presses 베팅 with the amount; the confirm dialog is up afterwards. */
	static void pick(ViewTodayBettingActivity a, String amount, int... games) {
		// Index 0 of a game's radio row is the away win, shown as 원정 in the confirm text.
		for (int g : games) a.today_betting_radio[g][0].performClick();
		a.today_betting_row_bettingedit.setText(amount);
		a.today_betting_row_betting_ok.performClick();
	}

	String bet(String amount, int... games) {
		pick(betting(), amount, games);
		return confirm();
	}

	DelTodayBettingActivity betList() {
		DelTodayBettingActivity d = Robolectric.buildActivity(DelTodayBettingActivity.class).setup().get();
		// Waits until the list shows one row per loaded bet, so getChildAt(0) is the first bet.
		waitFor(() -> d.userrank_listview != null && d.userrank_listview.getChildCount() == d.tmItem.size());
		return d;
	}

	/** Presses 취소 요청 on the first bet and confirms; returns the answer's message. */
	static String cancelFirst(DelTodayBettingActivity d) {
		d.userrank_listview.getChildAt(0).findViewById(R.id.userboard_row_delete).performClick();
		return confirm();
	}

	@Test
	public void betOnTwoOfFourGamesThenCancelIt() throws IOException {
		openGames();
		IntroActivity.UserNic = "야구왕";
		ViewTodayBettingActivity a = betting();
		a.today_betting_radio[0][0].performClick();
		// Game 0 away at 1.50 and game 2 home at 2.50 give the expected odds 1.50 × 2.50 = 3.75.
		a.today_betting_radio[2][2].performClick();
		a.today_betting_row_bettingedit.setText("10000");
		a.today_betting_row_betting_ok.performClick();
		assertEquals("A - [ 원정 ]\nB - [  ]\nC - [ 홈 ]\nD - [  ]\n\n예상 배당률 - [ 3.75 ]", message(ShadowAlertDialog.getLatestAlertDialog()));
		assertTrue(confirm().startsWith("베팅에 성공했습니다."));
		// 150000 less the 10000 stake; the next line checks that the screen shows the same
		// balance.
		assertEquals(140000, money("slugger"));
		assertTrue(texts(a.findViewById(android.R.id.content)).contains("야구왕 Ⓜ 140000"));

		DelTodayBettingActivity d = betList();
		String row = texts(d.userrank_listview.getChildAt(0));
		assertTrue(row, row.contains("베팅 금액 - [ 10000 ]\t배당률 - [ 3.75 ]"));
		assertTrue(row, row.contains("S K (원) vs 삼성(홈) = \t원정팀   승\n\tL G (원) vs 기아(홈) = \t홈   팀   승"));
		// Cancelling returns the 10000, restoring 150000 on the server and in
		// IntroActivity.UserMoney, and the list then empties.
		assertEquals("머니도 베팅 이전으로 복귀 되었습니다.", cancelFirst(d));
		assertEquals(150000, money("slugger"));
		assertEquals("150000", IntroActivity.UserMoney);
		waitFor(() -> d.userrank_listview.getCount() == 0);
	}

	@Test
	public void betsPastTheMoneyOrTheCloseAndCancelsAfterTheCloseAreRefused() throws IOException {
		openGames();
		assertTrue(bet("1000", 0, 1).startsWith("베팅에 성공했습니다."));
		// After the 1000 bet the balance is 149000, so 149001 is one over and is refused.
		assertEquals("확인 결과  유저님의 베팅금액이 초과 되었습니다.", bet("149001", 0, 1));
		// A close time of 00:00 has passed, so both betting and cancelling are closed from here
		// on.
		write("today.txt", "00:00\n" + GAMES);
		assertEquals("베팅 가능 시간이 지났습니다.", bet("1000", 0, 1));
		assertEquals("베팅 마감 시간 이후에는 취소 할 수 없습니다.", cancelFirst(betList()));
		assertEquals(149000, money("slugger"));
	}

	@Test
	public void allInBetsTheWholeBalance() throws IOException {
		openGames();
		ViewTodayBettingActivity a = betting();
		a.today_betting_radio[0][0].performClick();
		a.today_betting_radio[1][2].performClick();
		// All-in stakes the whole 150000, leaving 0 on the server and on the client.
		a.today_betting_row_allin_betting_ok.performClick();
		assertTrue(confirm().startsWith("베팅에 성공했습니다."));
		assertEquals(0, money("slugger"));
		assertEquals("0", IntroActivity.UserMoney);
	}

	@Test
	public void theAmountStaysInTheFormWhileTheBetIsSaved() throws IOException {
		openGames();
		// Holding the save route keeps the bet pending while the form is read.
		CountDownLatch latch = hold("SaveBetting.php");
		ViewTodayBettingActivity a = betting();
		pick(a, "10000", 0, 1);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the OK click posted to the main thread while the save is still held.
		shadowOf(Looper.getMainLooper()).idle();
		String amount = a.today_betting_row_bettingedit.getText().toString();
		latch.countDown();
		// The save thread reads the amount from the form, so the confirm must not reset it.
		assertEquals("10000", amount);
		assertTrue(message(dialogAfter(d)).startsWith("베팅에 성공했습니다."));
		assertEquals(140000, money("slugger"));
	}

	@Test
	public void tooFewGamesOrNoAmountIsStoppedByItsToast() throws IOException {
		openGames();
		ViewTodayBettingActivity a = betting();
		pick(a, "1000", 0);
		assertEquals("최소 2 게임 이상 베팅 해야 합니다", ShadowToast.getTextOfLatestToast());
		// Game 0 stays picked from the previous call, so two games are chosen and the empty amount
		// is what gets refused.
		pick(a, "", 1);
		assertEquals("베팅 금액을 입력 해 주세요.", ShadowToast.getTextOfLatestToast());
		assertEquals(150000, money("slugger"));
	}

	/** Ten richer users put slugger at rank 11, where sending starts (half of 150000 may go). */
	ViewMoveUserMoneyActivity moveMoney() {
		// Each rich user holds 1000000, more than slugger's 150000.
		for (int i = 0; i < 10; i++) server.users.add(new Users.User("rich-" + i, "rich" + i, "pw", "부자" + i, "", 1000000));
		ViewMoveUserMoneyActivity a = Robolectric.buildActivity(ViewMoveUserMoneyActivity.class).setup().get();
		waitFor(() -> a.move_user_money_send != null);
		assertEquals("75,000", a.move_user_money_now_send_money.getText().toString());
		return a;
	}

	static AlertDialog send(ViewMoveUserMoneyActivity a, String id, String amount) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		a.move_user_money_send_user.setText(id);
		a.move_user_money_send_money.setText(amount);
		a.move_user_money_send_message.setText("잘 쓰세요");
		a.move_user_money_send.performClick();
		// Waits for a dialog other than the one shown before this send, so an earlier dialog is
		// not taken for the answer.
		return dialogAfter(before);
	}

	@Test
	public void sendingMoneyLooksUpConfirmsAndMovesIt() {
		ViewMoveUserMoneyActivity a = moveMoney();
		// An unknown id gets a not-found dialog and nothing is sent.
		assertEquals("ID가 존재하지 않습니다.", message(send(a, "nobody", "1000")));
		AlertDialog d = send(a, "homerun", "1000");
		assertEquals("homerun님의 정보", shadowOf(d).getTitle().toString());
		// homerun ranks 12th, behind the ten rich users and slugger.
		assertTrue(message(d).startsWith("대화명 : 홈런타자\n보유 금액 : 90000\n현재 순위 : 12\n"));
		assertEquals("전송에 성공했습니다.", confirm());
		assertEquals(149000, money("slugger"));
		assertEquals(91000, money("homerun"));
		assertEquals("149000", IntroActivity.UserMoney);
		// homerun's device, so the message box opened next belongs to the receiver; its first
		// message carries the note and the sent 1000.
		setDevice("dev-2");
		ViewUserMessageActivity box = Robolectric.buildActivity(ViewUserMessageActivity.class).setup().get();
		waitFor(() -> box.findViewById(R.id.userboard_listview) != null);
		ListView list = box.findViewById(R.id.userboard_listview);
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("잘 쓰세요\n(머니 1000 전송)"));
	}

	@Test
	public void moreThanSendableOrToOneselfIsNotSent() {
		ViewMoveUserMoneyActivity a = moveMoney();
		a.move_user_money_send_user.setText("homerun");
		a.move_user_money_send_money.setText("75001");
		// 75001 is one over the 75000 limit, so a toast stops it before any dialog.
		a.move_user_money_send.performClick();
		assertEquals("전송 가능 금액보다 보내실려는 금액 큽니다.", ShadowToast.getTextOfLatestToast());
		send(a, "slugger", "1000");
		// Sending to oneself passes the lookup, but the server refuses the transfer.
		assertEquals("전송에 실패했습니다.", confirm());
		assertEquals(150000, money("slugger"));
		// After a refusal the next send asks again before anything moves.
		assertEquals("homerun님의 정보", shadowOf(send(a, "homerun", "1000")).getTitle().toString());
		assertEquals(90000, money("homerun"));
	}

	@Test
	public void aNetworkErrorAfterTheConfirmAsksAgainOnTheNextSend() {
		ViewMoveUserMoneyActivity a = moveMoney();
		send(a, "homerun", "1000");
		BackendServer.Route r = server.routes.get("MoveMoney/MoveUserMoney.php");
		server.routes.put("MoveMoney/MoveUserMoney.php", q -> {
			// Every transfer request now fails with a network error after the confirm.
			throw new IOException("down");
		});
		assertEquals("네트워크 상태가 원할하지 못합니다.\n확인해주세요.", confirm());
		server.routes.put("MoveMoney/MoveUserMoney.php", r);
		assertEquals("homerun님의 정보", shadowOf(send(a, "homerun", "1000")).getTitle().toString());
		// Neither the failed send nor the new, unconfirmed one moved any money.
		assertEquals(90000, money("homerun"));
	}

	@Test
	public void sendingMoneyAlertsWhenItsLoginFails() {
		server.routes.put("Intro.php", q -> {
			throw new IOException("down");
		});
		ViewMoveUserMoneyActivity a = Robolectric.buildActivity(ViewMoveUserMoneyActivity.class).setup().get();
		// With Intro.php failing, the screen's loading ends in the network-failure dialog and
		// dismisses its progress dialog.
		assertEquals("네트워크 상태가 원할하지 못합니다.\n확인해주세요.", message(dialogAfter(a.progress)));
		assertFalse(a.progress.isShowing());
	}

	@Test
	public void rankListsTheUsersByMoney() {
		server.users.byId("homerun").money = 200000;
		// The header reads the rank and money from these statics rather than from the server.
		IntroActivity.UserRank = "2";
		IntroActivity.UserMoney = "150000";
		ViewUserRankActivity a = Robolectric.buildActivity(ViewUserRankActivity.class).setup().get();
		waitFor(() -> a.findViewById(R.id.userrank_listview) != null && ((ListView) a.findViewById(R.id.userrank_listview)).getChildCount() == 2);
		assertEquals("My Rank  - [ 2 ]\nMy Money - [ 150,000 ]\n1위  홈런타자 (homerun)\n보유 머니 200,000\n2위  야구왕 (slugger)\n보유 머니 150,000\n",
				texts(a.findViewById(android.R.id.content)));
	}

	@Test
	public void menuOpensTheBettingScreensAndTheHelp() {
		ViewBettingActivity menu = Robolectric.buildActivity(ViewBettingActivity.class).setup().get();
		ListView list = menu.findViewById(R.id.setting_listview);
		Class<?>[] screens = {ViewTodayBettingActivity.class, DelTodayBettingActivity.class, ViewMoveUserMoneyActivity.class,
				ViewUserRankActivity.class, ViewBetHelpActivity.class};
		for (int i = 1; i <= 5; i++) {
			// Rows 1 to 5 follow the header at 0, matching screens[i - 1].
			list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			assertEquals(screens[i - 1].getName(), shadowOf(app).peekNextStartedActivity().getComponent().getClassName());
			// Every Intent but the last is consumed, so started below takes the help screen's.
			if (i < 5) shadowOf(app).getNextStartedActivity();
		}
		assertTrue(texts(started(ViewBetHelpActivity.class).findViewById(android.R.id.content)).contains("베팅 도움말"));
	}
}
