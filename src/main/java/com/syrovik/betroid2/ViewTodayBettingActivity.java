/*
 * Downloads today's match list and the user's balance from a server, shows up to eight matches
 * with away, draw and home choices and their odds, and submits one combined bet. Two background
 * threads do the network work through loading() and saving(), and report each outcome to a Handler
 * as a message code. The Handler dismisses the progress dialog and rebuilds the screen with
 * InitialView(). Building the screen runs in a fixed order: setWidgetSetting fills the view
 * arrays, and setGameView, setTeamImage and setTeamContents then read those arrays together with
 * tmItem. The radio listener writes each match's pick into nChoiceTeam and cChoiceTeam, and the
 * bottom buttons read them to build the request.
 */
package com.syrovik.betroid2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ViewTodayBettingActivity extends Activity {
	
	// Global variable
	Context context;
	/**
	 * Supplies the device id that both server requests send as the DeviceId parameter.
	 */
	GetInfo gi;
	/**
	 * Replaced by a new dialog each time a network thread starts; each handler dismisses it first,
	 * and onDestroy dismisses whichever one is current.
	 */
	ProgressDialog progress;
	
	// Thread variable
	LoadingTodayBettingThread loadingTodayBettingThread;
	/**
	 * A new instance is created for every confirmed bet, because a Thread can only be started
	 * once.
	 */
	SavingTodayBettingThread savingTodayBettingThread;
	
	// Resource variable
	LinearLayout[] today_betting_match;
	/**
	 * Indexed [match][0 = away, 1 = home], matching the order of TabMenuItem.Team.
	 */
	ImageView[][] today_betting_team;
	/**
	 * Indexed [match][0 = away, 1 = draw, 2 = home], the same column order that TabMenuItem.Text
	 * and Radio use.
	 */
	TextView[][] today_betting_text;
	RadioGroup[] today_betting_radiogroup;
	RadioButton[][] today_betting_radio;
	TextView today_betting_row_viewbetting_text;
	TextView today_betting_betcal;
	TextView today_betting_rate;
	TextView today_betting_limitted;
	TextView today_betting_userinfo;
	EditText today_betting_row_bettingedit;
	Button today_betting_row_betting_cancle;
	Button today_betting_row_betting_ok;
    Button today_betting_row_allin_betting_ok;
	
    // View variable
    LinearLayout today_betting_row_viewbetting;
	   	
	// Global variable
	String cCloseTime = "";
	/**
	 * Balance taken from the UserMoney tag by loading(). The all-in button falls back to it while
	 * NowMoney is still empty.
	 */
	String cUserMoney = "0";
	/**
	 * Eight-digit pick code that clickBottomButton builds and saving() sends as BettingMsg.
	 */
	String SendBettingMessage = "";
	/**
	 * Balance returned by the save request. It stays empty until the first save that receives a
	 * UserMoney tag.
	 */
	String NowMoney = "";
	
	// Parsing TAB Variable
	ArrayList<TabMenuItem> tmItem;
	/**
	 * Scratch reference to the item loading() has just parsed; the list tmItem holds all of them.
	 */
	TabMenuItem tabMenuItem;
	
	// User Bet Variable
	String cChoiceTeam[];
	/**
	 * One slot per match: 0 = away, 1 = draw, 2 = home, -1 = no pick. setTeamContents resets every
	 * slot to -1 whenever the screen is rebuilt.
	 */
	int nChoiceTeam[];
	
	// Thread Control variable
	boolean ButtonCLK = false;
	
	// 로딩 스레드 ( thread )
	class LoadingTodayBettingThread extends Thread {
		/**
		 * Runs off the UI thread. Only a message code goes back to the Handler, so all view work
		 * stays on the main thread.
		 */
		public void run() {
			String cResult = loading();
			// loading() returns the close time, so a response without a CloseTime tag also counts
			// as a failure, the same as an exception ("N/C").
			if(cResult.equals("")||cResult.equals("N/C")) {
				LoadingTodayBettingHandler.sendEmptyMessage(0);
			} else {
				LoadingTodayBettingHandler.sendEmptyMessage(1);
			}
		}
	}

	// 저장 스레드 ( thread )
	class SavingTodayBettingThread extends Thread {
		/**
		 * Maps the server's one-letter Result onto handler codes 0–3. Anything else, including the
		 * "N/C" that saving() returns when an exception occurs, becomes code 4.
		 */
		public void run() {
			String cResult = saving();
			if(cResult.equals("M")){
				// 돈 모잘라
				SavingTodayBettingHandler.sendEmptyMessage(0);
			} else if(cResult.equals("T")){
				// 베팅이 마감된 상태이므로 다른 경기를 선택하라.
				SavingTodayBettingHandler.sendEmptyMessage(1);
			} else if(cResult.equals("B")){
				// 베팅금액 이상으로 베팅이 된 상태. 재시도.
				SavingTodayBettingHandler.sendEmptyMessage(2);
			} else if(cResult.equals("S")){
				// 베팅이 성공 되었습니다.
				SavingTodayBettingHandler.sendEmptyMessage(3);
			} else {
				// 네트워크 에러
				SavingTodayBettingHandler.sendEmptyMessage(4);
			}
		}
	}
	
	// 로딩 핸들러 ( handler )
	Handler LoadingTodayBettingHandler = new Handler() {
		// Runs on the main thread, where the Handler was created as a field of the activity.
		public void handleMessage(Message msg) {
			progress.dismiss();
			// Clears the guard so the retry dialog or a later bet can start a new thread.
			ButtonCLK = false;
			switch(msg.what) {
				case 0:
					new AlertDialog.Builder(ViewTodayBettingActivity.this)
					.setTitle("알림 - 서버 연결에 실패 했습니다.")
			        .setMessage("다시 시도하시겠습니까?")
			        .setCancelable(false)
			        .setNegativeButton("취  소", new DialogInterface.OnClickListener() {
			            @Override
						public void onClick(DialogInterface dialog, int which) {
			            	// Declining the retry closes the screen, because there is no data to
			            	// show.
			            	finish();
			            }})
			        .setPositiveButton("다시 시도", new DialogInterface.OnClickListener() {
			            @Override
						public void onClick(DialogInterface dialog, int which) {
							// The guard stops repeated taps on retry from starting several loading
							// threads at once.
							if(!ButtonCLK) {
								ButtonCLK = true;
								progress = ProgressDialog.show(ViewTodayBettingActivity.this, "알림", "데이터 수신중...", true);
								loadingTodayBettingThread = new LoadingTodayBettingThread();
								loadingTodayBettingThread.setDaemon(true);
								loadingTodayBettingThread.start();
			            	}
			            }}).show();
					break;
				case 1:
					// Copies the balance loaded from the server into the shared static value that
					// the user-info line shows.
					IntroActivity.UserMoney = cUserMoney;
					InitialView();
					break;
				default:
					break;
			}
		}
	};

	// 저장 핸들러 ( handler )
	Handler SavingTodayBettingHandler = new Handler() {
		// Every code except 4 first copies NowMoney into the shared balance. Every code then
		// rebuilds the screen, which clears all picks and the amount field.
		public void handleMessage(Message msg) {
			progress.dismiss();
			ButtonCLK = false;
			switch(msg.what) {
			case 0:		// 베팅 금액 초과
				IntroActivity.UserMoney = NowMoney;
				new AlertDialog.Builder(ViewTodayBettingActivity.this)
				.setTitle("알림 - 베팅 실패")
		        .setMessage("확인 결과  유저님의 베팅금액이 초과 되었습니다.")
		        .setNegativeButton("확 인", null)
		        .show();
				InitialView();
				break;
			case 1:		// 베팅 가능 시간 경과
				IntroActivity.UserMoney = NowMoney;
				new AlertDialog.Builder(ViewTodayBettingActivity.this)
				.setTitle("알림 - 베팅 실패")
		        .setMessage("베팅 가능 시간이 지났습니다.")
		        .setNegativeButton("확 인", null)
		        .show();
				InitialView();
				break;
			case 2:		// 베팅 금액 이상
				IntroActivity.UserMoney = NowMoney;
				new AlertDialog.Builder(ViewTodayBettingActivity.this)
				.setTitle("알림 - 베팅 실패")
		        .setMessage("확인 결과  유저님의 베팅금액에 이상이 있습니다.")
		        .setNegativeButton("확 인", null)
		        .show();
				InitialView();
				break;
			case 3:		// 베팅 성공
				IntroActivity.UserMoney = NowMoney;
				new AlertDialog.Builder(ViewTodayBettingActivity.this)
				.setTitle("알림 - 베팅 성공")
		        .setMessage("베팅에 성공했습니다.\n결과는 경기가 모두 종료된 이후에 업데이트 됩니다.\n베팅 내역 확인 메뉴을 통해 내역을 확인 할 수 있습니다.")
		        .setNegativeButton("확 인", null)
		        .show();
				InitialView();
				break;
			// No balance update here, because no usable server reply was parsed.
			case 4:		// 네트워크 오류
				new AlertDialog.Builder(ViewTodayBettingActivity.this)
				.setTitle("알림 - 베팅 실패")
		        .setMessage("네트워크 상태가 좋지 않습니다.\n지속적으로 나타나는 경우\n운영자에게 알려주세요.")
		        .setNegativeButton("확 인", null)
		        .show();
				InitialView();
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog is shown before any layout is set. The screen stays empty until the loading
		// handler calls InitialView.
		progress = ProgressDialog.show(this, "알림", "데이터 수신중...", true);
		context = getBaseContext();
		gi = new GetInfo();
		loadingTodayBettingThread = new LoadingTodayBettingThread();
		loadingTodayBettingThread.setDaemon(true);
		// As a daemon, the thread does not keep the process alive if the activity goes away while
		// a request is in flight.
		loadingTodayBettingThread.start();
	}
	
	@Override
	protected void onDestroy() {
		// Without this dismissal, a dialog still showing would outlive its activity's window.
		progress.dismiss();
		super.onDestroy();
	}

	// 화면 생성
	public void InitialView() {
		// Setting the layout again creates fresh views, so every earlier radio pick, amount and
		// label is discarded. The arrays and listeners must then be rebuilt, which
		// setWidgetSetting does first.
		setContentView(R.layout.today_betting);
		TextView today_betting_closingtime_tag = (TextView) findViewById(R.id.today_betting_closingtime_tag);
		today_betting_closingtime_tag.setText("베팅 마감 : " + cCloseTime);
		
	    setWidgetSetting();
	    // tmItem.size() decides how many match rows are shown. Sizes above eight are not handled
	    // by the eight-slot view arrays.
	    setGameView(tmItem.size());
	    setTeamImage();
	    setTeamContents();
	}
	
	// 서버로 부터 데이터 로딩
	public String loading() throws NullPointerException {
		// Sentinel meaning that no R tag value is waiting to be stored.
		String cResult = "N/C";
		// Starts a new list on every load, so a retry does not add to earlier items.
		tmItem = new ArrayList<TabMenuItem>();
		InputStream in = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			URL mSRC = new URL("http://www.betting-host.example/android/betroid2/Today.php?DeviceId=" + URLEncoder.encode(gi.getDeviceId(context), "euc-kr"));
			in = mSRC.openStream();
			xpp.setInput(in, "euc-kr");
			while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (xpp.getEventType() == XmlPullParser.START_TAG) {
					// Tests each start tag against R0 through R9. The CloseTime and UserMoney
					// checks are simply repeated on every pass, with the same result each time.
					for(int i=0;i<10;i++) {
						if (xpp.getName().equals("CloseTime")) {
							cCloseTime = xpp.getAttributeValue(0);
						}
						if (xpp.getName().equals("UserMoney")) {
							cUserMoney = xpp.getAttributeValue(0);
						}
						if (xpp.getName().equals("R" + Integer.toString(i))) {
							cResult = xpp.getAttributeValue(0);
						}
						if (!cResult.equals("N/C")) {
							// The value must split on "~#" into at least eight fields, in the
							// order away team, home team, three texts and three odds. Fewer fields
							// throw, the catch turns that into "N/C", and the load is reported as
							// failed.
							String[] cTempResult = cResult.split("~#");
							tabMenuItem = new TabMenuItem(cTempResult[0], cTempResult[1], cTempResult[2], cTempResult[3], cTempResult[4], cTempResult[5], cTempResult[6], cTempResult[7]);
				   			tmItem.add(tabMenuItem);
				   			// Resetting to "N/C" stops later passes of the loop from adding the
				   			// same item again.
				   			cResult = "N/C";
				   			cTempResult[0] = "N/C";
				   			cTempResult[1] = "N/C";
				   			cTempResult[2] = "N/C";
				   			cTempResult[3] = "N/C";
				   			cTempResult[4] = "N/C";
				   			cTempResult[5] = "N/C";
				   			cTempResult[6] = "N/C";
				   			cTempResult[7] = "N/C";
						}
					}
				}
				xpp.next();
			}
		} catch(Throwable t) {
			return "N/C";
		} finally {
			// Runs on both paths, so the stream is released after success and after failure.
			GetInfo.closeStream(in);
		}
		// The caller checks this returned close time, not a separate success flag.
		return cCloseTime;
	}
	
	// 서버로 베팅 정보 저장
	public String saving() throws NullPointerException {
		String cResult = "N/C";
		InputStream in = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			// Sends the text of the amount field and SendBettingMessage as they are at the moment
			// the thread runs.
			URL mSRC = new URL("http://www.betting-host.example/android/betroid2/SaveBetting.php?DeviceId=" + URLEncoder.encode(gi.getDeviceId(context), "euc-kr") 
					+ "&Money=" + URLEncoder.encode(today_betting_row_bettingedit.getText().toString(), "euc-kr") + "&BettingMsg=" + URLEncoder.encode(SendBettingMessage, "euc-kr"));
			in = mSRC.openStream();
			xpp.setInput(in, "euc-kr");
			while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (xpp.getEventType() == XmlPullParser.START_TAG) {
					// The loop runs three times, but each pass checks the same tag, so the repeats
					// change nothing.
					for(int i=0;i<3;i++) {					
						if (xpp.getName().equals("UserMoney")) {
							NowMoney = xpp.getAttributeValue(0);
						}
						if (xpp.getName().equals("Result")) {
							cResult = xpp.getAttributeValue(0);
						}
					}
				}
				xpp.next();
			}			
			// If no Result tag arrived, the value is still "N/C", which the thread reports as a
			// network error.
			return cResult;
		} catch(Throwable t) {
		} finally {
			GetInfo.closeStream(in);
		}
		return cResult;
	}
	
	// 경기 View Setting
	public void setWidgetSetting() {
		// New arrays on every rebuild, because setContentView has replaced all the earlier views.
		today_betting_match = new LinearLayout[8];
		today_betting_team = new ImageView[8][2];
		today_betting_text = new TextView[8][3];
		today_betting_radiogroup = new RadioGroup[8];
		today_betting_radio = new RadioButton[8][3];
		
		today_betting_match[0] = (LinearLayout)findViewById(R.id.today_betting_match_0);
		today_betting_match[1] = (LinearLayout)findViewById(R.id.today_betting_match_1);
		today_betting_match[2] = (LinearLayout)findViewById(R.id.today_betting_match_2);
		today_betting_match[3] = (LinearLayout)findViewById(R.id.today_betting_match_3);
		today_betting_match[4] = (LinearLayout)findViewById(R.id.today_betting_match_4);
		today_betting_match[5] = (LinearLayout)findViewById(R.id.today_betting_match_5);
		today_betting_match[6] = (LinearLayout)findViewById(R.id.today_betting_match_6);
		today_betting_match[7] = (LinearLayout)findViewById(R.id.today_betting_match_7);
		
		today_betting_radiogroup[0] = (RadioGroup)findViewById(R.id.today_betting_0_radiogroup);
		today_betting_radiogroup[1] = (RadioGroup)findViewById(R.id.today_betting_1_radiogroup);
		today_betting_radiogroup[2] = (RadioGroup)findViewById(R.id.today_betting_2_radiogroup);
		today_betting_radiogroup[3] = (RadioGroup)findViewById(R.id.today_betting_3_radiogroup);
		today_betting_radiogroup[4] = (RadioGroup)findViewById(R.id.today_betting_4_radiogroup);
		today_betting_radiogroup[5] = (RadioGroup)findViewById(R.id.today_betting_5_radiogroup);
		today_betting_radiogroup[6] = (RadioGroup)findViewById(R.id.today_betting_6_radiogroup);
		today_betting_radiogroup[7] = (RadioGroup)findViewById(R.id.today_betting_7_radiogroup);
		
		for(int i=0;i<8;i++) {
			// One listener serves all eight groups and tells them apart by view id.
			today_betting_radiogroup[i].setOnCheckedChangeListener(CheckChangeListener);
		}
		
		today_betting_team[0][0] = (ImageView)findViewById(R.id.today_betting_0_awayteam);
		today_betting_team[0][1] = (ImageView)findViewById(R.id.today_betting_0_hometeam);
		today_betting_team[1][0] = (ImageView)findViewById(R.id.today_betting_1_awayteam);
		today_betting_team[1][1] = (ImageView)findViewById(R.id.today_betting_1_hometeam);
		today_betting_team[2][0] = (ImageView)findViewById(R.id.today_betting_2_awayteam);
		today_betting_team[2][1] = (ImageView)findViewById(R.id.today_betting_2_hometeam);
		today_betting_team[3][0] = (ImageView)findViewById(R.id.today_betting_3_awayteam);
		today_betting_team[3][1] = (ImageView)findViewById(R.id.today_betting_3_hometeam);
		today_betting_team[4][0] = (ImageView)findViewById(R.id.today_betting_4_awayteam);
		today_betting_team[4][1] = (ImageView)findViewById(R.id.today_betting_4_hometeam);
		today_betting_team[5][0] = (ImageView)findViewById(R.id.today_betting_5_awayteam);
		today_betting_team[5][1] = (ImageView)findViewById(R.id.today_betting_5_hometeam);
		today_betting_team[6][0] = (ImageView)findViewById(R.id.today_betting_6_awayteam);
		today_betting_team[6][1] = (ImageView)findViewById(R.id.today_betting_6_hometeam);
		today_betting_team[7][0] = (ImageView)findViewById(R.id.today_betting_7_awayteam);
		today_betting_team[7][1] = (ImageView)findViewById(R.id.today_betting_7_hometeam);
		
		today_betting_text[0][0] = (TextView)findViewById(R.id.today_betting_0_awaytext);
		today_betting_text[0][1] = (TextView)findViewById(R.id.today_betting_0_drawtext);
		today_betting_text[0][2] = (TextView)findViewById(R.id.today_betting_0_hometext);
		today_betting_text[1][0] = (TextView)findViewById(R.id.today_betting_1_awaytext);
		today_betting_text[1][1] = (TextView)findViewById(R.id.today_betting_1_drawtext);
		today_betting_text[1][2] = (TextView)findViewById(R.id.today_betting_1_hometext);
		today_betting_text[2][0] = (TextView)findViewById(R.id.today_betting_2_awaytext);
		today_betting_text[2][1] = (TextView)findViewById(R.id.today_betting_2_drawtext);
		today_betting_text[2][2] = (TextView)findViewById(R.id.today_betting_2_hometext);
		today_betting_text[3][0] = (TextView)findViewById(R.id.today_betting_3_awaytext);
		today_betting_text[3][1] = (TextView)findViewById(R.id.today_betting_3_drawtext);
		today_betting_text[3][2] = (TextView)findViewById(R.id.today_betting_3_hometext);
		today_betting_text[4][0] = (TextView)findViewById(R.id.today_betting_4_awaytext);
		today_betting_text[4][1] = (TextView)findViewById(R.id.today_betting_4_drawtext);
		today_betting_text[4][2] = (TextView)findViewById(R.id.today_betting_4_hometext);
		today_betting_text[5][0] = (TextView)findViewById(R.id.today_betting_5_awaytext);
		today_betting_text[5][1] = (TextView)findViewById(R.id.today_betting_5_drawtext);
		today_betting_text[5][2] = (TextView)findViewById(R.id.today_betting_5_hometext);
		today_betting_text[6][0] = (TextView)findViewById(R.id.today_betting_6_awaytext);
		today_betting_text[6][1] = (TextView)findViewById(R.id.today_betting_6_drawtext);
		today_betting_text[6][2] = (TextView)findViewById(R.id.today_betting_6_hometext);
		today_betting_text[7][0] = (TextView)findViewById(R.id.today_betting_7_awaytext);
		today_betting_text[7][1] = (TextView)findViewById(R.id.today_betting_7_drawtext);
		today_betting_text[7][2] = (TextView)findViewById(R.id.today_betting_7_hometext);
		
		today_betting_radio[0][0] = (RadioButton)findViewById(R.id.today_betting_0_awayradio);
		today_betting_radio[0][1] = (RadioButton)findViewById(R.id.today_betting_0_drawradio);
		today_betting_radio[0][2] = (RadioButton)findViewById(R.id.today_betting_0_homeradio);
		today_betting_radio[1][0] = (RadioButton)findViewById(R.id.today_betting_1_awayradio);
		today_betting_radio[1][1] = (RadioButton)findViewById(R.id.today_betting_1_drawradio);
		today_betting_radio[1][2] = (RadioButton)findViewById(R.id.today_betting_1_homeradio);
		today_betting_radio[2][0] = (RadioButton)findViewById(R.id.today_betting_2_awayradio);
		today_betting_radio[2][1] = (RadioButton)findViewById(R.id.today_betting_2_drawradio);
		today_betting_radio[2][2] = (RadioButton)findViewById(R.id.today_betting_2_homeradio);
		today_betting_radio[3][0] = (RadioButton)findViewById(R.id.today_betting_3_awayradio);
		today_betting_radio[3][1] = (RadioButton)findViewById(R.id.today_betting_3_drawradio);
		today_betting_radio[3][2] = (RadioButton)findViewById(R.id.today_betting_3_homeradio);
		today_betting_radio[4][0] = (RadioButton)findViewById(R.id.today_betting_4_awayradio);
		today_betting_radio[4][1] = (RadioButton)findViewById(R.id.today_betting_4_drawradio);
		today_betting_radio[4][2] = (RadioButton)findViewById(R.id.today_betting_4_homeradio);
		today_betting_radio[5][0] = (RadioButton)findViewById(R.id.today_betting_5_awayradio);
		today_betting_radio[5][1] = (RadioButton)findViewById(R.id.today_betting_5_drawradio);
		today_betting_radio[5][2] = (RadioButton)findViewById(R.id.today_betting_5_homeradio);
		today_betting_radio[6][0] = (RadioButton)findViewById(R.id.today_betting_6_awayradio);
		today_betting_radio[6][1] = (RadioButton)findViewById(R.id.today_betting_6_drawradio);
		today_betting_radio[6][2] = (RadioButton)findViewById(R.id.today_betting_6_homeradio);
		today_betting_radio[7][0] = (RadioButton)findViewById(R.id.today_betting_7_awayradio);
		today_betting_radio[7][1] = (RadioButton)findViewById(R.id.today_betting_7_drawradio);
		today_betting_radio[7][2] = (RadioButton)findViewById(R.id.today_betting_7_homeradio);

		for (int i=0;i<8;i++) {
			// Every row starts hidden, and setGameView then shows only the rows that have data.
			today_betting_match[i].setVisibility(View.GONE);
		}
		
		for(int i=0;i<tmItem.size();i++) {	
			// A draw price of "0" or "0.00" means no draw can be picked, so that radio is made
			// invisible. It still takes up its place in the row.
			if(tmItem.get(i).Radio[1].equals("0") || tmItem.get(i).Radio[1].equals("0.00")) {
				today_betting_radio[i][1].setVisibility(View.INVISIBLE);
			}
		}

	    // 하단부 베팅내역 View 설정
	    today_betting_row_viewbetting = (LinearLayout)findViewById(R.id.today_betting_row_viewbetting);
	    today_betting_row_viewbetting_text = (TextView)findViewById(R.id.today_betting_row_viewbetting_text);
	    today_betting_row_betting_cancle = (Button)findViewById(R.id.today_betting_row_betting_cancle);
	    today_betting_row_betting_ok = (Button)findViewById(R.id.today_betting_row_betting_ok);
	    today_betting_row_allin_betting_ok = (Button)findViewById(R.id.today_betting_row_allin_betting_ok);
	    today_betting_row_bettingedit = (EditText)findViewById(R.id.today_betting_row_bettingedit);
	    today_betting_betcal = (TextView)findViewById(R.id.today_betting_betcal);
	    today_betting_rate = (TextView)findViewById(R.id.today_betting_rate);
	    today_betting_rate.setText("예상 배당률 [0.00]");
	    today_betting_limitted = (TextView)findViewById(R.id.today_betting_limitted);
	    // The label uses the same minimum that the bet button checks.
	    today_betting_limitted.setText("최소 " + getLimittedGameCount() + " 경기");
	    today_betting_userinfo = (TextView)findViewById(R.id.today_betting_userinfo);
	    // Balance comes from IntroActivity's shared static fields, which the handlers update after
	    // each load or save.
	    today_betting_userinfo.setText(IntroActivity.UserNic + " Ⓜ " + IntroActivity.UserMoney);
	    // Empties the amount field on every rebuild, so the user must enter the amount again after
	    // each bet attempt.
	    today_betting_row_bettingedit.setText("");

	    // 하단부 베팅하기,취소 이벤트 연결
	    today_betting_row_betting_cancle.setOnClickListener(clickBottomButton);
	    today_betting_row_betting_ok.setOnClickListener(clickBottomButton);
	    today_betting_row_allin_betting_ok.setOnClickListener(clickBottomButton);
	}
	
	// 경기 수에 따른 View Setting
	public void setGameView(int Count) {
		// The missing breaks are intended. Entry at case Count falls through to case 1, so rows 0
		// to Count-1 become visible; for example, Count 3 shows rows 2, 1 and 0. A count of 0 or
		// more than 8 shows no rows and hides the bottom bet bar.
		switch(Count) {
			case 8:
				today_betting_match[7].setVisibility(View.VISIBLE);
			case 7:
				today_betting_match[6].setVisibility(View.VISIBLE);
			case 6:
				today_betting_match[5].setVisibility(View.VISIBLE);
			case 5:
				today_betting_match[4].setVisibility(View.VISIBLE);
			case 4:
				today_betting_match[3].setVisibility(View.VISIBLE);
			case 3:
				today_betting_match[2].setVisibility(View.VISIBLE);
			case 2:
				today_betting_match[1].setVisibility(View.VISIBLE);
			case 1:
				today_betting_match[0].setVisibility(View.VISIBLE);
				break;
		default:
			today_betting_row_viewbetting.setVisibility(View.GONE);
			break;
		}
		// Alternates the bottom bar's colours by match count: even counts get a light background
		// with dark text, and odd counts (for example 3) get a dark background with light text.
		if (Count%2==0) {
			today_betting_row_viewbetting.setBackgroundColor(Color.argb(255, 240, 240, 240));
			today_betting_row_viewbetting_text.setTextColor(Color.argb(255, 15, 15, 15));
		} else {
			today_betting_row_viewbetting.setBackgroundColor(Color.argb(255, 15, 15, 15));
			today_betting_row_viewbetting_text.setTextColor(Color.argb(255, 240, 240, 240));
		}
	}
	
	// 팀 로고 이미지 Setting
	public void setTeamImage() {
		for(int i=0;i<tmItem.size();i++) {
			for(int j=0;j<2;j++) {
				// The team value must be numeric. Codes 0–10 select a drawable, and any other
				// number leaves the layout's default image.
				switch(Integer.parseInt(tmItem.get(i).Team[j])) {
					case 0:
						today_betting_team[i][j].setImageResource(R.drawable.team_0);
						break;
					case 1:
						today_betting_team[i][j].setImageResource(R.drawable.team_1);
						break;
					case 2:
						today_betting_team[i][j].setImageResource(R.drawable.team_2);
						break;
					case 3:
						today_betting_team[i][j].setImageResource(R.drawable.team_3);
						break;
					case 4:
						today_betting_team[i][j].setImageResource(R.drawable.team_4);
						break;
					case 5:
						today_betting_team[i][j].setImageResource(R.drawable.team_5);
						break;
					case 6:
						today_betting_team[i][j].setImageResource(R.drawable.team_6);
						break;
					case 7:
						today_betting_team[i][j].setImageResource(R.drawable.team_7);
						break;
					case 8:
						today_betting_team[i][j].setImageResource(R.drawable.team_8);
						break;
					case 9:
						today_betting_team[i][j].setImageResource(R.drawable.team_9);
						break;
					case 10:
						today_betting_team[i][j].setImageResource(R.drawable.team_10);
						break;
					default:
						break;
				}
			}
		}
	}
	
	// 팀 정보 Setting
	public void setTeamContents() {
		// Sized to the current match count. Index i lines up with tmItem index i and view row i.
		nChoiceTeam = new int[tmItem.size()];
		cChoiceTeam = new String[tmItem.size()];
		String[] cRadioText = new String[3];
		cRadioText[0]="원정 승\n ";
		cRadioText[1]="무승부\n ";
		cRadioText[2]="홈 승\n ";
		for(int i=0;i<tmItem.size();i++) {
			nChoiceTeam[i] = -1;	// 유저 선택 팀 초기화
			cChoiceTeam[i] = "";	// 유저 선택 팀 초기화
			for(int j=0;j<3;j++) {
				// The server writes "~@" where a line break should appear in the match text.
				today_betting_text[i][j].setText(tmItem.get(i).Text[j].replaceAll("~@", "\n"));
				// Each radio shows its fixed outcome label followed by the odds string exactly as
				// received.
				today_betting_radio[i][j].setText(cRadioText[j]+tmItem.get(i).Radio[j]);
			}
		}
	}
	
	// 하단부 버튼 이벤트 리스너
	View.OnClickListener clickBottomButton = new View.OnClickListener() {
		// Kept as a field of the listener so the confirmation dialog can read the text built
		// during this click.
		String BettingList = "";

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.today_betting_row_betting_cancle:
				// Cancel resets everything by rebuilding the screen.
				InitialView();
				break;
			case R.id.today_betting_row_allin_betting_ok:
				// Before any save in this session, NowMoney is empty, so all-in uses the balance
				// from loading().
				if (NowMoney.equals("")) {
					today_betting_row_bettingedit.setText(cUserMoney);
				} else {
					today_betting_row_bettingedit.setText(NowMoney);
				}
			// The all-in case has no break, so it falls through into the normal bet checks with
			// the amount it just filled in.
			case R.id.today_betting_row_betting_ok:
				if(!today_betting_row_bettingedit.getText().toString().equals("")) {
					// The amount must be a whole number above zero. Text that is not an integer
					// makes parseLong throw.
					if(Long.parseLong(today_betting_row_bettingedit.getText().toString()) > 0) {
						// For example, with five matches getLimittedGameCount returns 2, so at
						// least two matches must be picked.
						if (CalculaterBetCount() >= getLimittedGameCount()) {
							SendBettingMessage = "";
							// Each match adds a digit equal to its pick plus 1 (0 = no pick, 1 =
							// away, 2 = draw, 3 = home), and zeros pad the code to eight digits.
							// For example, with three matches picked away, none and home, the code
							// is "10300000".
							switch(tmItem.size()) {
							case 1:
								SendBettingMessage = Integer.toString(nChoiceTeam[0]+1) + "0000000";
								BettingList = "A - [ " + cChoiceTeam[0] + " ]\n\n예상 배당률 - [ " + CalculaterRate() + " ]";
								break;
							case 2:
								SendBettingMessage = Integer.toString(nChoiceTeam[0]+1) + Integer.toString(nChoiceTeam[1]+1) + "000000";
								BettingList = "A - [ " + cChoiceTeam[0] + " ]\nB - [ " + cChoiceTeam[1] + " ]\n\n예상 배당률 - [ " + CalculaterRate() + " ]";
								break;
							case 3:
								SendBettingMessage = Integer.toString(nChoiceTeam[0]+1) + Integer.toString(nChoiceTeam[1]+1) + Integer.toString(nChoiceTeam[2]+1) + "00000";
								BettingList = "A - [ " + cChoiceTeam[0] + " ]\nB - [ " + cChoiceTeam[1] + " ]\nC - [ " + cChoiceTeam[2] + " ]\n\n예상 배당률 - [ " + CalculaterRate() + " ]";
								break;
							case 4:
								SendBettingMessage = Integer.toString(nChoiceTeam[0]+1) + Integer.toString(nChoiceTeam[1]+1) + Integer.toString(nChoiceTeam[2]+1) + Integer.toString(nChoiceTeam[3]+1) + "0000";
								BettingList = "A - [ " + cChoiceTeam[0] + " ]\nB - [ " + cChoiceTeam[1] + " ]\nC - [ " + cChoiceTeam[2] + " ]\nD - [ " + cChoiceTeam[3] + " ]\n\n예상 배당률 - [ " + CalculaterRate() + " ]";
								break;
							case 5:
								SendBettingMessage = Integer.toString(nChoiceTeam[0]+1) + Integer.toString(nChoiceTeam[1]+1) + Integer.toString(nChoiceTeam[2]+1) + Integer.toString(nChoiceTeam[3]+1) + Integer.toString(nChoiceTeam[4]+1) + "000";
								BettingList = "A - [ " + cChoiceTeam[0] + " ]\nB - [ " + cChoiceTeam[1] + " ]\nC - [ " + cChoiceTeam[2] + " ]\nD - [ " + cChoiceTeam[3] + " ]\nE - [ " + cChoiceTeam[4] + " ]\n\n예상 배당률 - [ " + CalculaterRate() + " ]";
								break;
							case 6:
								SendBettingMessage = Integer.toString(nChoiceTeam[0]+1) + Integer.toString(nChoiceTeam[1]+1) + Integer.toString(nChoiceTeam[2]+1) + Integer.toString(nChoiceTeam[3]+1) + Integer.toString(nChoiceTeam[4]+1) + Integer.toString(nChoiceTeam[5]+1) + "00";
								BettingList = "A - [ " + cChoiceTeam[0] + " ]\nB - [ " + cChoiceTeam[1] + " ]\nC - [ " + cChoiceTeam[2] + " ]\nD - [ " + cChoiceTeam[3] + " ]\nE - [ " + cChoiceTeam[4] + " ]\nF - [ " + cChoiceTeam[5] + " ]\n\n예상 배당률 - [ " + CalculaterRate() + " ]";
								break;
							case 7:
								SendBettingMessage = Integer.toString(nChoiceTeam[0]+1) + Integer.toString(nChoiceTeam[1]+1) + Integer.toString(nChoiceTeam[2]+1) + Integer.toString(nChoiceTeam[3]+1) + Integer.toString(nChoiceTeam[4]+1) + Integer.toString(nChoiceTeam[5]+1) + Integer.toString(nChoiceTeam[6]+1) + "0";
								BettingList = "A - [ " + cChoiceTeam[0] + " ]\nB - [ " + cChoiceTeam[1] + " ]\nC - [ " + cChoiceTeam[2] + " ]\nD - [ " + cChoiceTeam[3] + " ]\nE - [ " + cChoiceTeam[4] + " ]\nF - [ " + cChoiceTeam[5] + " ]\nG - [ " + cChoiceTeam[6] + " ]\n\n예상 배당률 - [ " + CalculaterRate() + " ]";
								break;
							case 8:
								SendBettingMessage = Integer.toString(nChoiceTeam[0]+1) + Integer.toString(nChoiceTeam[1]+1) + Integer.toString(nChoiceTeam[2]+1) + Integer.toString(nChoiceTeam[3]+1) + Integer.toString(nChoiceTeam[4]+1) + Integer.toString(nChoiceTeam[5]+1) + Integer.toString(nChoiceTeam[6]+1) + Integer.toString(nChoiceTeam[7]+1);
								BettingList = "A - [ " + cChoiceTeam[0] + " ]\nB - [ " + cChoiceTeam[1] + " ]\nC - [ " + cChoiceTeam[2] + " ]\nD - [ " + cChoiceTeam[3] + " ]\nE - [ " + cChoiceTeam[4] + " ]\nF - [ " + cChoiceTeam[5] + " ]\nG - [ " + cChoiceTeam[6] + " ]\nH - [ " + cChoiceTeam[7] + " ]\n\n예상 배당률 - [ " + CalculaterRate() + " ]";
								break;
							default:
								break;
							}
							// The bet is sent only after the user confirms in this summary dialog.
							new AlertDialog.Builder(ViewTodayBettingActivity.this)
							.setTitle("베팅 내역 확인")
							.setMessage(BettingList)
							.setNegativeButton("취소", null)
							.setPositiveButton("확인", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// The guard blocks a second save thread while one is still
									// running; the saving handler clears it.
									if(!ButtonCLK) {
										ButtonCLK = true;
										progress = ProgressDialog.show(ViewTodayBettingActivity.this, "알림", "데이터 수신중...", true);
										savingTodayBettingThread = new SavingTodayBettingThread();
										savingTodayBettingThread.setDaemon(true);
										savingTodayBettingThread.start();
									}
								}
							}).show();
						} else {
							Toast.makeText(ViewTodayBettingActivity.this, "최소 " + getLimittedGameCount() + " 게임 이상 베팅 해야 합니다", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(ViewTodayBettingActivity.this, "베팅 금액이 너무 작습니다.", Toast.LENGTH_SHORT).show();
						// Only this branch clears the field; an amount that passed this check but
						// had too few picks is kept.
						today_betting_row_bettingedit.setText("");
					}
				} else {
					Toast.makeText(ViewTodayBettingActivity.this, "베팅 금액을 입력 해 주세요.", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
		
	// 게임 선택 수에 따른 예상 배당률 반환
	public String CalculaterRate() {
		// Multiplies the odds of each picked outcome. Unpicked matches count as 1, so they leave
		// the product unchanged.
		float[] nResult = new float[nChoiceTeam.length];
		float tResult = 1;
		for(int i=0;i<nChoiceTeam.length;i++) {
			switch(nChoiceTeam[i]) {
			case 0:
				// Every pick code has its own case, so the odds string for that column must parse
				// as a float.
				nResult[i] = Float.parseFloat(tmItem.get(i).Radio[0]);
				break;
			case 1:
				nResult[i] = Float.parseFloat(tmItem.get(i).Radio[1]);
				break;
			case 2:
				nResult[i] = Float.parseFloat(tmItem.get(i).Radio[2]);
				break;
			default:
				nResult[i] = 1;				
				break;
			}
			// For example, picks with odds 1.50 and 2.00 and one unpicked match give 1.50 × 2.00 ×
			// 1 = 3.00.
			tResult = tResult * nResult[i];
		}
		// Shown and sent to the confirmation dialog with two decimals.
		return String.format("%.2f", tResult);
	}
	
    // 라디오 셋팅이됬을경우
    RadioGroup.OnCheckedChangeListener CheckChangeListener = new RadioGroup.OnCheckedChangeListener() {
		// Index i in this table and in RadioButtonItem is the match row, and j is the column
		// (away, draw, home), the same indexing the view arrays use.
		int[] RadioGroupItem = {R.id.today_betting_0_radiogroup, R.id.today_betting_1_radiogroup, R.id.today_betting_2_radiogroup, R.id.today_betting_3_radiogroup,
			R.id.today_betting_4_radiogroup, R.id.today_betting_5_radiogroup, R.id.today_betting_6_radiogroup, R.id.today_betting_7_radiogroup};		
		int[][] RadioButtonItem = {{R.id.today_betting_0_awayradio, R.id.today_betting_0_drawradio, R.id.today_betting_0_homeradio},
				   				   {R.id.today_betting_1_awayradio, R.id.today_betting_1_drawradio, R.id.today_betting_1_homeradio},
				   				   {R.id.today_betting_2_awayradio, R.id.today_betting_2_drawradio, R.id.today_betting_2_homeradio},
				   				   {R.id.today_betting_3_awayradio, R.id.today_betting_3_drawradio, R.id.today_betting_3_homeradio},
				   				   {R.id.today_betting_4_awayradio, R.id.today_betting_4_drawradio, R.id.today_betting_4_homeradio},
				   				   {R.id.today_betting_5_awayradio, R.id.today_betting_5_drawradio, R.id.today_betting_5_homeradio},
				   				   {R.id.today_betting_6_awayradio, R.id.today_betting_6_drawradio, R.id.today_betting_6_homeradio},
				   				   {R.id.today_betting_7_awayradio, R.id.today_betting_7_drawradio, R.id.today_betting_7_homeradio}};
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Finds the row of the group that changed and the column of the checked button, and
			// stores j as that match's pick. Only rows inside tmItem.size() are searched.
			for(int i=0;i<tmItem.size();i++) {
				for(int j=0;j<3;j++) {
					if(group.getId() == RadioGroupItem[i]) {
						if(checkedId == RadioButtonItem[i][j]) {
							nChoiceTeam[i] = j;
							switch(j) {
							case 0:
								cChoiceTeam[i] = "원정";
								break;
							case 1:
								cChoiceTeam[i] = "무";
								break;
							case 2:
								cChoiceTeam[i] = "홈";
								break;
							default:
								cChoiceTeam[i] = "";
								break;
							}
						}
					}
				}
			}
			
			// Rebuilds the summary from all stored picks after every change. An unpicked match
			// shows as an empty pair of brackets.
			switch(tmItem.size()) {
				case 1:
					today_betting_betcal.setText("A-[" + cChoiceTeam[0] +"]");
					break;
				case 2:
					today_betting_betcal.setText("A-[" + cChoiceTeam[0] +"] B-[" + cChoiceTeam[1] + "]");
					break;
				case 3:
					today_betting_betcal.setText("A-[" + cChoiceTeam[0] +"] B-[" + cChoiceTeam[1] + "] C-[" + cChoiceTeam[2] + "]");
					break;
				case 4:
					today_betting_betcal.setText("A-[" + cChoiceTeam[0] +"] B-[" + cChoiceTeam[1] + "] C-[" + cChoiceTeam[2] + "] D-[" + cChoiceTeam[3] + "]");
					break;
				case 5:
					today_betting_betcal.setText("A-[" + cChoiceTeam[0] +"] B-[" + cChoiceTeam[1] + "] C-[" + cChoiceTeam[2] + "] D-[" + cChoiceTeam[3] + "] E-[" + cChoiceTeam[4] + "]");
					break;
				case 6:
					today_betting_betcal.setText("A-[" + cChoiceTeam[0] +"] B-[" + cChoiceTeam[1] + "] C-[" + cChoiceTeam[2] + "] D-[" + cChoiceTeam[3] + "] E-[" + cChoiceTeam[4] + "] F-[" + cChoiceTeam[5] + "]");
					break;
				case 7:
					today_betting_betcal.setText("A-[" + cChoiceTeam[0] +"] B-[" + cChoiceTeam[1] + "] C-[" + cChoiceTeam[2] + "] D-[" + cChoiceTeam[3] + "] E-[" + cChoiceTeam[4] + "] F-[" + cChoiceTeam[5] + "] G-[" + cChoiceTeam[6] + "]");
					break;
				case 8:
					today_betting_betcal.setText("A-[" + cChoiceTeam[0] +"] B-[" + cChoiceTeam[1] + "] C-[" + cChoiceTeam[2] + "] D-[" + cChoiceTeam[3] + "] E-[" + cChoiceTeam[4] + "] F-[" + cChoiceTeam[5] + "] G-[" + cChoiceTeam[6] + "] H-[" + cChoiceTeam[7] + "]");
					break;
			}
	    	// The expected odds are recalculated on every change, so the label always matches the
	    	// current picks.
	    	today_betting_rate.setText("예상 배당률 [ " + CalculaterRate() + " ]");
		}
    };

	// 최소 베팅가능 게임 수 반환
	public int getLimittedBettingCount() {
		int result = 1;
		
		// Returns 2 only when there are more than four matches, one more than getLimittedGameCount
		// needs.
		if(tmItem.size()>4) {
			result = 2;
		} else {
			result = 1;
		}
		
		return result;
	}
	
	// 최소 베팅가능 게임 수 반환
	public int getLimittedGameCount() {
		int result = 1;
		
		// More than three matches means at least two picks are required. Up to three matches, one
		// pick is enough.
		if(tmItem.size()>3) {
			result = 2;
		} else {
			result = 1;
		}
		
		return result;
	}
	
	// 현재 선택된 게임수 반환
	public int CalculaterBetCount() {
		int result = 0;
		// Counts only the slots that hold a real pick (0–2). Slots still at -1 are not counted.
		for(int i=0;i<nChoiceTeam.length;i++) {
			switch(nChoiceTeam[i]) {
			case 0:
			case 1:
			case 2:
				result++;
				break;
			default:
				break;
			}
		}
		
		return result;
	}
	
	// 탭메뉴 내용 배열
	class TabMenuItem {
		// [0] - Away Team Icon No [1] - Home Team Icon No
		String Team[] = new String[2];
		// [0] - Away Text [1] - Draw Text [2] - Home Text
		String Text[] = new String[3];
		// [0] - Away Radio [1] - Draw Radio [2] - Home Radio
		String Radio[] = new String[3];
		
		/**
		 * Holds one parsed match, taking its eight values in the order loading() splits them. Team
		 * holds image codes, Text holds the display strings, and Radio holds the odds strings.
		 */
		TabMenuItem(String aAwayTeam, String aHomeTeam, String aAwayText, String aDrawText, String aHomeText, String aAwayRadio, String aDrawRadio, String aHomeRadio) {
			Team[0] = aAwayTeam;
			Team[1] = aHomeTeam;
			Text[0] = aAwayText;
			Text[1] = aDrawText;
			Text[2] = aHomeText;
			Radio[0] = aAwayRadio;
			Radio[1] = aDrawRadio;
			Radio[2] = aHomeRadio;
		}
	}
}
