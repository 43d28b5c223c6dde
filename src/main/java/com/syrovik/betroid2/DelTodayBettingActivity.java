/*
 * Shows the user's bets for today and lets them cancel one. onCreate starts LoadingUserBoardThread
 * behind a progress dialog, and its run calls loading(). loading() first requests DelBetting.php
 * with the device id and any pending cancel key, collecting bet rows and the new balance, then
 * fetches Today.php for the matchups and odds. The returned result code becomes a handler message;
 * the handler, on the UI thread, updates IntroActivity.UserMoney where needed, may show an alert,
 * and rebuilds the screen through InitialView. Confirming a row's cancel text stores that row's
 * key and reruns the same thread, so cancel and reload share one round trip.
 */
package com.syrovik.betroid2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class DelTodayBettingActivity extends Activity{
	
	ArrayList<TabMenuItem> tmItem;
	TabMenuAdapter tabMenuAdapter;
	TabMenuItem tabMenuItem;
	
	Context context;
	ListView userrank_listview;
	ProgressDialog progress;
	LoadingUserBoardThread loadingUserBoardThread;
	
	TextView del_today_betting_userinfo;
	
	GetInfo gi;
	
	/**
	 * Key of the bet to cancel, sent with the next DelBetting request; loading clears it once the
	 * request is opened, so a plain reload sends an empty value.
	 */
	String cDelRequsetPosition = "";
	
	/**
	 * Balance read from the UserMoney tag; the handler copies it into IntroActivity.UserMoney for
	 * result codes 0, 1 and 3.
	 */
	String NowMoney = "";
	/**
	 * getTeam holds two labels per game (index i*2 away, i*2+1 home) and getWinRate three odds per
	 * game (i*3 away win, i*3+1 draw, i*3+2 home win).
	 */
	String[] getTeam = new String[20];
	float[] getWinRate = new float[24];
	/**
	 * Running product of odds for one row in getView; it is a field, so getView resets it to 1
	 * after each row.
	 */
	float tResult = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("오늘 베팅 내역  - Betroid");
		progress = ProgressDialog.show(DelTodayBettingActivity.this,"알림","데이터 수신중...",true);
		context = getBaseContext();
		gi = new GetInfo();
		loadingUserBoardThread = new LoadingUserBoardThread();
		loadingUserBoardThread.setDaemon(true);
		loadingUserBoardThread.start();
	}
	
	@Override
	protected void onDestroy() {
		progress.dismiss();
		super.onDestroy();
	}

	/**
	 * Set when a cancel is confirmed and cleared when the handler receives the result, so a second
	 * confirm cannot start another thread meanwhile.
	 */
	boolean ButtonCLK = false;
	/**
	 * Must run after loading has replaced tmItem, because the new adapter binds to whatever list
	 * tmItem holds at this moment; every handler result rebuilds the whole layout.
	 */
	public void InitialView(){
		setContentView(R.layout.del_today_betting);
		del_today_betting_userinfo = (TextView) findViewById(R.id.del_today_betting_userinfo);
		del_today_betting_userinfo.setText(IntroActivity.UserNic + " ( " +IntroActivity.UserId+ " ) ⓜ " + IntroActivity.UserMoney);
		userrank_listview = (ListView)findViewById(R.id.del_today_betting_listview);
		tabMenuAdapter = new TabMenuAdapter(this, R.layout.userboard_row, tmItem);
		userrank_listview.setAdapter(tabMenuAdapter);
	}
	
	Handler LoadingUserBoardHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			progress.dismiss();
			ButtonCLK = false;
			// Codes 0 and 1 are a plain refresh, 2 means the cancel was refused after the
			// deadline, 3 means the cancel succeeded, and 4 covers every other result.
			switch(msg.what){
			case 0:
			case 1:
				IntroActivity.UserMoney = NowMoney;
				InitialView();
				break;
			case 2:
				new AlertDialog.Builder(DelTodayBettingActivity.this)
				.setTitle("알림 - 베팅 취소 실패")
				.setMessage("베팅 마감 시간 이후에는 취소 할 수 없습니다.")
				.setNegativeButton("확 인", null)
				.show();
				InitialView();
				break;
			case 3:
				IntroActivity.UserMoney = NowMoney;
				new AlertDialog.Builder(DelTodayBettingActivity.this)
				.setTitle("알림 - 베팅 취소 성공")
				.setMessage("머니도 베팅 이전으로 복귀 되었습니다.")
				.setNegativeButton("확 인", null)
				.show();
				InitialView();
				break;
			case 4:
				new AlertDialog.Builder(DelTodayBettingActivity.this)
				.setTitle("알림")
				.setMessage("네트워크 상태가 좋지 않습니다.\n지속적으로 나타나는 경우\n운영자에게 알려주세요.")
				.setNegativeButton("확 인", null)
				.show();
				InitialView();
				break;
			}
		}
	};
	
	class LoadingUserBoardThread extends Thread{
		@Override
		public void run() {
			// The code is the Result tag's value, or "N/C" when that tag never arrived or the
			// request failed, which maps to message 4.
			String cResult = loading();
			if(cResult.equals("F")){
				LoadingUserBoardHandler.sendEmptyMessage(0);
			}else if(cResult.equals("L")){
				LoadingUserBoardHandler.sendEmptyMessage(1);
			}else if(cResult.equals("T")){//취소 실패
				LoadingUserBoardHandler.sendEmptyMessage(2);
			}else if(cResult.equals("S")){// 취소 성공
				LoadingUserBoardHandler.sendEmptyMessage(3);
			}else{
				LoadingUserBoardHandler.sendEmptyMessage(4);
			}
		}
	}
	
	/**
	 * Runs on the worker thread; any Throwable in either request is swallowed, leaving whatever
	 * was parsed before the failure.
	 */
	public String loading()  throws NullPointerException {
		String cResult = "N/C";
		String sResult = "N/C";
		URL mSRC;
		String[] cTempResult = null;
		InputStream in = null;
		XmlPullParserFactory factory;
		XmlPullParser xpp;

		// A fresh list per call drops rows from the previous load; InitialView later hands this
		// new list to a new adapter.
		tmItem = new ArrayList<TabMenuItem>();

		try {
			factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			xpp = factory.newPullParser();
			mSRC = new URL("http://www.sports-host.example/android/betroid2/DelBetting.php?DeviceId="+URLEncoder.encode(gi.getDeviceId(context), "euc-kr")+"&DelRequsetPosition="+URLEncoder.encode(cDelRequsetPosition, "euc-kr"));
			in = mSRC.openStream();
			xpp.setInput(in, "euc-kr");
			int eventType = xpp.getEventType(); 
			// Cleared right after the request is opened so later reloads without a confirmed
			// cancel do not resend it.
			cDelRequsetPosition = "";
			while (eventType != xpp.END_DOCUMENT) {
				if (eventType == xpp.START_TAG) {
					// parsing plz...
					for (int i = 0; i < 100; i++) {
						// Bet rows arrive as tags R0 to R99 whose first attribute is
						// "date~@money~@selection~@key", matching TabMenuItem's constructor order.
						if (xpp.getName().equals("R" + Integer.toString(i))) {
							cResult = xpp.getAttributeValue(0);
						}
						if (xpp.getName().equals("UserMoney")) {
							NowMoney = xpp.getAttributeValue(0);
						}
						if (xpp.getName().equals("Result")) {
							sResult = xpp.getAttributeValue(0);
						}
						// After a row is added, cResult is reset to "N/C" so the remaining loop
						// iterations on the same tag do not add it again.
						if (!cResult.equals("N/C")) {
							cTempResult = cResult.split("~@");
							tabMenuItem = new TabMenuItem(cTempResult[0],
									cTempResult[1], cTempResult[2],cTempResult[3]);
							tmItem.add(tabMenuItem);
							cResult = "N/C";
							cTempResult[0] = "N/C";
							cTempResult[1] = "N/C";
							cTempResult[2] = "N/C";
						}
					}
				}
				eventType = xpp.next();
			}
		} catch (Throwable t) {
		} finally {
			GetInfo.closeStream(in);
		}
		
		
   		try {
			factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			xpp = factory.newPullParser();
			mSRC = new URL("http://www.sports-host.example/android/betroid2/Today.php");
			in = mSRC.openStream();
			xpp.setInput(in, "euc-kr");
			int eventType = xpp.getEventType(); 
			while(eventType != xpp.END_DOCUMENT){
	            if(eventType == xpp.START_TAG){
	                // parsing plz...
	    			for(int i=0;i<10;i++){
						if(xpp.getName().equals("R"+Integer.toString(i))){						
							cResult = xpp.getAttributeValue(0);
						}

						if(!cResult.equals("N/C")){
							// Today rows split on "~#": fields 0 and 1 are team codes, fields 5 to
							// 7 the three odds; for R2 the teams go to getTeam[4] and [5] and the
							// odds to getWinRate[6] to [8].
							cTempResult = cResult.split("~#");
							getTeam[i*2+0] = cTempResult[0];
							getTeam[i*2+1] = cTempResult[1];
							
							getWinRate[i*3+0] = Float.parseFloat(cTempResult[5]);
							getWinRate[i*3+1] = Float.parseFloat(cTempResult[6]);
							getWinRate[i*3+2] = Float.parseFloat(cTempResult[7]);
							cResult = "N/C";
						}
					}
	            }
	            eventType = xpp.next();
	        }
		} catch (Throwable t) {
		} finally {
			GetInfo.closeStream(in);
		}
   		
   		// Converts the first 16 team codes (eight games) to display labels; -1 means no game,
   		// while 0 and any unknown code get the no-information label.
   		for(int i =0; i<16; i++){
   			if(getTeam[i] != null){
   	   			switch (Integer.parseInt(getTeam[i])) {
   	   			
   	   			case -1:
   	   				getTeam[i] = "경기없음";
   	   				break;
   	   			case 0:
   	   				getTeam[i] = "정보없음";
   	   				break;
   	   			case 1:
   	   				getTeam[i] = "S K ";
   	   				break;
   	   			case 2:
   	   				getTeam[i] = "삼성";
   	   				break;
   	   			case 3:
   	   				getTeam[i] = "두산";
   	   				break;
   	   			case 4:
   	   				getTeam[i] = "롯데";
   	   				break;
   	   			case 5:
   	   				getTeam[i] = "L G ";
   	   				break;
   	   			case 6:
   	   				getTeam[i] = "기아";
   	   				break;
   	   			case 7:
   	   				getTeam[i] = "넥센";
   	   				break;
   	   			case 8:
   	   				getTeam[i] = "한화";
   	   				break;
   	   			case 9:
   	   				getTeam[i] = "동군";
   	   				break;			
   	   			case 10:
   	   				getTeam[i] = "서군";
   	   				break;
   	   			default:
   	   				getTeam[i] = "정보없음";
   	   				break;
   	   			}
   	   			}
   		}
   		
		return sResult;
	}
	
	class TabMenuAdapter extends BaseAdapter {
		Context mContext;
		LayoutInflater Inflater;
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
			return arSrc.size();
		}

		/**
		 * Returns the row's date string rather than the item object.
		 */
		public String getItem(int position) {
			return arSrc.get(position).WriteDate;
		}

		public long getItemId(int position) {
			return position;
		}

		TextView userboard_row_name, userboard_row_date, userboard_row_contents,userboard_row_delete;

		public View getView(int position, View convertView, ViewGroup parent) {
			final int pos = position;
			if (convertView == null) {
				convertView = Inflater.inflate(layout, parent, false);
			}

			userboard_row_name = (TextView) convertView
					.findViewById(R.id.userboard_row_name);
			// The name column of the shared row layout is hidden in this list.
			userboard_row_name.setVisibility(View.INVISIBLE);
			userboard_row_date = (TextView) convertView
					.findViewById(R.id.userboard_row_date);
			userboard_row_contents = (TextView) convertView
					.findViewById(R.id.userboard_row_contents);
			userboard_row_delete = (TextView) convertView
					.findViewById(R.id.userboard_row_delete);
			userboard_row_delete.setText("취소 요청");
			
			userboard_row_date.setText(arSrc.get(position).WriteDate);
			
			// The selection is an 8-digit number, one digit per game from the most significant: 1
			// away win, 2 draw, 3 home win, anything else no pick. For 10300000, game 0 is an away
			// win and game 2 a home win, so the odds are getWinRate[0] * getWinRate[8].
			int SelectedBetting = Integer.parseInt(arSrc.get(position).WriteUserContents);
			int[] nSelectedItem = new int[8];
			String[] cSelectedItem = {"","","","","","","",""};
			String[] cItemName = { // 대진표 정보.
					("\n\t" + getTeam[0] + "(원) vs " + getTeam[1] + "(홈) = \t"),
					("\n\t" + getTeam[2] + "(원) vs " + getTeam[3] + "(홈) = \t"),
					("\n\t" + getTeam[4] + "(원) vs " + getTeam[5] + "(홈) = \t"),
					("\n\t" + getTeam[6] + "(원) vs " + getTeam[7] + "(홈) = \t"),
					("\n\t" + getTeam[8] + "(원) vs " + getTeam[9] + "(홈) = \t"),
					("\n\t" + getTeam[10] + "(원) vs " + getTeam[11] + "(홈) = \t"),
					("\n\t" + getTeam[12] + "(원) vs " + getTeam[13] + "(홈) = \t"),
					("\n\t" + getTeam[14] + "(원) vs " + getTeam[15] + "(홈) = \t") };
			
			nSelectedItem[0] = SelectedBetting/10000000;
			nSelectedItem[1] = (SelectedBetting/1000000)%10;
			nSelectedItem[2] = (SelectedBetting/100000)%10;
			nSelectedItem[3] = (SelectedBetting/10000)%10;
			nSelectedItem[4] = (SelectedBetting/1000)%10;
			nSelectedItem[5] = (SelectedBetting/100)%10;
			nSelectedItem[6] = (SelectedBetting/10)%10;
			nSelectedItem[7] = (SelectedBetting/1)%10;
			
			for(int i=0; i<8; i++){
				switch(nSelectedItem[i]){
				case 1: cSelectedItem[i] = cItemName[i] + "원정팀   승"; tResult *= getWinRate[(i*3)+0]; break;
				case 2: cSelectedItem[i] = cItemName[i] + "무   승   부"; tResult *= getWinRate[(i*3)+1]; break;
				case 3: cSelectedItem[i] = cItemName[i] + "홈   팀   승"; tResult *= getWinRate[(i*3)+2]; break;
				default: tResult *= 1; break;
				}
			}
			// Two decimals for display, then the shared product is reset so the next row starts
			// from 1.
			String result = String.format("%.2f",tResult);// 배당률
			tResult = 1;
			
			String BettingContents =
					(cSelectedItem[0]+
					cSelectedItem[1]+
					cSelectedItem[2]+
					cSelectedItem[3]+
					cSelectedItem[4]+
					cSelectedItem[5]+
					cSelectedItem[6]+
					cSelectedItem[7]
					);
						
			userboard_row_contents.setText("베팅 금액 - [ "+arSrc.get(position).BettingMoney +" ]"+"\t배당률 - [ "+  result +  " ]"+
			"\n베팅 내용"+BettingContents);
		
			userboard_row_delete.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// pos is the row index captured at bind time, so the key sent belongs to the
					// row whose cancel text was pressed.
					cDelRequsetPosition = arSrc.get(pos).WriteTimeFile;
					 new  AlertDialog.Builder(DelTodayBettingActivity.this )
		             .setTitle("취소 요청하시겠습니까?")  
		             .setMessage("취소 요청 시 바로 취소 됩니다.")  
		             .setNegativeButton("취소",null)  
		             .setPositiveButton("확인", new DialogInterface.OnClickListener() {
		                     public void  onClick(DialogInterface  dialog, int whichButton)   
			                     {
		                    	 // Ignores a confirm while a cancel request is already in flight.
		                    	 if(!ButtonCLK){
									ButtonCLK = true;
									progress = ProgressDialog.show(DelTodayBettingActivity.this,"알림","데이터 수신중...",true);
									loadingUserBoardThread = new LoadingUserBoardThread();
									loadingUserBoardThread.setDaemon(true);
									loadingUserBoardThread.start();
								}
			                     } }).show();

				}
			});

			return convertView;
		}
	}

	/**
	 * Plain holder for one bet row; WriteTimeFile is the key sent back to cancel that bet.
	 */
	class TabMenuItem {
		String  BettingMoney, WriteDate, WriteUserContents,WriteTimeFile;
		TabMenuItem(String aDate, String aBettingMoney, String aWriteUserContents,
				String aWriteTimeFile) {
			WriteDate = aDate;
			BettingMoney = aBettingMoney;
			WriteUserContents = aWriteUserContents;
			WriteTimeFile = aWriteTimeFile;
		}
	}
	
}
