/*
 * Drives the community screens (menu, messages, diary, questions) through Robolectric against
 * BackendCase's test backend. Data is seeded either through the screens or by answering a route
 * directly with call. The helpers find the next real alert dialog, type into it, press a button
 * and wait until the screen's progress dialog closes, so each step starts only after the previous
 * request has come back. Failure tests swap a route in server.routes for one that throws
 * IOException. Tests that need a user set the static IntroActivity fields before building the
 * screen.
 */
package com.syrovik.betroid2;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CommunityTest extends BackendCase {
	/**
	 * Route keys into server.routes, plus the failure text that the message and question screens
	 * show as a toast.
	 */
	static final String MESSAGES = "UserBoard/MessageBoard/MessageView.php", QNA = "Broadcast/QnA/ViewQnA.php",
			DIARY = "UserBoard/DiaryBoard/UserDiaryView.php", NETWORK = "네트워크 상태가 원할하지 못합니다.\n확인해주세요.";

	/** Answers a route directly, to put another device's message or question in the store. */
	private void call(String route, String... kv) throws IOException {
		Map<String, String> q = new HashMap<>();
		// Arguments alternate key and value. For example, "DeviceId", "dev-2", "Contents", "첫 쪽지"
		// gives {DeviceId=dev-2, Contents=첫 쪽지}. An odd count fails on kv[i + 1], and a repeated
		// key keeps its last value.
		for (int i = 0; i < kv.length; i += 2) q.put(kv[i], kv[i + 1]);
		// Answers without any screen, so the stored row looks as if another device sent it.
		server.routes.get(route).answer(q);
	}

	/** The next alert dialog shown (not a progress dialog). */
	private static AlertDialog dialog() {
		waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// ProgressDialog is itself an AlertDialog, so it is excluded; otherwise the loading
			// dialog would come back instead of the prompt.
			return d != null && !(d instanceof ProgressDialog) && d.isShowing();
		});
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Clearing the latest dialog makes the next dialog() wait for a newly shown one rather
		// than return this one again.
		ShadowAlertDialog.reset();
		return d;
	}

	private static String toast() {
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private static void type(AlertDialog d, int id, String text) {
		((EditText) d.findViewById(id)).setText(text);
	}

	/** Presses a dialog button, then waits until the screen's loading is over. */
	private static void press(AlertDialog d, int which, Supplier<ProgressDialog> progress) {
		d.getButton(which).performClick();
		// The Supplier is read on every check, so the wait sees whatever dialog the activity's
		// progress field holds at that moment.
		waitFor(() -> !progress.get().isShowing());
	}

	private static void click(Activity a, int id, Supplier<ProgressDialog> progress) {
		a.findViewById(id).performClick();
		waitFor(() -> !progress.get().isShowing());
	}

	/** Text with its runs of spaces (the app's &nbsp; too) and line breaks as one space. */
	private static String plain(Object text) {
		return text.toString().replaceAll("[\\s\u00a0]+", " ").trim();
	}

	/** The list's row views, once laid out. */
	private static View row(ListView list, int i) {
		// getChildAt counts only laid-out rows, so the wait makes sure row i exists before it is
		// read.
		waitFor(() -> list.getChildCount() > i);
		return list.getChildAt(i);
	}

	@Test
	public void menuRowsOpenTheThreeScreens() {
		ListView list = Robolectric.buildActivity(ViewCommunityActivity.class).setup().get().findViewById(R.id.setting_listview);
		String[] titles = {"쪽지함", "직관 일기", "묻고 답하기"};
		Class<?>[] screens = {ViewUserMessageActivity.class, ViewUserDiaryActivity.class, ViewQnAActivity.class};
		// Menu rows start at position 1, so titles[i] and screens[i] belong to position i + 1.
		// Each click must start exactly that activity.
		for (int i = 0; i < 3; i++) {
			assertEquals(titles[i], ((String[]) list.getAdapter().getItem(i + 1))[1]);
			list.performItemClick(null, i + 1, i + 1);
			assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}

	private ViewUserMessageActivity messages() {
		// The screen takes its sender from these static fields. They outlive the test, so every
		// opening sets them again.
		IntroActivity.UserId = "slugger";
		IntroActivity.UserNic = "야구왕";
		ViewUserMessageActivity a = Robolectric.buildActivity(ViewUserMessageActivity.class).setup().get();
		waitFor(() -> a.findViewById(R.id.userboard_listview) != null);
		return a;
	}

	/** Writes a message to the receiver and presses 확인, then waits until the screen has its answer. */
	private static void send(ViewUserMessageActivity a, String receiver, String text) {
		a.findViewById(R.id.userboard_write).performClick();
		AlertDialog d = dialog();
		type(d, R.id.write_message_userid, receiver);
		type(d, R.id.write_message_usercontents, text);
		// This 확인 only looks up the receiver; the answer is a confirmation or an error dialog,
		// which the caller reads with dialog().
		press(d, BUTTON_POSITIVE, () -> a.progress);
	}

	@Test
	public void messageIsConfirmedThenReachesTheReceiver() {
		ViewUserMessageActivity a = messages();
		send(a, "homerun", "오늘 같이 직관 가요");
		AlertDialog d = dialog();
		// The confirmation shows the receiver's stored profile (홈런타자, 90000, rank 2) before
		// anything is stored.
		assertEquals("homerun님의 정보", shadowOf(d).getTitle().toString());
		assertEquals("대화명 : 홈런타자\n보유 금액 : 90000\n현재 순위 : 2\n\n위 유저에게 전송하시겠습니까?", shadowOf(d).getMessage().toString());
		// Only this second 확인 stores the message, and its toast is the success signal.
		press(d, BUTTON_POSITIVE, () -> a.progress);
		assertEquals("전송 성공!!", toast());
		// The test reopens the screen as the receiver's device, where the first row must hold the
		// sender's nickname and the text.
		setDevice("dev-2");
		String firstRow = texts(row(messages().findViewById(R.id.userboard_listview), 0));
		assertTrue(firstRow, firstRow.contains("야구왕\n오늘 같이 직관 가요"));
	}

	@Test
	public void refreshAfterACancelledSendLoadsTheListWithoutAskingAgain() {
		ViewUserMessageActivity a = messages();
		send(a, "homerun", "오늘 같이 직관 가요");
		AlertDialog confirmation = dialog();
		confirmation.getButton(BUTTON_NEGATIVE).performClick();
		waitFor(() -> !confirmation.isShowing());
		click(a, R.id.userboard_refresh, () -> a.progress);
		// The latest dialog is the loading one, so the refresh went straight to the list instead
		// of asking to send again.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
	}

	@Test
	public void unknownReceiverAndEmptyFieldsAreRefused() {
		ViewUserMessageActivity a = messages();
		a.findViewById(R.id.userboard_write).performClick();
		AlertDialog d = dialog();
		type(d, R.id.write_message_usercontents, "안녕하세요");
		// The receiver is empty, so this press is refused with a toast before any request.
		d.getButton(BUTTON_POSITIVE).performClick();
		assertEquals("받을 유저와 내용 모두 입력 해 주세요", toast());
		send(a, "nobody", "안녕하세요");
		// An unknown receiver gets this error dialog in place of the confirmation.
		assertEquals("ID가 존재하지 않습니다.", shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void deletingRemovesAMessageAndCancellingKeepsIt() throws IOException {
		// Two messages to slugger as if from dev-2; the later one, 둘째 쪽지, is listed first.
		for (String text : new String[] {"첫 쪽지", "둘째 쪽지"})
			call(MESSAGES, "DeviceId", "dev-2", "ReceiveUserId", "slugger", "Contents", text, "checkUserComfirm", "Y");
		ViewUserMessageActivity a = messages();
		row(a.findViewById(R.id.userboard_listview), 0).findViewById(R.id.userboard_row_delete).performClick();
		// 취소 must leave both messages, which the refresh then counts.
		dialog().getButton(BUTTON_NEGATIVE).performClick();
		click(a, R.id.userboard_refresh, () -> a.progress);
		ListView list = a.findViewById(R.id.userboard_listview);
		assertEquals(2, list.getCount());
		row(list, 0).findViewById(R.id.userboard_row_delete).performClick();
		// Confirming removes the top row. The one left is the earlier 첫 쪽지, which shows the list
		// is newest first.
		press(dialog(), BUTTON_POSITIVE, () -> a.progress);
		list = a.findViewById(R.id.userboard_listview);
		assertEquals(1, list.getCount());
		assertTrue(texts(row(list, 0)).contains("첫 쪽지"));
	}

	@Test
	public void messagesThatFailToLoadSaySo() {
		// Every list request now fails, so opening the screen must end with the network toast.
		server.routes.put(MESSAGES, q -> { throw new IOException("down"); });
		messages();
		assertEquals(NETWORK, toast());
	}

	private ViewUserDiaryActivity diary() {
		ViewUserDiaryActivity a = Robolectric.buildActivity(ViewUserDiaryActivity.class).setup().get();
		waitFor(() -> a.findViewById(R.id.userdiary_write) != null);
		return a;
	}

	/** Fills the open record dialog (the date is the app's own default) and presses 확인. */
	private static void record(ViewUserDiaryActivity a, String away, String home, int result, String memo) {
		AlertDialog d = dialog();
		// A null argument leaves the field as the dialog filled it. The edit path relies on this
		// to keep the stored teams and memo.
		if (away != null) type(d, R.id.fieldrecord_viewaway, away);
		if (home != null) type(d, R.id.fieldrecord_viewhome, home);
		if (memo != null) type(d, R.id.fieldrecord_viewmemo, memo);
		// result is the id of the win, draw or loss radio button.
		d.findViewById(result).performClick();
		press(d, BUTTON_POSITIVE, () -> a.progress);
	}

	private static void assertRecord(ViewUserDiaryActivity a, String record, String rates) {
		assertEquals(record, plain(((TextView) a.findViewById(R.id.userdiary_record)).getText()));
		assertEquals(rates, plain(((TextView) a.findViewById(R.id.userdiary_drawimport)).getText()));
	}

	@Test
	public void diaryAddsEditsAndDeletesAndCounts() {
		ViewUserDiaryActivity a = diary();
		a.findViewById(R.id.userdiary_write).performClick();
		record(a, "LG", "두산", R.id.fieldrecord_viewradiowin, "끝내기 홈런");
		a.findViewById(R.id.userdiary_write).performClick();
		record(a, "LG", "SK", R.id.fieldrecord_viewradiodraw, "연장 12회");
		// One win and one draw: 2 games. With draws the rate is 1 / 2 = 0.500; without draws it is
		// 1 / (1 + 0) = 1.000.
		assertRecord(a, "2 전 - 1 승 1 무 0 패", "무승부 포함 [ 0.500 ] / 무승부 제외 [ 1.000 ]");
		ListView list = a.findViewById(R.id.userdiary_list);
		// Row 0 is the newest record (LG vs SK). The neutral button of its menu reopens the record
		// dialog for editing.
		row(list, 0).findViewById(R.id.userboard_row_delete).performClick();
		dialog().getButton(BUTTON_NEUTRAL).performClick();
		// Only the result changes, to a loss. One win and one loss give 1 / 2 = 0.500 both ways.
		record(a, null, null, R.id.fieldrecord_viewradiolost, null);
		assertRecord(a, "2 전 - 1 승 0 무 1 패", "무승부 포함 [ 0.500 ] / 무승부 제외 [ 0.500 ]");
		list = a.findViewById(R.id.userdiary_list);
		String edited = plain(texts(row(list, 0)));
		assertTrue(edited, edited.contains("LG vs SK") && edited.contains("연장 12회"));
		// Deleting row 1, the older win, leaves one loss: 0 / 1 = 0.000 both ways.
		row(list, 1).findViewById(R.id.userboard_row_delete).performClick();
		press(dialog(), BUTTON_POSITIVE, () -> a.progress);
		assertRecord(a, "1 전 - 0 승 0 무 1 패", "무승부 포함 [ 0.000 ] / 무승부 제외 [ 0.000 ]");
	}

	@Test
	public void diaryRecordWithoutMemoIsRefused() {
		ViewUserDiaryActivity a = diary();
		a.findViewById(R.id.userdiary_write).performClick();
		AlertDialog d = dialog();
		type(d, R.id.fieldrecord_viewaway, "LG");
		type(d, R.id.fieldrecord_viewhome, "두산");
		d.findViewById(R.id.fieldrecord_viewradiowin).performClick();
		// The memo is the only empty field, so this toast shows the memo is required.
		d.getButton(BUTTON_POSITIVE).performClick();
		assertEquals("빈 곳이 있습니다. 모두 채워주세요.", toast());
	}

	@Test
	public void diaryRowMenuCancelledThenSavingDeletesNothing() {
		List<String> deletes = new ArrayList<>();
		BackendServer.Route r = server.routes.get(DIARY);
		// Wraps the diary route to log each request's delete position, or an empty string when
		// none is sent, then answers as before.
		server.routes.put(DIARY, q -> {
			deletes.add(q.getOrDefault("DelRequsetPosition", ""));
			return r.answer(q);
		});
		ViewUserDiaryActivity a = diary();
		a.findViewById(R.id.userdiary_write).performClick();
		record(a, "LG", "두산", R.id.fieldrecord_viewradiowin, "끝내기 홈런");
		row(a.findViewById(R.id.userdiary_list), 0).findViewById(R.id.userboard_row_delete).performClick();
		dialog().getButton(BUTTON_NEGATIVE).performClick();
		a.findViewById(R.id.userdiary_write).performClick();
		record(a, "LG", "SK", R.id.fieldrecord_viewradiolost, "역전패");
		// The last request is the second save; an empty position means the cancelled menu left no
		// delete behind.
		assertEquals("", deletes.get(deletes.size() - 1));
	}

	@Test
	public void diaryThatFailsToLoadShowsTheNetworkDialog() {
		server.routes.put(DIARY, q -> { throw new IOException("down"); });
		Robolectric.buildActivity(ViewUserDiaryActivity.class).setup();
		// This screen reports the failure in a dialog, and its text is not NETWORK's, so the text
		// is written out.
		assertEquals("네트워크 상태가 원활하지 못합니다.\n확인해주세요.", shadowOf(dialog()).getMessage().toString());
	}

	private ViewQnAActivity qna() {
		// The screen reads the asker's nickname from this static field. 야구왕 owns the questions
		// asked in these tests.
		IntroActivity.UserNic = "야구왕";
		ViewQnAActivity a = Robolectric.buildActivity(ViewQnAActivity.class).setup().get();
		waitFor(() -> a.findViewById(R.id.qna_question) != null);
		return a;
	}

	/** The texts of the question list with every group opened. */
	private static String questions(ViewQnAActivity a) {
		ExpandableListView list = a.findViewById(R.id.qna_exp_listview);
		// Collapsed groups hide their answers, so every group is opened before the texts are read.
		for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) list.expandGroup(i);
		// Waits until every row is laid out; the tall-screen qualifier on the test lets them all
		// fit.
		waitFor(() -> list.getChildCount() == list.getCount());
		return texts(list);
	}

	@Test
	@Config(qualifiers = "h1000dp")
	public void questionsAreAskedShownByOwnerAndDeletedByTheirOwner() throws IOException {
		// Seeds an answer keyed by title, so the question 직관 티켓 gets 현장 판매도 합니다. while the other
		// question stays unanswered.
		write("qna_answers.txt", "직관 티켓\t현장 판매도 합니다.\n");
		// A question from another device and nickname, which the own-questions view must hide and
		// the delete must keep.
		call(QNA, "DeviceId", "dev-2", "UserNic", "홈런타자", "Title", "남의 질문", "Contents", "응원가 악보");
		ViewQnAActivity a = qna();
		a.findViewById(R.id.qna_question).performClick();
		AlertDialog d = dialog();
		type(d, R.id.popup_playernumber_question_title, "직관 티켓");
		type(d, R.id.popup_playernumber_question_contents, "예매만 되나요?");
		press(d, BUTTON_POSITIVE, () -> a.progress);
		String all = questions(a);
		for (String s : new String[] {"직관 티켓", "예매만 되나요?", "현장 판매도 합니다.", "남의 질문", "응원가 악보", "아직 답변이 없습니다."})
			assertTrue(all, all.contains(s));
		// The toggle shows only the user's questions and relabels itself as the way back to all of
		// them.
		click(a, R.id.qna_my_view, () -> a.progress);
		assertEquals("전체 질문 보기", ((TextView) a.findViewById(R.id.qna_my_view)).getText().toString());
		String mine = questions(a);
		assertTrue(mine, mine.contains("직관 티켓") && !mine.contains("남의 질문"));
		// In the own view the first delete button belongs to 직관 티켓; after confirming, the view is
		// empty.
		a.findViewById(R.id.qna_exp_listview).findViewById(R.id.notice_row_delete).performClick();
		press(dialog(), BUTTON_POSITIVE, () -> a.progress);
		assertEquals(0, ((ExpandableListView) a.findViewById(R.id.qna_exp_listview)).getCount());
		click(a, R.id.qna_my_view, () -> a.progress);
		questions(a);
		// In the full list only 남의 질문 remains. Its delete is confirmed, yet it must stay, since it
		// belongs to 홈런타자.
		a.findViewById(R.id.qna_exp_listview).findViewById(R.id.notice_row_delete).performClick();
		press(dialog(), BUTTON_POSITIVE, () -> a.progress);
		assertTrue(questions(a).contains("남의 질문"));
	}

	@Test
	public void questionWithoutTitleIsRefused() {
		ViewQnAActivity a = qna();
		a.findViewById(R.id.qna_question).performClick();
		AlertDialog d = dialog();
		type(d, R.id.popup_playernumber_question_contents, "예매만 되나요?");
		// Contents alone are refused; the title is required.
		d.getButton(BUTTON_POSITIVE).performClick();
		assertEquals("제목을 입력 해 주세요", toast());
	}

	@Test
	public void questionsThatFailToLoadSaySo() {
		server.routes.put(QNA, q -> { throw new IOException("down"); });
		qna();
		assertEquals(NETWORK, toast());
	}
}
