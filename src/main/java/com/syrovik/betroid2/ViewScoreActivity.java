/*
 * Shows one day's box scores. onCreate reads the date and starts a daemon thread. Its loading()
 * fetches the day's XML into tmItem, then messages the handler on the main thread, so the screen
 * is built only after tmItem is complete. addGame lays out each game as three LinearLayout rows of
 * weighted cells, through teamRow and addRow. A failed load keeps and shows the games parsed
 * before the failure and adds the network toast.
 */
package com.syrovik.betroid2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The scores of one day, opened from the schedule with the "ScoreDate" extra (yyyyMMdd). Each game
 * is a small table: a heading row (팀, innings, R H E) and one row for each team.
 */
public class ViewScoreActivity extends Activity {
	ProgressDialog progress;
	boolean loadingFailed;
	LoadingScoreThread loadingScoreThread;

	Intent intent;
	String ScoreDate = "";

	ArrayList<TabMenuItem> tmItem;
	TabMenuItem tabMenuItem;

	// 팀 번호 0..10 (Today.php와 같은 번호)
	String TeamName[] = {"정보없음", "S K", "삼성", "두산", "롯데", "L G", "KIA", "넥센", "한화", "동군", "서군"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		intent = getIntent();
		ScoreDate = intent.getStringExtra("ScoreDate");

		progress = ProgressDialog.show(this, "알림", "데이터 수신중...", true);

		loadingScoreThread = new LoadingScoreThread();
		loadingScoreThread.setDaemon(true);
		loadingScoreThread.start();
	}
	
	@Override
	protected void onDestroy() {
		// The dialog is shown in onCreate, so it is dismissed here too in case the activity ends
		// before the load does.
		progress.dismiss();
		super.onDestroy();
	}

	class LoadingScoreThread extends Thread {
		public void run() {
			loading();
			LoadingScoreHandler.sendEmptyMessage(0);
		}
	}

	Handler LoadingScoreHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				setContentView(R.layout.viewscore);

				TextView viewscore_title = (TextView) findViewById(R.id.viewscore_title);
				// Only an eight-digit date is split, e.g. "20110815" gives "2011년 8월 15일 경기 결과",
				// with parseInt dropping the month's leading zero.
				if (ScoreDate != null && ScoreDate.matches("\\d{8}"))
					viewscore_title.setText(ScoreDate.substring(0, 4) + "년 " + Integer.parseInt(ScoreDate.substring(4, 6)) + "월 "
							+ Integer.parseInt(ScoreDate.substring(6, 8)) + "일 경기 결과");
				else
					viewscore_title.setText("경기 결과");

				findViewById(R.id.viewscore_empty).setVisibility(tmItem.size() == 0 ? View.VISIBLE : View.GONE);

				LinearLayout viewscore_table = (LinearLayout) findViewById(R.id.viewscore_table);
				for (int i = 0; i < tmItem.size(); i++) {
					addGame(viewscore_table, tmItem.get(i));
				}

				progress.dismiss();
				if (loadingFailed)
					GetInfo.showNetworkFailure(ViewScoreActivity.this);
				break;
			}
		}
	};

	/** One game: the heading row, then the away and the home team's row. */
	void addGame(LinearLayout table, TabMenuItem item) {
		// The two teams can have different numbers of innings, e.g. 9 away and 8 home when the
		// home side does not bat last. The larger count sets the columns, and the shorter row is
		// padded.
		int innings = Math.max(item.AwayInning.length, item.HomeInning.length);
		// Columns are the team name, one per inning, then R, H and E, so 9 innings make 13 cells.
		String[] head = new String[innings + 4];
		head[0] = "팀";
		for (int i = 1; i <= innings; i++) {
			head[i] = Integer.toString(i);
		}
		head[innings + 1] = "R";
		head[innings + 2] = "H";
		head[innings + 3] = "E";

		addRow(table, head, innings, true).setBackgroundColor(getResources().getColor(R.color.tag_bg));
		addRow(table, teamRow(item.Away, item.AwayInning, item.AwayRHE, innings), innings, false);
		addRow(table, teamRow(item.Home, item.HomeInning, item.HomeRHE, innings), innings, false);
	}

	/** The team's name, its runs by inning (blank past its last inning) and R H E. */
	String[] teamRow(String team, String[] inning, String[] rhe, int innings) {
		String[] cells = new String[innings + 4];
		cells[0] = team;
		for (int i = 1; i <= innings; i++) {
			cells[i] = i <= inning.length ? inning[i - 1] : "";
		}
		for (int i = 0; i < 3; i++) {
			// Missing R H E values become blanks, so every row has as many cells as the heading.
			cells[innings + 1 + i] = i < rhe.length ? rhe[i] : "";
		}
		return cells;
	}

	LinearLayout addRow(LinearLayout table, String[] cells, int innings, boolean heading) {
		LinearLayout row = new LinearLayout(this);
		for (int i = 0; i < cells.length; i++) {
			TextView cell = new TextView(this);
			cell.setGravity(Gravity.CENTER);
			// Zero width with weights makes the row share its width: the team column gets weight 2
			// and every other cell 1, so the three rows' columns line up.
			cell.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, i == 0 ? 2 : 1));
			cell.setText(cells[i]);
			if (heading)
				cell.setTextColor(getResources().getColor(R.color.tag_text));
			else if (i > innings)
				cell.setTextColor(Color.RED);
			row.addView(cell);
		}
		table.addView(row);
		return row;
	}

	public void loading() throws NullPointerException {
		String cResult = "N/C";
		tmItem = new ArrayList<TabMenuItem>();
		InputStream in = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			URL mSRC = new URL("http://www.app-host.example/android/betroid2/Broadcast/Score/ViewScore.php?ScoreDate=" + ScoreDate);
			in = mSRC.openStream();

			xpp.setInput(in, "euc-kr");

			while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (xpp.getEventType() == XmlPullParser.START_TAG) {
					// R0..R3: 원정~@홈~@원정 이닝별 득점~@홈 이닝별 득점~@원정 R H E~@홈 R H E
					for (int i = 0; i < 4; i++) {
						// A record is parsed in the same pass in which its tag matches. cResult
						// then goes back to "N/C", so the later passes of the loop do not add it
						// again. An attribute whose value is itself "N/C" is skipped.
						if (xpp.getName().equals("R" + Integer.toString(i))) {
							cResult = xpp.getAttributeValue(0);
						}
						if (!cResult.equals("N/C")) {
							String[] cTempResult = cResult.split("~@");
							// A bad team number or fewer than six fields throws, so the catch
							// marks the load failed and stops with the games added so far.
							tabMenuItem = new TabMenuItem(TeamName[Integer.parseInt(cTempResult[0])], TeamName[Integer.parseInt(cTempResult[1])],
									cTempResult[2].split(" "), cTempResult[3].split(" "), cTempResult[4].split(" "), cTempResult[5].split(" "));
							tmItem.add(tabMenuItem);
							cResult = "N/C";
						}
					}
				}
				xpp.next();
			}
		} catch (Throwable t) {
			loadingFailed = true;
		} finally {
			GetInfo.closeStream(in);
		}
	}

	class TabMenuItem {
		String Away, Home;
		String[] AwayInning, HomeInning, AwayRHE, HomeRHE;

		TabMenuItem(String aAway, String aHome, String[] aAwayInning, String[] aHomeInning, String[] aAwayRHE, String[] aHomeRHE) {
			Away = aAway;
			Home = aHome;
			AwayInning = aAwayInning;
			HomeInning = aHomeInning;
			AwayRHE = aAwayRHE;
			HomeRHE = aHomeRHE;
		}
	}
}
