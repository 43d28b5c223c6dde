/*
 * Checks the 야구정보 screens that load feeds from the test backend, seeded by writing feed files or
 * by replacing routes in server.routes. click and row address rows by adapter position and scroll
 * them into view when needed, so assertions follow the data, not what fits on screen. Derived
 * numbers (games, rates, games behind, ranks, run totals) are checked against hand-traced values.
 * Loading tests hold or fail a route with latches to see the screen while a request is pending or
 * after it fails.
 */
package com.syrovik.betroid2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import backend.Xml;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The 야구정보 menu's screens against the backend replacement's info feeds (a tall screen shows whole lists). */
@Config(qualifiers = "w480dp-h1600dp")
public class InfoTest extends BackendCase {

	static void click(AdapterView<?> list, int position) {
		// getChildAt counts from the first visible row, so the child is found by offset while the
		// adapter position is passed as is. For an off-screen position, the view passed is null.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
	}

	/** The texts of a list row, scrolled into view. */
	static String row(AdapterView<?> list, int position) {
		// Scrolls only when the row is off screen, then waits until it is the first visible row,
		// making the offset below 0.
		if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
			list.setSelection(position);
			waitFor(() -> list.getFirstVisiblePosition() == position);
		}
		return texts(list.getChildAt(position - list.getFirstVisiblePosition()));
	}

	@Test
	public void menuRowsOpenTheirScreensInOrder() {
		ViewInfoActivity menu = open(ViewInfoActivity.class);
		ListView list = menu.findViewById(R.id.setting_listview);
		Class<?>[] screens = {ViewScheduleActivity.class, ViewTextBroadcastList.class, ViewPostSeasonActivity.class,
				ViewBaseballRatingActivity.class, ViewTop5Activity.class, ViewTeamHistoryActivity.class, ViewTeamResultActivity.class,
				ViewGoldenGloveActivity.class, ViewPlayerNumberActivity.class, ViewWeatherListActivity.class, ViewMapActivity.class};
		for (int i = 0; i < screens.length; i++) {
			// Positions 1 to 11 hold the screens in the array's order; position 0 is skipped.
			click(list, i + 1);
			assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void scheduleShowsADaysGamesStepsMonthsAndOpensTheScores() throws Exception {
		// One game: date, two team codes, each side's innings, then each side's hits and errors.
		write("day_scores.txt", "20110312\t1\t5\t0 1 0 0 2 0 0 0 1\t0 0 0 3 0 0 0 0 0\t9 1\t7 0\n");
		ViewScheduleActivity a = open(ViewScheduleActivity.class);
		a.findViewById(R.id.schedule_title).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) picker.findViewById(R.id.popup_datepicker)).updateDate(2011, 3, 5);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ListView list = a.findViewById(R.id.schedule_listview);
		String heading = "원정 · 경기 정보 · 홈 (누르면 경기 결과)\n";
		waitFor(() -> texts(list).startsWith(heading));
		assertEquals(heading + "정규시즌\n18시 30분\n서울 잠실\n정규시즌\n18시 30분\n서울 목동\n정규시즌\n18시 30분\n대전 한밭\n"
				+ "정규시즌\n18시 30분\n대구 시민\n", texts(list));

		// front moves one month ahead, to a Thursday whose games include a 14시 start.
		a.findViewById(R.id.schedule_front).performClick();
		waitFor(() -> texts(list).contains("부산 사직"));
		assertEquals("2011년 5월 5일 목요일", ((Button) a.findViewById(R.id.schedule_title)).getText().toString());
		assertTrue(texts(list).contains("정규시즌\n14시 00분\n서울 잠실\n"));

		// Two steps back reach the same day two months earlier, which has no games.
		a.findViewById(R.id.schedule_back).performClick();
		a.findViewById(R.id.schedule_back).performClick();
		waitFor(() -> texts(list).equals("경기가 없습니다.\n"));

		// March 2011 starts on a Tuesday: the 12th is cell 20 of the grid
		AdapterView<?> grid = a.findViewById(R.id.schedule_gridview);
		// 49 = 7 × 7 cells. With seven cells before the first week, day 1 on a Tuesday is cell 7 +
		// 2 = 9, and the 12th is 9 + 11 = 20.
		waitFor(() -> grid.getChildCount() == 49);
		click(grid, 20);
		waitFor(() -> texts(list).contains("시범경기\n13시 00분\n서울 목동\n"));
		// Row 1 is the first game under the heading. Clicking it opens that day's scores.
		click(list, 1);
		ViewScoreActivity score = started(ViewScoreActivity.class);
		waitFor(() -> score.findViewById(R.id.viewscore_table) != null);
		// R is the innings sum: 0+1+0+0+2+0+0+0+1 = 4 and 0+0+0+3+0+0+0+0+0 = 3. H and E come from
		// the 9 1 and 7 0 fields.
		assertEquals("2011년 3월 12일 경기 결과\n팀\n1\n2\n3\n4\n5\n6\n7\n8\n9\nR\nH\nE\n"
				+ "S K\n0\n1\n0\n0\n2\n0\n0\n0\n1\n4\n9\n1\n"
				+ "L G\n0\n0\n0\n3\n0\n0\n0\n0\n0\n3\n7\n0\n", texts(score.getWindow().getDecorView()).replace("Betroid\n", ""));
	}

	@Test
	public void ratingComputesGamesRateAndGamesBehindAndOpensVsResultsAndTheSecondTable() throws Exception {
		// Fields: team, W, D, L, ERA, AVG, HR, streak, OBP, SLG, runs, runs allowed. The screen
		// orders by rate, so HH, first in the file, is listed last.
		write("team_rating.txt", "HH 0 0 3 3.0 .200 10 1연승 .300 .400 100 90\nSS 10 1 5 3.1 .210 11 2연승 .31 .41 101 91\n"
				+ "LT 9 0 6 3.2 .220 12 1패 .32 .42 102 92\nNX 1 0 10 3.3 .230 13 1패 .33 .43 103 93\nSK 9 0 6 3.4 .240 14 1패 .34 .44 104 94\n"
				+ "KI 8 2 8 3.5 .250 15 1패 .35 .45 105 95\nDS 7 0 8 3.6 .260 16 1패 .36 .46 106 96\nLG 6 0 9 3.7 .270 17 1패 .37 .47 107 97\n");
		write("team_vs.txt", "KI SS 3 1 4\nLT KI 2 0 4\n");
		ViewBaseballRatingActivity a = open(ViewBaseballRatingActivity.class);
		waitFor(() -> a.findViewById(R.id.setting_listview) != null);
		ListView list = a.findViewById(R.id.setting_listview);
		waitFor(() -> list.getChildCount() == 9);
		// rank, games, W D L, rate, games behind, ERA AVG HR; LT and SK tie for 2nd
		assertEquals("1\n16\n10\n1\n5\n.667\n0.0\n3.1\n.210\n11\n", row(list, 1));
		// LT: 9 / 15 = .600, ((10 - 9) + (6 - 5)) / 2 = 1.0 behind. SK has the same record and
		// shares rank 2, so the next rank is 4.
		assertEquals("2\n15\n9\n0\n6\n.600\n1.0\n3.2\n.220\n12\n", row(list, 2));
		assertEquals("2\n15\n9\n0\n6\n.600\n1.0\n3.4\n.240\n14\n", row(list, 3));
		// KI: 8 / 16 = .500, ((10 - 8) + (8 - 5)) / 2 = 2.5 behind.
		assertEquals("4\n18\n8\n2\n8\n.500\n2.5\n3.5\n.250\n15\n", row(list, 4));
		// NX: 1 / 11 = .091, ((10 - 1) + (10 - 5)) / 2 = 7.0 behind.
		assertEquals("7\n11\n1\n0\n10\n.091\n7.0\n3.3\n.230\n13\n", row(list, 7));
		// HH: 0 / 3 = .000 ranks last by rate, even though ((10 - 0) + (3 - 5)) / 2 = 4.0 behind
		// is less than NX's.
		assertEquals("8\n3\n0\n0\n3\n.000\n4.0\n3.0\n.200\n10\n", row(list, 8));

		// Position 4 is KI.
		click(list, 4);
		ViewVSResultActivity vs = started(ViewVSResultActivity.class);
		waitFor(() -> vs.findViewById(R.id.setting_listview) != null);
		ListView vsList = vs.findViewById(R.id.setting_listview);
		waitFor(() -> vsList.getChildCount() == 9);
		// against SS as sent, against LT from LT's line; the rest (own team, no games) hidden
		assertEquals("KIA 타이거즈\n경기\n승\n무\n패\n승률\n8\n3\n1\n4\n.429\n6\n4\n0\n2\n.667\n", texts(vsList));

		a.findViewById(R.id.view_more_layout).performClick();
		ViewBaseballRatingMoreActivity more = started(ViewBaseballRatingMoreActivity.class);
		waitFor(() -> more.findViewById(R.id.setting_listview) != null);
		ListView moreList = more.findViewById(R.id.setting_listview);
		waitFor(() -> moreList.getChildCount() == 9);
		assertEquals("순위\n팀\n연속\n출루율\n장타율\n득점\n실점\n", row(moreList, 0));
		// The second table keeps the same rank order, so row 8 is HH, with its 1연승 streak and OBP
		// .300.
		assertEquals("8\n1연승\n.300\n.400\n100\n90\n", row(moreList, 8));
	}

	@Test
	public void ratingAndVsResultsOfTeamsWithoutDecidedGamesShowARateOfZero() throws Exception {
		StringBuilder teams = new StringBuilder();
		for (String team : new String[] {"SK", "SS", "DS", "LT", "LG", "KI", "NX", "HH"})
			teams.append(team).append(team.equals("SS") || team.equals("KI") ? " 0 2 0" : " 0 0 0").append(" 3.0 .250 10 - .3 .4 0 0\n");
		write("team_rating.txt", teams.toString());
		write("team_vs.txt", "KI SS 0 2 0\n");
		ViewBaseballRatingActivity a = open(ViewBaseballRatingActivity.class);
		waitFor(() -> a.findViewById(R.id.setting_listview) != null);
		ListView list = a.findViewById(R.id.setting_listview);
		waitFor(() -> list.getChildCount() == 9);
		// Two draws and no decided game show as rate .000 at rank 1, 0.0 behind.
		assertEquals("1\n2\n0\n2\n0\n.000\n0.0\n3.0\n.250\n10\n", row(list, 6));

		click(list, 6);
		ViewVSResultActivity vs = started(ViewVSResultActivity.class);
		waitFor(() -> vs.findViewById(R.id.setting_listview) != null);
		ListView vsList = vs.findViewById(R.id.setting_listview);
		waitFor(() -> vsList.getChildCount() == 9);
		// Two draws with SS give 2 games and .000.
		assertEquals("KIA 타이거즈\n경기\n승\n무\n패\n승률\n2\n0\n2\n0\n.000\n", texts(vsList));
	}

	@Test
	public void ratingTablesCutShortByABadRowShowTheRowsBeforeIt() {
		// R2 has too few fields. The screen keeps R1, so the list is the heading plus one row, and
		// the failure toast shows.
		server.routes.put("TeamRating/ViewKBOTeamRateORG.php", q -> new Xml().a("R0", "순위 팀 승 무 패 ERA AVG HR")
				.a("R1", "1 SS 10 1 5 3.1 .210 11").a("R2", "2 LT 9").toString());
		// The second table is cut the same way and must also keep its first row.
		server.routes.put("TeamRating/ViewKBOTeamRateETC.php", q -> new Xml().a("R0", "순위 팀 연속 출루율 장타율 득점 실점")
				.a("R1", "1 SS 2연승 .31 .41 101 91").a("R2", "2 LT").toString());
		ViewBaseballRatingActivity a = open(ViewBaseballRatingActivity.class);
		waitFor(() -> a.findViewById(R.id.setting_listview) != null);
		ListView list = a.findViewById(R.id.setting_listview);
		waitFor(() -> list.getChildCount() == 2);
		assertEquals("1\n16\n10\n1\n5\n.667\n0.0\n3.1\n.210\n11\n", row(list, 1));
		assertEquals("네트워크 상태가 원할하지 못합니다.\n확인해주세요.", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.view_more_layout).performClick();
		ViewBaseballRatingMoreActivity more = started(ViewBaseballRatingMoreActivity.class);
		waitFor(() -> more.findViewById(R.id.setting_listview) != null);
		ListView moreList = more.findViewById(R.id.setting_listview);
		waitFor(() -> moreList.getChildCount() == 2);
		assertEquals("1\n2연승\n.31\n.41\n101\n91\n", row(moreList, 1));
	}

	@Test
	public void pitcherAndHitterCategoriesListTheirTopPlayers() throws Exception {
		write("top_pitchers.txt", "최에이스\t27\t17\t5\t0\t0\t172.2\t143\t10\t178\t55\t51\t47\t2.45\t1.15\n"
				+ "정마무리\t54\t1\t0\t47\t0\t57.0\t32\t1\t60\t8\t5\t5\t0.79\t0.70\n"
				+ "한선발\t29\t15\t6\t0\t0\t180.1\t172\t12\t120\t60\t70\t61\t2.45\t1.29\n");
		// 박정확 has - in the home-run column where the others have 27 and 5.
		write("top_hitters.txt", "김강타\t133\t493\t99\t176\t34\t2\t27\t113\t0\t72\t71\t0.357\t0.578\t0.433\t1.011\n"
				+ "이빠른\t125\t479\t80\t140\t22\t8\t5\t46\t46\t50\t70\t0.292\t0.401\t0.360\t0.761\n"
				+ "박정확\t122\t458\t74\t155\t27\t1\t-\t93\t10\t60\t80\t0.338\t0.529\t0.412\t0.941\n");
		ViewTop5Activity top5 = open(ViewTop5Activity.class);
		ListView pitcherMenu = currentTab(top5).findViewById(R.id.setting_listview);
		// Position 12 of the pitcher menu opens ERA; position 6 of the hitter menu, below, opens
		// home runs.
		click(pitcherMenu, 12);
		ViewPlayerTop5Activity era = started(ViewPlayerTop5Activity.class);
		waitFor(() -> era.findViewById(R.id.player_top5_listview) != null);
		// ERA lowest first, a tie shares its rank
		assertEquals("Betroid - 평균자책점 Top 30\n1\n정마무리\n0.79\n2\n최에이스\n2.45\n2\n한선발\n2.45\n",
				texts(era.getWindow().getDecorView()).replace("Betroid\n", ""));

		top5.getTabHost().setCurrentTab(1);
		ListView hitterMenu = currentTab(top5).findViewById(R.id.setting_listview);
		click(hitterMenu, 6);
		ViewPlayerTop5Activity hr = started(ViewPlayerTop5Activity.class);
		waitFor(() -> hr.findViewById(R.id.player_top5_listview) != null);
		// home runs highest first; a player without the value is left out
		assertEquals("Betroid - 홈 런 Top 30\n1\n김강타\n27\n2\n이빠른\n5\n",
				texts(hr.getWindow().getDecorView()).replace("Betroid\n", ""));
	}

	@Test
	public void playerStandingClosedWhileLoadingTakesItsDialogAlong() throws Exception {
		// The latch is released only at the end, so the screen is destroyed while its request is
		// still outstanding.
		CountDownLatch latch = hold("Broadcast/PlayerTop5/ViewPlayerStanding.php");
		ActivityController<ViewPlayerTop5Activity> controller = Robolectric.buildActivity(ViewPlayerTop5Activity.class).setup();
		controller.destroy();
		// The progress dialog must close along with the screen.
		assertFalse(controller.get().progress.isShowing());
		latch.countDown();
	}

	@Test
	public void postSeasonPartTwoListsItsGames() throws Exception {
		// The first field is the part. Only the part-2 lines belong to the tab opened below,
		// including the 이동일 line with - for its time.
		write("postseason.txt", "1\t10/16\t14:00\t사직\t1\t4\t6\t7\n2\t10/25\t18:00\t대구\t1\t2\t0\t2\n"
				+ "2\t10/27\t-\t이동일\t-\t-\n2\t10/28\t18:00\t문학\t2\t1\n");
		ViewPostSeasonActivity ps = open(ViewPostSeasonActivity.class);
		// Tab 2 is the 한국시리즈 part.
		ps.getTabHost().setCurrentTab(2);
		Activity ks = currentTab(ps);
		waitFor(() -> ks.findViewById(R.id.player_top5_listview) != null);
		ListView list = ks.findViewById(R.id.player_top5_listview);
		waitFor(() -> list.getChildCount() == 4);
		assertEquals("한국시리즈\n원정 · 경기 정보 · 홈\n0\n : \n2\n이동일\n10/28\n18:00\n문학\n",
				texts(ks.getWindow().getDecorView()).replace("Betroid\n", ""));
	}

	@Test
	public void textBroadcastListShowsItsGamesOrTheNoBroadcastText() throws Exception {
		ViewTextBroadcastList none = open(ViewTextBroadcastList.class);
		waitFor(() -> none.findViewById(R.id.view_rain) != null);
		// With no broadcasts file, the screen shows view_rain as its no-broadcast text.
		assertEquals(View.VISIBLE, none.findViewById(R.id.view_rain).getVisibility());

		// Each line: away, home, start time, and the address the row opens.
		write("broadcasts.txt", "SK\tLG\t18:30\thttp://broadcast.example/text/1\nDS\tNX\t17:00\thttp://broadcast.example/text/2\n");
		ViewTextBroadcastList a = open(ViewTextBroadcastList.class);
		waitFor(() -> a.findViewById(R.id.setting_listview) != null);
		ListView list = a.findViewById(R.id.setting_listview);
		waitFor(() -> list.getChildCount() == 2);
		assertEquals(View.GONE, a.findViewById(R.id.view_rain).getVisibility());
		assertEquals("오늘의 문자 중계\n\n18:30\n\n\n17:00\n\n", texts(a.findViewById(R.id.setting_text_broadcast_tag)) + texts(list));
		// Row 1 is the second game, and its address goes out as an ACTION_VIEW intent.
		click(list, 1);
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://broadcast.example/text/2", browser.getDataString());
	}

	@Test
	public void textBroadcastListLeftWhileLoadingClosesItsDialog() throws Exception {
		CountDownLatch latch = hold("Broadcast/TextBroadcastingList/ViewTodayTextBroadcastList.php");
		ActivityController<ViewTextBroadcastList> c = Robolectric.buildActivity(ViewTextBroadcastList.class).setup();
		Dialog progress = ShadowDialog.getLatestDialog();
		// try/finally releases the latch even if the assertion fails, so the held request does not
		// stay blocked.
		try {
			c.destroy();
			assertFalse(progress.isShowing());
		} finally {
			latch.countDown();
		}
		// After release, the answer still arrives and the destroyed screen still builds its list.
		waitFor(() -> c.get().findViewById(R.id.setting_listview) != null);
	}

	/** Opens the player numbers and picks the team in the first dialog. */
	private ListView playerNumbers(int team) {
		ViewPlayerNumberActivity a = open(ViewPlayerNumberActivity.class);
		// The screen opens with a team chooser. The item index picks the team, matching the first
		// field of player_numbers.txt.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(team);
		ListView list = a.findViewById(R.id.playernumber_listview);
		// Numbers 0 to 100 make 101 rows. The wait also needs rows laid out before row() reads
		// them.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 101 && list.getChildCount() > 0);
		return list;
	}

	private void edit(ListView list, int number, String name, int position) {
		// row scrolls the number's row into view first, so getChildAt below finds it.
		row(list, number);
		list.getChildAt(number - list.getFirstVisiblePosition()).findViewById(R.id.playernumber_row_modify).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.popup_playernumber_modify_edittext)).setText(name);
		((Spinner) dialog.findViewById(R.id.popup_playernumber_modify_spinner)).setSelection(position);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// progress is static on ViewPlayerNumberActivity, so the wait reads the class field.
		waitFor(() -> !ViewPlayerNumberActivity.progress.isShowing()); // the reload's message reaches the handler
	}

	@Test
	public void playerNumbersListATeamAndTakeAnEdit() throws Exception {
		// Columns: team, number, name, position, and record path or -. Team 7's line must not show
		// in team 0's list.
		write("player_numbers.txt", "0\t1\t정마무리\t투수\tPlayer/1\n7\t1\t김강견\t외야수\t-\n0\t22\t이영구\t영구결번\t-\n");
		ListView list = playerNumbers(0);
		assertEquals("1\n정마무리\n투수\n수정\n", row(list, 1));
		assertEquals("22\n이영구\n영구결번\n수정\n", row(list, 22));
		// Numbers without a line show 없음 for both name and position.
		assertEquals("10\n없음\n없음\n수정\n", row(list, 10));

		edit(list, 10, "박새얼굴", 3);
		// Spinner position 3 shows as 외야수.
		assertEquals("10\n박새얼굴\n외야수\n수정\n", row(list, 10));
		// the edit is kept for the next visitor, and only for that team
		assertEquals("10\n박새얼굴\n외야수\n수정\n", row(playerNumbers(0), 10));
		// Reopening keeps team 0's edit, while team 7's number 1 is still its own player.
		assertEquals("1\n김강견\n외야수\n수정\n", row(playerNumbers(7), 1));
	}

	@Test
	public void playerNumberRowsLinkRecordsAndNoneClearsTheName() throws Exception {
		write("player_numbers.txt", "0\t1\t정마무리\t투수\tPlayer/1\n");
		ListView list = playerNumbers(0);
		click(list, 1);
		// The file's record path is appended to the record page address.
		assertEquals("http://www.koreabaseball.com/Record/Player/1", shadowOf(app).getNextStartedActivity().getDataString());
		click(list, 2);
		// Number 2 has no record path, so a toast replaces the link.
		assertEquals("아직 기록이 없습니다", ShadowToast.getTextOfLatestToast());

		// An empty name with spinner position 7 clears the row back to 없음.
		edit(list, 1, "", 7);
		assertEquals("1\n없음\n없음\n수정\n", row(list, 1));
		edit(list, 2, "", 0);
		// An empty name with position 0 is refused.
		assertEquals("선수 이름이 없습니다.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playerNumbersLoadOffTheMainThreadAndSayWhenTheyFail() throws Exception {
		// asked signals that the request reached the server, and answer lets it continue. The
		// 3-second bound keeps a stuck test from hanging.
		CountDownLatch asked = new CountDownLatch(1), answer = new CountDownLatch(1);
		server.routes.put("player/PlayerNumber.php", q -> {
			asked.countDown();
			try {
				answer.await(3, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			throw new IOException("down");
		});
		ViewPlayerNumberActivity a = open(ViewPlayerNumberActivity.class);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ListView list = a.findViewById(R.id.playernumber_listview);
		waitFor(() -> asked.getCount() == 0);
		// the screen keeps running while the server holds its answer
		assertNull(list.getAdapter());
		answer.countDown();
		// After the failure, the screen still sets an adapter and shows the network toast.
		waitFor(() -> list.getAdapter() != null);
		assertEquals("네트워크 상태가 원할하지 못합니다.\n확인해주세요.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scoresOfADayWithoutGamesSayThereAreNone() throws Exception {
		// The only line is for the day before the ScoreDate extra, so the requested day has no
		// game.
		write("day_scores.txt", "20110312\t1\t5\t0\t0\t1 0\t0 0\n");
		ViewScoreActivity a = Robolectric.buildActivity(ViewScoreActivity.class,
				new Intent(app, ViewScoreActivity.class).putExtra("ScoreDate", "20110313")).setup().get();
		waitFor(() -> a.findViewById(R.id.viewscore_empty) != null);
		assertEquals("2011년 3월 13일 경기 결과\n경기 결과가 없습니다.\n", texts(a.getWindow().getDecorView()).replace("Betroid\n", ""));
	}
}
