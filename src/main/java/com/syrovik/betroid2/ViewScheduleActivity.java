/*
 * Shows a month calendar grid and, under it, a short list of the games held on the selected day,
 * taken from a hard-coded table of dates and team-code pairs. Both adapters read the shared
 * ViewDay field. The date buttons, the date-picker dialog and taps on day cells replace ViewDay,
 * rewrite the title, clear SelectedItemDay and ItemPosition, and then re-attach both adapters so
 * the grid and the list rebuild for the new date. CalendarAdapter fills SelectedItemDay as it
 * draws day cells, and the grid click handler reads it to learn which day a cell holds.
 * TabMenuAdapter finds the table row for ViewDay once per refresh and caches its index in
 * ItemPosition.
 */
package com.syrovik.betroid2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class ViewScheduleActivity extends Activity {
	Button schedule_back;
	Button schedule_front;
	GridView schedule_gridview;
	CalendarAdapter schedule_gridview_Adapter;
	ListView schedule_listview;
	Button schedule_title;
	/**
	 * Day number for each of the 49 grid positions. It is 0 for header cells, blank cells and
	 * cells not drawn yet. CalendarAdapter.getView fills it, clickGridViewItem reads it, and each
	 * navigation replaces it with a fresh zeroed array.
	 */
	int[] SelectedItemDay;
	DatePicker Popup_DatePicker;
	TabMenuAdapter tabMenuAdapter;
	/**
	 * Set once in onCreate and only read afterwards, so getCurrentDate always reports the day the
	 * activity was created.
	 */
	GregorianCalendar today;
	/**
	 * Scratch calendar that CalendarAdapter sets to the first day of ViewDay's month each time it
	 * draws a day cell.
	 */
	GregorianCalendar CompDay;
	/**
	 * The selected date. It is always replaced with a new calendar and never modified in place,
	 * which keeps today unchanged even though ViewDay starts as the same object.
	 */
	GregorianCalendar ViewDay;
	GetInfo gi;
	ArrayList<TabMenuItem> tmItem;
	/**
	 * Index into tmItem of the row that matches ViewDay, or -1 when no search has run yet or no
	 * row matched. It must be reset to -1 before the list adapter is re-attached, or the list
	 * keeps showing the previous day's games.
	 */
	int ItemPosition = -1;
	/**
	 * Two slots per game: i*2 holds the first code's drawable for game i and i*2+1 the second. A
	 * value of 0 means no logo, and the list hides that game's row.
	 */
	int[] TeamLogo = new int[8];
	/**
	 * MatchType and MatchTime are written only while TabMenuAdapter searches for a row, and are
	 * shown for every game of that day.
	 */
	String MatchType;
	String MatchTime;
	/**
	 * One entry per game, set from the first code of each pair.
	 */
	String[] MatchField = new String[4];
	/**
	 * Replaced in onCreate with the result of GetInfo.getScreenSize. CalendarAdapter compares its
	 * two entries with 240 and 320 to choose the cell height.
	 */
	int[] ScreenSize = new int[2];
	// 날짜, 경기 4개 (빈 경기는 null)
	String[][] TabMenuListItemContents = {
			{ "20110312", "넥-K", "한-L", "삼-두", "롯-S" },
			{ "20110313", "넥-K", "한-L", "삼-두", "롯-S" },
			{ "20110315", "L-K", "한-S", "삼-넥", "롯-두" },
			{ "20110316", "L-K", "한-S", "삼-넥", "롯-두" },
			{ "20110317", "두-한", "S-K", "삼-L", "롯-넥" },
			{ "20110318", "두-한", "S-K", "삼-L", "롯-넥" },
			{ "20110319", "두-S", "넥-L", "한-롯", "삼-K" },
			{ "20110320", "두-S", "넥-L", "한-롯", "삼-K" },
			{ "20110322", "두-넥", "S-L", "한-삼", "롯-K" },
			{ "20110323", "두-넥", "S-L", "한-삼", "롯-K" },
			{ "20110324", "L-롯", "넥-한", "S-삼", "K-두" },
			{ "20110325", "L-롯", "넥-한", "S-삼", "K-두" },
			{ "20110326", "L-두", "S-넥", "삼-롯", "K-한" },
			{ "20110327", "L-두", "S-넥", "삼-롯", "K-한" },
			{ "20110402", "두-L", "S-넥", "K-삼", "롯-한" },
			{ "20110403", "두-L", "S-넥", "K-삼", "롯-한" },
			{ "20110405", "L-S", "넥-두", "한-K", "삼-롯" },
			{ "20110406", "L-S", "넥-두", "한-K", "삼-롯" },
			{ "20110407", "L-S", "넥-두", "한-K", "삼-롯" },
			{ "20110408", "두-K", "넥-롯", "S-삼", "한-L" },
			{ "20110409", "두-K", "넥-롯", "S-삼", "한-L" },
			{ "20110410", "두-K", "넥-롯", "S-삼", "한-L" },
			{ "20110412", "L-삼", "S-한", "K-넥", "롯-두" },
			{ "20110413", "L-삼", "S-한", "K-넥", "롯-두" },
			{ "20110414", "L-삼", "S-한", "K-넥", "롯-두" },
			{ "20110415", "L-롯", "넥-S", "삼-두", "K-한" },
			{ "20110416", "L-롯", "넥-S", "삼-두", "K-한" },
			{ "20110417", "L-롯", "넥-S", "삼-두", "K-한" },
			{ "20110419", "두-넥", "S-L", "한-롯", "삼-K" },
			{ "20110420", "두-넥", "S-L", "한-롯", "삼-K" },
			{ "20110421", "두-넥", "S-L", "한-롯", "삼-K" },
			{ "20110422", "L-K", "넥-삼", "한-두", "롯-S" },
			{ "20110423", "L-K", "넥-삼", "한-두", "롯-S" },
			{ "20110424", "L-K", "넥-삼", "한-두", "롯-S" },
			{ "20110426", "두-삼", "넥-한", "K-S", "롯-L" },
			{ "20110427", "두-삼", "넥-한", "K-S", "롯-L" },
			{ "20110428", "두-삼", "넥-한", "K-S", "롯-L" },
			{ "20110429", "L-넥", "S-두", "삼-한", "K-롯" },
			{ "20110430", "L-넥", "S-두", "삼-한", "K-롯" },
			{ "20110501", "L-넥", "S-두", "삼-한", "K-롯" },
			{ "20110503", "두-L", "넥-K", "한-S", "롯-삼" },
			{ "20110504", "두-L", "넥-K", "한-S", "롯-삼" },
			{ "20110505", "두-L", "넥-K", "한-S", "롯-삼" },
			{ "20110506", "두-롯", "S-K", "한-넥", "삼-L" },
			{ "20110507", "두-롯", "S-K", "한-넥", "삼-L" },
			{ "20110508", "두-롯", "S-K", "한-넥", "삼-L" },
			{ "20110510", "L-한", "삼-S", "K-두", "롯-넥" },
			{ "20110511", "L-한", "삼-S", "K-두", "롯-넥" },
			{ "20110512", "L-한", "삼-S", "K-두", "롯-넥" },
			{ "20110513", "두-S", "넥-L", "한-삼", "롯-K" },
			{ "20110514", "두-S", "넥-L", "한-삼", "롯-K" },
			{ "20110515", "두-S", "넥-L", "한-삼", "롯-K" },
			{ "20110517", "두-한", "S-롯", "삼-넥", "K-L" },
			{ "20110518", "두-한", "S-롯", "삼-넥", "K-L" },
			{ "20110519", "두-한", "S-롯", "삼-넥", "K-L" },
			{ "20110520", "L-롯", "S-넥", "삼-두", "K-한" },
			{ "20110521", "L-롯", "S-넥", "삼-두", "K-한" },
			{ "20110522", "L-롯", "S-넥", "삼-두", "K-한" },
			{ "20110524", "L-두", "넥-K", "한-S", "롯-삼" },
			{ "20110525", "L-두", "넥-K", "한-S", "롯-삼" },
			{ "20110526", "L-두", "넥-K", "한-S", "롯-삼" },
			{ "20110527", "두-한", "넥-L", "삼-S", "K-롯" },
			{ "20110528", "두-한", "넥-L", "삼-S", "K-롯" },
			{ "20110529", "두-한", "넥-L", "삼-S", "K-롯" },
			{ "20110531", "L-K", "S-두", "한-삼", "롯-넥" },
			{ "20110601", "L-K", "S-두", "한-삼", "롯-넥" },
			{ "20110602", "L-K", "S-두", "한-삼", "롯-넥" },
			{ "20110603", "두-삼", "S-K", "한-넥", "롯-L" },
			{ "20110604", "두-삼", "S-K", "한-넥", "롯-L" },
			{ "20110605", "두-삼", "S-K", "한-넥", "롯-L" },
			{ "20110607", "L-한", "넥-S", "삼-롯", "K-두" },
			{ "20110608", "L-한", "넥-S", "삼-롯", "K-두" },
			{ "20110609", "L-한", "넥-S", "삼-롯", "K-두" },
			{ "20110610", "두-S", "넥-삼", "K-L", "롯-한" },
			{ "20110611", "두-S", "넥-삼", "K-L", "롯-한" },
			{ "20110612", "두-S", "넥-삼", "K-L", "롯-한" },
			{ "20110614", "두-넥", "S-롯", "한-K", "삼-L" },
			{ "20110615", "두-넥", "S-롯", "한-K", "삼-L" },
			{ "20110616", "두-넥", "S-롯", "한-K", "삼-L" },
			{ "20110617", "L-S", "넥-롯", "한-두", "K-삼" },
			{ "20110618", "L-S", "넥-롯", "한-두", "K-삼" },
			{ "20110619", "L-S", "넥-롯", "한-두", "K-삼" },
			{ "20110621", "L-넥", "삼-한", "K-S", "롯-두" },
			{ "20110622", "L-넥", "삼-한", "K-S", "롯-두" },
			{ "20110623", "L-넥", "삼-한", "K-S", "롯-두" },
			{ "20110624", "두-K", "S-L", "한-롯", "삼-넥" },
			{ "20110625", "두-K", "S-L", "한-롯", "삼-넥" },
			{ "20110626", "두-K", "S-L", "한-롯", "삼-넥" },
			{ "20110628", "L-삼", "넥-두", "S-한", "롯-K" },
			{ "20110629", "L-삼", "넥-두", "S-한", "롯-K" },
			{ "20110630", "L-삼", "넥-두", "S-한", "롯-K" },
			{ "20110701", "L-두", "넥-S", "삼-롯", "K-한" },
			{ "20110702", "L-두", "넥-S", "삼-롯", "K-한" },
			{ "20110703", "L-두", "넥-S", "삼-롯", "K-한" },
			{ "20110705", "두-롯", "S-삼", "한-L", "K-넥" },
			{ "20110706", "두-롯", "S-삼", "한-L", "K-넥" },
			{ "20110707", "두-롯", "S-삼", "한-L", "K-넥" },
			{ "20110708", "L-K", "S-롯", "한-넥", "삼-두" },
			{ "20110709", "L-K", "S-롯", "한-넥", "삼-두" },
			{ "20110710", "L-K", "S-롯", "한-넥", "삼-두" },
			{ "20110712", "L-S", "넥-삼", "K-두", "롯-한" },
			{ "20110713", "L-S", "넥-삼", "K-두", "롯-한" },
			{ "20110714", "L-S", "넥-삼", "K-두", "롯-한" },
			{ "20110715", "두-넥", "S-한", "삼-K", "롯-L" },
			{ "20110716", "두-넥", "S-한", "삼-K", "롯-L" },
			{ "20110717", "두-넥", "S-한", "삼-K", "롯-L" },
			{ "20110719", "두-롯", "넥-L", "한-K", "삼-S" },
			{ "20110720", "두-롯", "넥-L", "한-K", "삼-S" },
			{ "20110721", "두-롯", "넥-L", "한-K", "삼-S" },
			{ "20110723", "서-동", null, null, null },
			{ "20110726", "L-두", "넥-한", "K-삼", "롯-S" },
			{ "20110727", "L-두", "넥-한", "K-삼", "롯-S" },
			{ "20110728", "L-두", "넥-한", "K-삼", "롯-S" },
			{ "20110729", "L-삼", "한-S", "K-넥", "롯-두" },
			{ "20110730", "L-삼", "한-S", "K-넥", "롯-두" },
			{ "20110731", "L-삼", "한-S", "K-넥", "롯-두" },
			{ "20110802", "두-K", "S-L", "한-롯", "삼-넥" },
			{ "20110803", "두-K", "S-L", "한-롯", "삼-넥" },
			{ "20110804", "두-K", "S-L", "한-롯", "삼-넥" },
			{ "20110805", "L-한", "넥-두", "S-K", "롯-삼" },
			{ "20110806", "L-한", "넥-두", "S-K", "롯-삼" },
			{ "20110807", "L-한", "넥-두", "S-K", "롯-삼" },
			{ "20110809", "두-S", "삼-한", "K-L", "롯-넥" },
			{ "20110810", "두-S", "삼-한", "K-L", "롯-넥" },
			{ "20110811", "두-S", "삼-한", "K-L", "롯-넥" },
			{ "20110812", "L-롯", "S-넥", "한-두", "삼-K" },
			{ "20110813", "L-롯", "S-넥", "한-두", "삼-K" },
			{ "20110814", "L-롯", "S-넥", "한-두", "삼-K" },
			{ "20110816", "두-L", "넥-한", "S-삼", "K-롯" },
			{ "20110817", "두-L", "넥-한", "S-삼", "K-롯" },
			{ "20110818", "두-L", "넥-한", "S-삼", "K-롯" },
			{ "20110819", "두-한", "넥-K", "삼-L", "롯-S" },
			{ "20110820", "두-한", "넥-K", "삼-L", "롯-S" },
			{ "20110821", "두-한", "넥-K", "삼-L", "롯-S" },
			{ "20110823", "L-넥", "S-두", "한-삼", "롯-K" },
			{ "20110824", "L-넥", "S-두", "한-삼", "롯-K" },
			{ "20110825", "L-넥", "S-두", "한-삼", "롯-K" },
			{ "20110826", "두-삼", "넥-롯", "한-L", "K-S" },
			{ "20110827", "두-삼", "넥-롯", "한-L", "K-S" },
			{ "20110828", "두-삼", "넥-롯", "한-L", "K-S" },
			{ "20110830", "두-한", "S-L", "K-넥", "롯-삼" },
			{ "20110831", "두-넥", "S-L", "롯-삼", null },
			{ "20110901", "두-넥", "S-L", "롯-K", null },
			{ "20110902", "L-롯", "한-넥", null, null },
			{ "20110903", "L-롯", "S-두", "한-넥", null },
			{ "20110904", "L-롯", "S-두", "한-넥", null },
			{ "20110906", "L-두", "넥-S", "삼-한", null },
			{ "20110907", "L-두", "넥-S", "삼-한", null },
			{ "20110908", "L-두", "넥-한", "S-롯", "K-삼" },
			{ "20110909", "두-K", "넥-한", "S-롯", null },
			{ "20110910", "두-K", "S-한", "삼-L", "롯-넥" },
			{ "20110911", "두-K", "S-한", "삼-L", "롯-넥" },
			{ "20110913", "L-두", "S-넥", "삼-롯", "한-K" },
			{ "20110914", "L-두", "S-넥", "삼-롯", "한-K" },
			{ "20110915", "L-S", "넥-두", "한-롯", null },
			{ "20110916", "L-S", "넥-두", "한-롯", null },
			{ "20110917", "두-롯", "넥-삼", "S-한", null },
			{ "20110918", "두-롯", "넥-삼", "S-한", "K-L" },
			{ "20110920", "L-넥", "삼-두", "롯-S", null },
			{ "20110921", "L-넥", "삼-두", "롯-S", null },
			{ "20110922", "L-넥", "삼-K", "한-두", "롯-S" },
			{ "20110923", "삼-넥", "한-두", null, null },
			{ "20110924", "L-S", "삼-넥", "K-두", "한-롯" },
			{ "20110925", "L-S", "삼-넥", "K-두", "한-롯" },
			{ "20110927", "두-삼", "S-넥", null, null },
			{ "20110928", "두-삼", "S-넥", "한-L", null },
			{ "20110929", "두-K", "넥-L", "S-삼", null },
			{ "20110930", "넥-한", "S-삼", "롯-두", null },
			{ "20111001", "두-L", "넥-한", "S-삼", null },
			{ "20111002", "두-L", "넥-한", null, null },
			{ "20111003", "두-L", "삼-S", null, null },
			{ "20111004", "L-삼", "K-S", "롯-한", null },
			{ "20111005", "L-삼", "넥-두", "K-S", "롯-한" },
			{ "20111006", "L-삼", "넥-두", "K-S", "롯-한" } };

	/**
	 * Builds the screen once: it wires the three date buttons, attaches both adapters, and copies
	 * the table into tmItem for the list adapter.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Context context = getBaseContext();
		setContentView(R.layout.schedule);

		Toast.makeText(ViewScheduleActivity.this,
				"경기를 선택하면 결과를 보실 수 있습니다.", Toast.LENGTH_SHORT).show();
		gi = new GetInfo();
		ScreenSize = gi.getScreenSize(context);
		// 49 matches CalendarAdapter.getCount: 7 weekday header cells plus 42 day cells, which is
		// six weeks.
		SelectedItemDay = new int[49];
		today = new GregorianCalendar();
		// ViewDay points at the today object here. Later code only ever assigns new calendars to
		// ViewDay, so today keeps the creation date.
		ViewDay = today;

		schedule_title = (Button) findViewById(R.id.schedule_title);
		schedule_back = (Button) findViewById(R.id.schedule_back);
		schedule_front = (Button) findViewById(R.id.schedule_front);

		schedule_title.setOnClickListener(clickTopMenuDateBtn);
		schedule_back.setOnClickListener(clickTopMenuDateBtn);
		schedule_front.setOnClickListener(clickTopMenuDateBtn);

		// Each getCurrentDate call builds a new array from today. The month in it is 0-based, and
		// setTopMenuDate adds 1 for display.
		this.setTopMenuDate(this.getCurrentDate()[0], this.getCurrentDate()[1],
				this.getCurrentDate()[2], this.getCurrentDate()[3]);

		schedule_gridview = (GridView) findViewById(R.id.schedule_gridview);
		schedule_gridview_Adapter = new CalendarAdapter(this);
		schedule_gridview.setAdapter(schedule_gridview_Adapter);
		schedule_gridview.setOnItemClickListener(clickGridViewItem);

		tmItem = new ArrayList<TabMenuItem>();
		schedule_listview = (ListView) findViewById(R.id.schedule_listview);

		// Copies the table row by row, so a tmItem index equals a table row index; ItemPosition
		// and the month ranges in TabMenuAdapter rely on this.
		for (int columnCount = 0; columnCount < TabMenuListItemContents.length; columnCount++) {
			TabMenuItem tmi = new TabMenuItem(
					TabMenuListItemContents[columnCount][0],
					TabMenuListItemContents[columnCount][1],
					TabMenuListItemContents[columnCount][2],
					TabMenuListItemContents[columnCount][3],
					TabMenuListItemContents[columnCount][4]);
			tmItem.add(tmi);
		}

		// tmItem holds every table row, but the adapter shows only five rows, all for the
		// currently selected date.
		tabMenuAdapter = new TabMenuAdapter(this, R.layout.schedule_row, tmItem);
		schedule_listview.setAdapter(tabMenuAdapter);
		schedule_listview.setOnItemClickListener(clickSettingMenuListItem);
	}

	/**
	 * Returns {year, 0-based month, day of month, day of week} for today, not for ViewDay. Day of
	 * week follows Calendar, with 1 for Sunday through 7 for Saturday; for example a Wednesday in
	 * March gives month 2 and weekday 4.
	 */
	public int[] getCurrentDate() {
		int[] date = new int[4];

		date[0] = today.get(today.YEAR);
		date[1] = today.get(today.MONTH);
		date[2] = today.get(today.DATE);
		date[3] = today.get(today.DAY_OF_WEEK);
		return date;
	}

	/**
	 * yoil is a Calendar DAY_OF_WEEK value. Any value outside 1..7 leaves the weekday text empty.
	 * month is expected 0-based and is printed plus one.
	 */
	public void setTopMenuDate(int year, int month, int day, int yoil) {
		String yoil_KOR = "";

		switch (yoil) {
		case 1:
			yoil_KOR = "일";
			break;
		case 2:
			yoil_KOR = "월";
			break;
		case 3:
			yoil_KOR = "화";
			break;
		case 4:
			yoil_KOR = "수";
			break;
		case 5:
			yoil_KOR = "목";
			break;
		case 6:
			yoil_KOR = "금";
			break;
		case 7:
			yoil_KOR = "토";
			break;
		}

		schedule_title.setText(Integer.toString(year) + "년 "
				+ Integer.toString(month + 1) + "월 " + Integer.toString(day)
				+ "일 " + yoil_KOR + "요일");
	}

	/**
	 * The tapped position is ignored: every row opens the score screen for ViewDay, passed as an
	 * 8-digit year-month-day string.
	 */
	AdapterView.OnItemClickListener clickSettingMenuListItem = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			String yyyy = Integer.toString(ViewDay.get(ViewDay.YEAR));
			String mm = Integer.toString(ViewDay.get(ViewDay.MONTH) + 1);
			String dd = Integer.toString(ViewDay.get(ViewDay.DAY_OF_MONTH));
			String YYYYMMDD;

			// Pads to two digits so the string always has 8 characters; month index 4 becomes "5"
			// and then "05".
			if (mm.length() == 1) {
				mm = "0" + mm;
			}

			if (dd.length() == 1) {
				dd = "0" + dd;
			}

			YYYYMMDD = yyyy + mm + dd;

			Intent intent = new Intent(ViewScheduleActivity.this,
					ViewScoreActivity.class);
			intent.putExtra("ScoreDate", YYYYMMDD);
			startActivity(intent);
		}
	};

	/**
	 * One listener serves all three top buttons and dispatches on the view id. After the switch,
	 * every case runs the shared reset at the end.
	 */
	View.OnClickListener clickTopMenuDateBtn = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.schedule_front: // 앞 달
				// Clamps days above 28 because GregorianCalendar is lenient by default: day 31
				// moved into a 30-day month would roll over into the following month. The same
				// leniency turns month index 12 into January of the next year, so the year needs
				// no special handling.
				if (ViewDay.get(ViewDay.DAY_OF_MONTH) > 28) {
					ViewDay = new GregorianCalendar(ViewDay.get(ViewDay.YEAR),
							ViewDay.get(ViewDay.MONTH) + 1, 28);
				} else {
					ViewDay = new GregorianCalendar(ViewDay.get(ViewDay.YEAR),
							ViewDay.get(ViewDay.MONTH) + 1,
							ViewDay.get(ViewDay.DAY_OF_MONTH));
				}

				setTopMenuDate(ViewDay.get(ViewDay.YEAR),
						ViewDay.get(ViewDay.MONTH),
						ViewDay.get(ViewDay.DAY_OF_MONTH),
						ViewDay.get(ViewDay.DAY_OF_WEEK));
				break;
			case R.id.schedule_back: // 뒷 달
				// Same clamping as the forward case. Month index 0 minus 1 gives -1, which the
				// lenient calendar rolls back to December of the previous year.
				if (ViewDay.get(ViewDay.DAY_OF_MONTH) > 28) {
					ViewDay = new GregorianCalendar(ViewDay.get(ViewDay.YEAR),
							ViewDay.get(ViewDay.MONTH) - 1, 28);
				} else {
					ViewDay = new GregorianCalendar(ViewDay.get(ViewDay.YEAR),
							ViewDay.get(ViewDay.MONTH) - 1,
							ViewDay.get(ViewDay.DAY_OF_MONTH));
				}

				setTopMenuDate(ViewDay.get(ViewDay.YEAR),
						ViewDay.get(ViewDay.MONTH),
						ViewDay.get(ViewDay.DAY_OF_MONTH),
						ViewDay.get(ViewDay.DAY_OF_WEEK));
				break;
			// The picker starts at today, not at ViewDay, whatever date is currently shown.
			case R.id.schedule_title: // 날짜 선택
				LinearLayout DatePickerPopUp;

				DatePickerPopUp = (LinearLayout) View.inflate(
						ViewScheduleActivity.this, R.layout.popup_datepicker,
						null);

				Popup_DatePicker = (DatePicker) DatePickerPopUp
						.findViewById(R.id.popup_datepicker);
				Popup_DatePicker.init(getCurrentDate()[0], getCurrentDate()[1],
						getCurrentDate()[2], null);

				new AlertDialog.Builder(ViewScheduleActivity.this)
						.setTitle("날짜를 선택하세요")
						.setView(DatePickerPopUp)
						.setNegativeButton("취소", null)
						.setPositiveButton("확인",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// This handler runs later, after the dialog's positive
										// button is pressed. By then the shared reset below has
										// already run, so the handler repeats the reset after it
										// changes ViewDay.
										SelectedItemDay = new int[49];

										// DatePicker months are 0-based, the same as the
										// GregorianCalendar constructor expects, so no adjustment
										// is needed.
										ViewDay = new GregorianCalendar(
												Popup_DatePicker.getYear(),
												Popup_DatePicker.getMonth(),
												Popup_DatePicker
														.getDayOfMonth());
										setTopMenuDate(
												Popup_DatePicker.getYear(),
												Popup_DatePicker.getMonth(),
												Popup_DatePicker
														.getDayOfMonth(),
												ViewDay.get(ViewDay.DAY_OF_WEEK));

										schedule_gridview
												.setAdapter(schedule_gridview_Adapter);
										ItemPosition = -1;
										schedule_listview
												.setAdapter(tabMenuAdapter);
									}
								}).show();
				break;
			}

			// Shared reset for all three buttons. For the title button it runs as soon as the
			// dialog opens, before any date is chosen. The zeroed array drops day numbers left
			// over from the previous month. Re-attaching the adapters forces both views to redraw,
			// and ItemPosition -1 makes TabMenuAdapter search the table again.
			SelectedItemDay = new int[49];

			schedule_gridview.setAdapter(schedule_gridview_Adapter);
			ItemPosition = -1;
			schedule_listview.setAdapter(tabMenuAdapter);
		}
	};

	/**
	 * Header cells, blank cells and cells not yet drawn hold 0 and are ignored. Any other cell
	 * moves ViewDay to that day within the month being shown.
	 */
	AdapterView.OnItemClickListener clickGridViewItem = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			if (SelectedItemDay[position] != 0) {
				ViewDay = new GregorianCalendar(ViewDay.get(ViewDay.YEAR),
						ViewDay.get(ViewDay.MONTH), SelectedItemDay[position]);
				setTopMenuDate(ViewDay.get(ViewDay.YEAR),
						ViewDay.get(ViewDay.MONTH),
						ViewDay.get(ViewDay.DAY_OF_MONTH),
						ViewDay.get(ViewDay.DAY_OF_WEEK));

				schedule_gridview.setAdapter(schedule_gridview_Adapter);
				ItemPosition = -1;
				schedule_listview.setAdapter(tabMenuAdapter);
			}
		}
	};

	/**
	 * A 7 by 7 grid: positions 0-6 are weekday labels, positions 7-48 are six weeks of days, and
	 * column 0 is Sunday.
	 */
	class CalendarAdapter extends BaseAdapter {
		private Context mContext;

		public CalendarAdapter(Context context) {
			mContext = context;
		}

		public int getCount() {
			return 7 * 7;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView = null;

			// A new TextView is made only when there is no view to recycle. Its height is 22 on a
			// 240x320 screen and 42 otherwise; recycled views keep the height they were made with.
			if (convertView == null) {
				textView = new TextView(mContext);
				textView.setGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL);

				if (ScreenSize[0] == 240 && ScreenSize[1] == 320) {
					textView.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.FILL_PARENT, 22));
				} else {
					textView.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.FILL_PARENT, 42));
				}
			} else {
				textView = (TextView) convertView;
			}

			// Visibility is reset on every call because a recycled view may have been hidden as a
			// blank cell before.
			textView.setVisibility(View.VISIBLE);
			textView.setTextSize(20);

			// D is the selected day; it is used below to highlight its cell.
			int Y = ViewDay.get(ViewDay.YEAR);
			int M = ViewDay.get(ViewDay.MONTH);
			int D = ViewDay.get(ViewDay.DAY_OF_MONTH);

			switch (position) { // 요일
			case 0:
				textView.setText("일");
				textView.setTextColor(Color.RED);
				break;
			case 1:
				textView.setText("월");
				textView.setTextColor(Color.BLACK);
				break;
			case 2:
				textView.setText("화");
				textView.setTextColor(Color.BLACK);
				break;
			case 3:
				textView.setText("수");
				textView.setTextColor(Color.BLACK);
				break;
			case 4:
				textView.setText("목");
				textView.setTextColor(Color.BLACK);
				break;
			case 5:
				textView.setText("금");
				textView.setTextColor(Color.BLACK);
				break;
			case 6:
				textView.setText("토");
				textView.setTextColor(Color.BLUE);
				break;
			default: // 날짜
				CompDay = new GregorianCalendar(ViewDay.get(ViewDay.YEAR),
						ViewDay.get(ViewDay.MONTH), 1);

				// Position of day 1 in the grid: DAY_OF_WEEK (1 for Sunday) plus 6. A month
				// starting on Sunday puts day 1 at position 7, the first cell after the header. A
				// month starting on Tuesday (3) gives 9, so position 9 shows 1 and position 7
				// works out to -1.
				int FirstDay_Yoil = CompDay.get(CompDay.DAY_OF_WEEK) + 6;
				int[] LastDayArray = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31,
						30, 31 };
				// Can be 0 or below for cells before day 1, or above the month's length for cells
				// after its last day. Both cases are hidden below.
				int RealDayOfMonth = position - FirstDay_Yoil + 1;

				// Gregorian leap rule: 2000 is a leap year, 1900 is not. It changes only this
				// call's local copy of the month lengths.
				if (Y % 4 == 0 && Y % 100 != 0 || Y % 400 == 0)
					LastDayArray[1] = 29;
				int LastDay = LastDayArray[M];

				// In this branch position is at least 7, so the position > 6 test always holds.
				// Cells before day 1 and after the last day are hidden and leave their
				// SelectedItemDay entry at 0, so taps on them do nothing.
				if (position < FirstDay_Yoil && position > 6)
					textView.setVisibility(View.INVISIBLE);
				else if (RealDayOfMonth > LastDay)
					textView.setVisibility(View.INVISIBLE);
				else {
					textView.setText(Integer.toString(RealDayOfMonth));
					textView.setVisibility(View.VISIBLE);
					// Records the day for clickGridViewItem. Only cells that have been drawn get a
					// value.
					SelectedItemDay[position] = RealDayOfMonth;

					// The column is position % 7 because each row holds 7 cells and column 0 is
					// Sunday. Column 0 is drawn red, column 6 blue, and the rest black.
					if (position % 7 == 0) {
						textView.setTextColor(Color.RED);
					} else if (position % 7 == 6) {
						textView.setTextColor(Color.BLUE);
					} else {
						textView.setTextColor(Color.BLACK);
					}
				}

				// Month and day pairs with 1-based months. They are checked in every year.
				int[][] Holiday_Yang = { { 1, 1 }, { 3, 1 }, { 5, 5 },
						{ 6, 6 }, { 8, 15 }, { 10, 3 }, { 12, 25 } };
				// Year, month and day triples with 1-based months. They are only checked when Y
				// passes the range test below.
				int[][] Holiday_Seol_Choosuk = { { 2000, 2, 4 }, { 2000, 2, 5 },
						{ 2000, 2, 6 }, { 2000, 9, 11 }, { 2000, 9, 12 },
						{ 2000, 9, 13 }, { 2001, 1, 23 }, { 2001, 1, 24 },
						{ 2001, 1, 25 }, { 2001, 9, 30 }, { 2001, 10, 1 },
						{ 2001, 10, 2 }, { 2002, 2, 11 }, { 2002, 2, 12 },
						{ 2002, 2, 13 }, { 2002, 9, 20 }, { 2002, 9, 21 },
						{ 2002, 9, 22 }, { 2003, 1, 31 }, { 2003, 2, 1 },
						{ 2003, 2, 2 }, { 2003, 9, 10 }, { 2003, 9, 11 },
						{ 2003, 9, 12 }, { 2004, 1, 21 }, { 2004, 1, 22 },
						{ 2004, 1, 23 }, { 2004, 9, 27 }, { 2004, 9, 28 },
						{ 2004, 9, 29 }, { 2005, 2, 8 }, { 2005, 2, 9 },
						{ 2005, 2, 10 }, { 2005, 9, 17 }, { 2005, 9, 18 },
						{ 2005, 9, 19 }, { 2006, 1, 28 }, { 2006, 1, 29 },
						{ 2006, 1, 30 }, { 2006, 10, 5 }, { 2006, 10, 6 },
						{ 2006, 10, 7 }, { 2007, 2, 17 }, { 2007, 2, 18 },
						{ 2007, 2, 19 }, { 2007, 9, 24 }, { 2007, 9, 25 },
						{ 2007, 9, 26 }, { 2008, 2, 6 }, { 2008, 2, 7 },
						{ 2008, 2, 8 }, { 2008, 9, 13 }, { 2008, 9, 14 },
						{ 2008, 9, 15 }, { 2009, 1, 25 }, { 2009, 1, 26 },
						{ 2009, 1, 27 }, { 2009, 10, 2 }, { 2009, 10, 3 },
						{ 2009, 10, 4 }, { 2010, 2, 13 }, { 2010, 2, 14 },
						{ 2010, 2, 15 }, { 2010, 9, 21 }, { 2010, 9, 22 },
						{ 2010, 9, 23 }, { 2011, 2, 2 }, { 2011, 2, 3 },
						{ 2011, 2, 4 }, { 2011, 9, 11 }, { 2011, 9, 12 },
						{ 2011, 9, 13 }, { 2012, 1, 22 }, { 2012, 1, 23 },
						{ 2012, 1, 24 }, { 2012, 9, 29 }, { 2012, 9, 30 },
						{ 2012, 10, 1 }, { 2013, 2, 9 }, { 2013, 2, 10 },
						{ 2013, 2, 11 }, { 2013, 9, 18 }, { 2013, 9, 19 },
						{ 2013, 9, 20 }, { 2014, 1, 30 }, { 2014, 1, 31 },
						{ 2014, 2, 1 }, { 2014, 9, 7 }, { 2014, 9, 8 },
						{ 2014, 9, 9 }, { 2015, 2, 18 }, { 2015, 2, 19 },
						{ 2015, 2, 20 }, { 2015, 9, 26 }, { 2015, 9, 27 },
						{ 2015, 9, 28 }, { 2016, 2, 7 }, { 2016, 2, 8 },
						{ 2016, 2, 9 }, { 2016, 9, 14 }, { 2016, 9, 15 },
						{ 2016, 9, 16 }, { 2017, 1, 27 }, { 2017, 1, 28 },
						{ 2017, 1, 29 }, { 2017, 10, 3 }, { 2017, 10, 4 },
						{ 2017, 10, 5 }, { 2018, 2, 15 }, { 2018, 2, 16 },
						{ 2018, 2, 17 }, { 2018, 9, 23 }, { 2018, 9, 24 },
						{ 2018, 9, 25 }, { 2019, 2, 4 }, { 2019, 2, 5 },
						{ 2019, 2, 6 }, { 2019, 9, 12 }, { 2019, 9, 13 },
						{ 2019, 9, 14 }, { 2020, 1, 24 }, { 2020, 1, 25 },
						{ 2020, 1, 26 }, { 2020, 9, 30 }, { 2020, 10, 1 },
						{ 2020, 10, 2 }, { 2021, 2, 11 }, { 2021, 2, 12 },
						{ 2021, 2, 13 }, { 2021, 9, 20 }, { 2021, 9, 21 },
						{ 2021, 9, 22 }, { 2022, 1, 31 }, { 2022, 2, 1 },
						{ 2022, 2, 2 }, { 2022, 9, 9 }, { 2022, 9, 10 },
						{ 2022, 9, 11 }, { 2023, 1, 21 }, { 2023, 1, 22 },
						{ 2023, 1, 23 }, { 2023, 9, 28 }, { 2023, 9, 29 },
						{ 2023, 9, 30 } };
				// Exactly one entry per year, in order, starting at 2000, because the lookup
				// indexes it by Y - 2000 instead of searching. Adding a year means appending its
				// entry and raising the Y < 2024 bound together.
				int[][] Holiday_Buddha = { { 2000, 5, 11 }, { 2001, 5, 1 },
						{ 2002, 5, 19 }, { 2003, 5, 8 }, { 2004, 5, 26 },
						{ 2005, 5, 15 }, { 2006, 5, 5 }, { 2007, 5, 24 },
						{ 2008, 5, 12 }, { 2009, 5, 2 }, { 2010, 5, 21 },
						{ 2011, 5, 10 }, { 2012, 5, 28 }, { 2013, 5, 17 },
						{ 2014, 5, 6 }, { 2015, 5, 25 }, { 2016, 5, 14 },
						{ 2017, 5, 3 }, { 2018, 5, 22 }, { 2019, 5, 12 },
						{ 2020, 4, 30 }, { 2021, 5, 19 }, { 2022, 5, 8 },
						{ 2023, 5, 27 } };

				// M is 0-based, hence M + 1. A match overrides the weekday color set above. This
				// runs whether or not the cell is visible.
				for (int HolidayCount = 0; HolidayCount < Holiday_Yang.length; HolidayCount++) {
					if (M + 1 == Holiday_Yang[HolidayCount][0]
							&& RealDayOfMonth == Holiday_Yang[HolidayCount][1]) {
						textView.setTextColor(Color.RED);
					}
				}

				// This range keeps Y - 2000 within 0..23, the valid indices of the per-year table.
				if (Y > 1999 && Y < 2024) {
					if (M + 1 == Holiday_Buddha[Y - 2000][1]
							&& RealDayOfMonth == Holiday_Buddha[Y - 2000][2]) {
						textView.setTextColor(Color.RED);
					}

					for (int HolidayCount = 0; HolidayCount < Holiday_Seol_Choosuk.length; HolidayCount++) {
						if (Y == Holiday_Seol_Choosuk[HolidayCount][0]
								&& M + 1 == Holiday_Seol_Choosuk[HolidayCount][1]
								&& RealDayOfMonth == Holiday_Seol_Choosuk[HolidayCount][2])
							textView.setTextColor(Color.RED);
					}
				}

				// Only the day number is compared for the selected cell, because the grid always
				// shows ViewDay's month. The selected day wins over today when they coincide. The
				// today check also compares the year and month, since the grid may show another
				// month.
				if (RealDayOfMonth == D) {
					textView.setBackgroundColor(Color.rgb(241, 175, 0)); // 선택한 날
				} else if (Y == getCurrentDate()[0]
						&& M == getCurrentDate()[1]
						&& RealDayOfMonth == getCurrentDate()[2]) {
					textView.setBackgroundColor(Color.rgb(186, 219, 136)); // 오늘 날
				} else {
					textView.setBackgroundColor(Color.WHITE); // 기본
				}
			}

			return textView;
		}
	}

	/**
	 * One table row: the date string and four games. Any game may be null.
	 */
	class TabMenuItem {
		String Date;
		String[] Match = new String[4];

		TabMenuItem(String aDate, String aMatchA, String aMatchB,
				String aMatchC, String aMatchD) {
			Date = aDate;
			Match[0] = aMatchA;
			Match[1] = aMatchB;
			Match[2] = aMatchC;
			Match[3] = aMatchD;
		}
	}

	/**
	 * Row 0 is a heading row and rows 1-4 show games 0-3 of the selected day. The view fields
	 * below are overwritten on every getView call, so they only ever refer to the row being built.
	 */
	class TabMenuAdapter extends BaseAdapter {
		Context mContext;
		LayoutInflater Inflater;
		LinearLayout schedule_row_type_contents;
		LinearLayout schedule_row_type_tag;
		LinearLayout schedule_row_type_nottag;
		TextView schedule_row_game_type;
		TextView schedule_row_game_time;
		TextView schedule_row_game_field;
		ImageView schedule_row_game_away;
		ImageView schedule_row_game_home;
		ArrayList<TabMenuItem> arSrc;
		int layout;

		public TabMenuAdapter(Context context, int alayout,
				ArrayList<TabMenuItem> aarSrc) {
			mContext = context;
			Inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			arSrc = aarSrc;
			layout = alayout;
		}

		public int getCount() {
			// Always five rows, whatever the size of arSrc. Rows with no game collapse rather than
			// disappear from the count.
			return 5;
		}

		/**
		 * Returns the date of table row "position", so it reflects the first five table rows and
		 * not the selected day.
		 */
		public String getItem(int position) {
			return arSrc.get(position).Date;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = Inflater.inflate(layout, parent, false);
			}

			// The lookups repeat on every call because the shared fields must point at this row's
			// children, whether the row is new or recycled.
			schedule_row_type_contents = (LinearLayout) convertView
					.findViewById(R.id.schedule_row_type_contents);
			schedule_row_type_tag = (LinearLayout) convertView
					.findViewById(R.id.schedule_row_type_tag);
			schedule_row_type_nottag = (LinearLayout) convertView
					.findViewById(R.id.schedule_row_type_nottag);
			schedule_row_game_type = (TextView) convertView
					.findViewById(R.id.schedule_row_game_type);
			schedule_row_game_time = (TextView) convertView
					.findViewById(R.id.schedule_row_game_time);
			schedule_row_game_field = (TextView) convertView
					.findViewById(R.id.schedule_row_game_field);
			schedule_row_game_away = (ImageView) convertView
					.findViewById(R.id.schedule_row_game_away);
			schedule_row_game_home = (ImageView) convertView
					.findViewById(R.id.schedule_row_game_home);

			int Y = ViewDay.get(ViewDay.YEAR);
			int M = ViewDay.get(ViewDay.MONTH) + 1;
			int D = ViewDay.get(ViewDay.DAY_OF_MONTH);
			// Packs the date into the same form as the table strings: month 4 and day 9 give
			// Y*10000 + 400 + 9, which can be compared with the parsed column 0.
			int YYYYMMDD = Y * 10000 + M * 100 + D;
			int DATE;

			// The search runs only for the year hard-coded here and only while ItemPosition is -1.
			// Once a row matches, the remaining rows of the same refresh reuse the index. When
			// nothing matches, each row's getView searches again.
			if (Y == 2011) {
				if (ItemPosition == -1) {
					switch (M) {
					case 3:
						MatchType = "시범경기";
						MatchTime = "13시 00분";

						// Each month scans only its own hard-coded inclusive index range of arSrc.
						// Here i < 13 + 1 means rows 0 through 13. The ranges must match the table
						// order or the day's row is never found.
						for (int i = 0; i < 13 + 1; i++) {
							DATE = Integer.parseInt(arSrc.get(i).Date);

							if (YYYYMMDD == DATE) {
								ItemPosition = i;
							}
						}

						break;
					case 4:
						MatchType = "정규시즌";
						// The day-of-month lists choose MatchTime, and every other day falls to
						// the last branch. The same pattern repeats for each month below.
						if (D == 2 || D == 3)
							MatchTime = "14시 00분";
						else if (D == 9 || D == 10 || D == 16 || D == 17
								|| D == 23 || D == 24 || D == 30)
							MatchTime = "17시 00분";
						else
							MatchTime = "18시 30분";

						for (int i = 14; i < 38 + 1; i++) {
							DATE = Integer.parseInt(arSrc.get(i).Date);

							if (YYYYMMDD == DATE) {
								ItemPosition = i;
							}
						}

						break;
					case 5:
						MatchType = "정규시즌";
						if (D == 5)
							MatchTime = "14시 00분";
						else if (D == 1 || D == 7 || D == 8 || D == 10
								|| D == 14 || D == 15 || D == 21 || D == 22
								|| D == 28 || D == 29)
							MatchTime = "17시 00분";
						else
							MatchTime = "18시 30분";

						for (int i = 39; i < 64 + 1; i++) {
							DATE = Integer.parseInt(arSrc.get(i).Date);

							if (YYYYMMDD == DATE) {
								ItemPosition = i;
							}
						}

						break;
					case 6:
						MatchType = "정규시즌";
						if (D == 4 || D == 5 || D == 11 || D == 12 || D == 18
								|| D == 19 || D == 25 || D == 26)
							MatchTime = "17시 00분";
						else
							MatchTime = "18시 30분";

						for (int i = 65; i < 90 + 1; i++) {
							DATE = Integer.parseInt(arSrc.get(i).Date);

							if (YYYYMMDD == DATE) {
								ItemPosition = i;
							}
						}

						break;
					case 7:
						// Day 23 of this month gets its own MatchType; all other days use the
						// regular one.
						if (D == 23)
							MatchType = "올스타전";
						else
							MatchType = "정규시즌";

						if (D == 2 || D == 3 || D == 9 || D == 10 || D == 16
								|| D == 17 || D == 30 || D == 31)
							MatchTime = "17시 00분";
						else
							MatchTime = "18시 30분";

						for (int i = 91; i < 115 + 1; i++) {
							DATE = Integer.parseInt(arSrc.get(i).Date);

							if (YYYYMMDD == DATE) {
								ItemPosition = i;
							}
						}

						break;
					case 8:
						MatchType = "정규시즌";
						if (D == 6 || D == 7 || D == 13 || D == 14 || D == 20
								|| D == 21 || D == 27 || D == 28)
							MatchTime = "17시 00분";
						else
							MatchTime = "18시 30분";

						for (int i = 116; i < 141 + 1; i++) {
							DATE = Integer.parseInt(arSrc.get(i).Date);

							if (YYYYMMDD == DATE) {
								ItemPosition = i;
							}
						}

						break;
					case 9:
						MatchType = "정규시즌";

						if (D == 3 || D == 4 || D == 10 || D == 11 || D == 13
								|| D == 17 || D == 18 || D == 24 || D == 25)
							MatchTime = "17시 00분";
						else
							MatchTime = "18시 30분";

						for (int i = 142; i < 167 + 1; i++) {
							DATE = Integer.parseInt(arSrc.get(i).Date);

							if (YYYYMMDD == DATE) {
								ItemPosition = i;
							}
						}

						break;
					case 10:
						MatchType = "정규시즌";
						if (D == 1 || D == 2 || D == 8 || D == 9 || D == 15
								|| D == 16 || D == 22 || D == 23 || D == 29
								|| D == 30)
							MatchTime = "17시 00분";
						else
							MatchTime = "18시 30분";

						for (int i = 168; i < 173 + 1; i++) {
							DATE = Integer.parseInt(arSrc.get(i).Date);

							if (YYYYMMDD == DATE) {
								ItemPosition = i;
							}
						}

						break;
					// Month 11 changes nothing, and the other months fall to default. Either way
					// ItemPosition stays -1 and the heading row shows the no-game section.
					case 11:
						break;
					default:
						ItemPosition = -1;
					}
				}
			}

			if (ItemPosition != -1) {
				String[][] MatchTeam = new String[4][2];

				// Each game is split at the hyphen into its two codes. A null game becomes two
				// empty codes, which match no case below and so get logo 0.
				for (int i = 0; i < MatchTeam.length; i++) {
					if (arSrc.get(ItemPosition).Match[i] != null) {
						MatchTeam[i] = arSrc.get(ItemPosition).Match[i]
								.split("-");
					} else {
						MatchTeam[i][0] = "";
						MatchTeam[i][1] = "";
					}
				}

				// Maps each code to a drawable. Only the first code of a pair (j == 0) sets
				// MatchField. An unrecognised or empty code gives 0 and leaves MatchField[i]
				// holding whatever an earlier call stored.
				for (int i = 0; i < MatchTeam.length; i++) {
					for (int j = 0; j < 2; j++) {
						if (MatchTeam[i][j].equals("S")) {
							TeamLogo[i * 2 + j] = R.drawable.team_1;
							if (j == 0)
								MatchField[i] = "인천 문학";
						} else if (MatchTeam[i][j].equals("삼")) {
							TeamLogo[i * 2 + j] = R.drawable.team_2;
							if (j == 0)
								MatchField[i] = "대구 시민";
						} else if (MatchTeam[i][j].equals("두")) {
							TeamLogo[i * 2 + j] = R.drawable.team_3;
							if (j == 0)
								MatchField[i] = "서울 잠실";
						} else if (MatchTeam[i][j].equals("롯")) {
							TeamLogo[i * 2 + j] = R.drawable.team_4;
							if (j == 0)
								MatchField[i] = "부산 사직";
						} else if (MatchTeam[i][j].equals("L")) {
							TeamLogo[i * 2 + j] = R.drawable.team_5;
							if (j == 0)
								MatchField[i] = "서울 잠실";
						} else if (MatchTeam[i][j].equals("K")) {
							TeamLogo[i * 2 + j] = R.drawable.team_6;
							if (j == 0)
								MatchField[i] = "광주 무등";
						} else if (MatchTeam[i][j].equals("넥")) {
							TeamLogo[i * 2 + j] = R.drawable.team_7;
							if (j == 0)
								MatchField[i] = "서울 목동";
						} else if (MatchTeam[i][j].equals("한")) {
							TeamLogo[i * 2 + j] = R.drawable.team_8;
							if (j == 0)
								MatchField[i] = "대전 한밭";
						} else if (MatchTeam[i][j].equals("동")) {
							TeamLogo[i * 2 + j] = R.drawable.team_9;
							if (j == 0)
								MatchField[i] = "대구 시민";
						} else if (MatchTeam[i][j].equals("서")) {
							TeamLogo[i * 2 + j] = R.drawable.team_10;
							if (j == 0)
								MatchField[i] = "서울 잠실";
						} else {
							TeamLogo[i * 2 + j] = 0;
						}
					}
				}

				// Row 0 shows the heading section. Rows 1-4 show game position - 1 only when both
				// of its logos are non-zero, so null games collapse with all three sections GONE.
				switch (position) {
				case 0:
					schedule_row_type_contents.setVisibility(View.GONE);
					schedule_row_type_tag.setVisibility(View.VISIBLE);
					schedule_row_type_nottag.setVisibility(View.GONE);
					break;
				case 1:
				case 2:
				case 3:
				case 4:
					if (TeamLogo[(position - 1) * 2 + 0] != 0
							&& TeamLogo[(position - 1) * 2 + 1] != 0) {
						schedule_row_type_contents.setVisibility(View.VISIBLE);
						schedule_row_type_tag.setVisibility(View.GONE);
						schedule_row_type_nottag.setVisibility(View.GONE);

						schedule_row_game_type.setText(MatchType);
						schedule_row_game_time.setText(MatchTime);
						schedule_row_game_field
								.setText(MatchField[position - 1]);
						// Slot i*2, the first code, goes to the home view and slot i*2+1 to the
						// away view.
						schedule_row_game_home
								.setImageResource(TeamLogo[(position - 1) * 2 + 0]);
						schedule_row_game_away
								.setImageResource(TeamLogo[(position - 1) * 2 + 1]);
					} else {
						schedule_row_type_contents.setVisibility(View.GONE);
						schedule_row_type_tag.setVisibility(View.GONE);
						schedule_row_type_nottag.setVisibility(View.GONE);
					}
					break;
				default:
					schedule_row_type_contents.setVisibility(View.GONE);
					schedule_row_type_tag.setVisibility(View.GONE);
					schedule_row_type_nottag.setVisibility(View.GONE);
					break;
				}
			} else {
				// No matching row: the heading row shows the no-game section and the game rows
				// collapse. This also covers dates outside the table's year and months with no
				// search.
				if (ItemPosition == -1 && position == 0) {
					schedule_row_type_contents.setVisibility(View.GONE);
					schedule_row_type_tag.setVisibility(View.GONE);
					schedule_row_type_nottag.setVisibility(View.VISIBLE);
				} else {
					schedule_row_type_contents.setVisibility(View.GONE);
					schedule_row_type_tag.setVisibility(View.GONE);
					schedule_row_type_nottag.setVisibility(View.GONE);
				}
			}

			return convertView;
		}
	}
}
