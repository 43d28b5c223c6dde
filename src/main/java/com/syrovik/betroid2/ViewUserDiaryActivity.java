/*
 * Shows the user's match diary fetched from a remote PHP endpoint, lets the user add, edit or
 * delete entries, and sums up win, draw and loss counts with two win rates. Loading, adding,
 * editing and deleting all take the same path. Request fields are filled, and a UserDiaryThread
 * calls readUserDiary, which sends those fields as query parameters and parses the XML reply into
 * tmItem. The thread then posts 0 or 1 to UserDiaryHandler, which rebuilds the screen or shows a
 * network error on the UI thread. readUserDiary clears the request fields after every request, and
 * ButtonCLK blocks a second request while one is running.
 */
package com.syrovik.betroid2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ViewUserDiaryActivity extends Activity {
	
	/**
	 * Built in the handler from patthern, so rates show three decimals; for example 0.6666 is
	 * shown as "0.667".
	 */
	DecimalFormat decimalformat;
	GetInfo gi = new GetInfo();
	Context context;
	ProgressDialog progress;
	
	String patthern = "0.000";
	String cUSER_Contents = "";
	/**
	 * Holds the WriteDate of the entry picked for delete or edit and is sent as
	 * DelRequsetPosition; it goes back to empty after each request and on cancel.
	 */
	String cDelRequsetPosition = "";
	
	// 기록을 추가하기 위해서, 또는 기록을 수정하기 위해서 쓰는 변수
	String ViewDate = "";				// 몇년 몇월 몇일 결과
	String ViewAway = "";				// 우리 팀
	String ViewHome = "";				// 상대 팀
	String ViewResult = "";				// 승무패 저장
	String ViewMemo = "";				// 선택사항
	String WriteDate = "";				// 수정할 기록의 작성일
	
	/**
	 * Recounted from tmItem every time the handler shows a successful load, so they never carry
	 * over between loads.
	 */
	int ViewWinCount = 0;
	int ViewDrawCount = 0;
	int ViewLostCount = 0;
	
	// UserDiaryThread 버튼을 중복클릭 못하게 하기 위해서^^
	boolean ButtonCLK = false;
	/**
	 * Set by readUserDiary on the worker thread and read by the same thread right after, to choose
	 * message 1 (failure) or 0 (success).
	 */
	boolean loadingFailed;

	
	TextView userdiary_record;
	TextView userdiary_drawimport;
	TextView userdiary_drawexcept;
	
	/**
	 * Only assigned in the record dialog listener just before getCurrentDate is called, which
	 * needs it to be non-null.
	 */
	GregorianCalendar today;		// 오늘 날짜 받아 오기 
	
	TabMenuItem tabMenuItem;
	/**
	 * Replaced with a new list at the start of each readUserDiary; the adapter built in the
	 * handler keeps a reference to the list that was current at that moment.
	 */
	ArrayList<TabMenuItem> tmItem;
	
	UserDiaryThread loadingUserDiarythread;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Kept so the worker thread can pass it to gi.getDeviceId when it builds the request.
        context = getBaseContext();
        
        // 팝업창 출력하기~
		progress = ProgressDialog.show(ViewUserDiaryActivity.this, 
				"알림", "데이터 수신중...", true);
		
		// The first load runs with every request field empty.
		loadingUserDiarythread = new UserDiaryThread();				// 변수 초기화
		
		// Daemon, so a pending request does not keep the process alive on exit.
		loadingUserDiarythread.setDaemon(true);
		loadingUserDiarythread.start();
    }
    
    @Override
    protected void onDestroy() {
    	// progress is always assigned in onCreate, so it is non-null here; dismissing it keeps a
    	// dialog from staying tied to a destroyed window.
    	progress.dismiss();
    	super.onDestroy();
    }
	
	// 오늘 날짜 받아오는 메소드
	public int[] getCurrentDate() {
		// Calendar.MONTH counts from zero, hence the +1; March gives 2, which becomes 3.
		// DAY_OF_WEEK is 1 for Sunday through 7 for Saturday.
		int[] currentDate = {today.get(Calendar.YEAR),
							 today.get(Calendar.MONTH)+1,
							 today.get(Calendar.DATE),
							 today.get(Calendar.DAY_OF_WEEK)};
		return currentDate;
	}
	
	// User Diary 조회하기
	public void readUserDiary(String cDeviceId) throws NullPointerException {	
		
		// "N/C" is a marker for "no record waiting to be stored".
		String cResult = "N/C";
		String cTempResult[];
		
		// A fresh list each call. If parsing fails partway, the list keeps the records read so
		// far, but the handler then shows the error instead of the list.
		tmItem = new ArrayList<TabMenuItem>();
		loadingFailed = false;
		InputStream in = null;
		try {
			/* Pull 파싱을 하기 위해 XmlPullParser 생성 */
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			
			// The endpoint receives every pending field, URL-encoded as euc-kr. The device id is
			// appended as-is.
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			
			/* URL에 접속 */	
			String cUrl = "http://www.diary-server.example/android/betroid2/UserBoard/DiaryBoard/UserDiaryView.php?DeviceId=" + 
					cDeviceId +
					"&DelRequsetPosition=" + URLEncoder.encode(cDelRequsetPosition, "euc-kr") +
					"&ViewDate=" + URLEncoder.encode(ViewDate, "euc-kr") + 
					"&ViewAway=" + URLEncoder.encode(ViewAway, "euc-kr") +
					"&ViewHome=" + URLEncoder.encode(ViewHome, "euc-kr") +
					"&ViewMemo=" + URLEncoder.encode(ViewMemo, "euc-kr") +
					"&ViewResult=" + URLEncoder.encode(ViewResult, "euc-kr") +
					"&WriteDate=" + URLEncoder.encode(WriteDate, "euc-kr");
			
			in = new URL(cUrl).openStream();
			// The reply is decoded with the same euc-kr charset used to encode the query.
			xpp.setInput(in,"euc-kr");
			
			/* 다음 태그가 없을 때 END_DOCUMENT가 국환된다. */
			while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) { 
				
				// Only start tags named R0 through R99 produce records, and each such tag adds
				// exactly one; all other tags are passed over.
				if(xpp.getEventType() == XmlPullParser.START_TAG){
					for(int j=0; j < 100; j++) {
						if(xpp.getName().equals("R"+Integer.toString(j))) {
							// The tag's first attribute holds one whole record with its fields
							// joined by "~@".
							cResult = xpp.getAttributeValue(0);
						}
						if(!cResult.equals("N/C")) {
							// For example, "a~@b~@c~@d~@e~@f" splits into six parts: WriteDate,
							// ViewDate, ViewAway, ViewHome, ViewResult, ViewMemo. A record with
							// fewer than six parts throws, which marks the whole load as failed.
							cTempResult = cResult.split("~@");
							
							tabMenuItem = new TabMenuItem(cTempResult[0], cTempResult[1], cTempResult[2],
									cTempResult[3], cTempResult[4], cTempResult[5]);
							
							tmItem.add(tabMenuItem);
							// Resetting to the marker stops the remaining j iterations from adding
							// the same record again.
							cResult = "N/C";
							cTempResult[0] = "N/C";
							cTempResult[1] = "N/C";
							cTempResult[2] = "N/C";
							cTempResult[3] = "N/C";
							cTempResult[4] = "N/C";
							cTempResult[5] = "N/C";
						}
					}
				}
				// Moves to the next parse event; the loop ends when the parser reports
				// END_DOCUMENT.
				xpp.next();
			}
			
		} catch(Throwable e) {
			// Any network, parse or record-format error ends up here and makes the thread post
			// message 1.
			loadingFailed = true;
		} finally {
			GetInfo.closeStream(in);	// 입력스트림을 닭았다.
		}
		
		// 수정할 변수들 초기화 해주기!
		cDelRequsetPosition = "";
		ViewDate = "";				// 몇년 몇월 몇일 결과
		ViewAway = "";				// 우리 팀
		ViewHome = "";				// 상대 팀
		ViewResult = "";			// 승무패 저장
		ViewMemo = "";				// 선택사항
		WriteDate = "";
	}
	
	// onClickListener 이벤트를 관리하기 위한 Listener 
	View.OnClickListener clickUserDiaryBottomMenu = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// The same dialog serves new records and edits; the edit path fills the View fields
			// before calling this listener.
			LinearLayout linear = (LinearLayout) View.inflate(ViewUserDiaryActivity.this, R.layout.fieldrecord, null);
			
			EditText fieldrecord_viewdate = (EditText)linear.findViewById(R.id.fieldrecord_viewdate);
			EditText fieldrecord_viewaway = (EditText)linear.findViewById(R.id.fieldrecord_viewaway);
			EditText fieldrecord_viewhome = (EditText)linear.findViewById(R.id.fieldrecord_viewhome);
			EditText fieldrecord_viewmemo = (EditText)linear.findViewById(R.id.fieldrecord_viewmemo);
			RadioGroup fieldrecord_viewradiogroup = (RadioGroup)linear.findViewById(R.id.fieldrecord_viewradiogroup);
			RadioButton fieldrecord_viewradiowin = (RadioButton)linear.findViewById(R.id.fieldrecord_viewradiowin);
			RadioButton fieldrecord_viewradiodraw = (RadioButton)linear.findViewById(R.id.fieldrecord_viewradiodraw);
			RadioButton fieldrecord_viewradiolost = (RadioButton)linear.findViewById(R.id.fieldrecord_viewradiolost);
			
			today = new GregorianCalendar();
			
            
            // A new record defaults to today's date in the form "Y년 M월 D일"; an edit keeps the
            // stored date.
            if(ViewDate.equals(""))
            	ViewDate = getCurrentDate()[0] + "년 " + getCurrentDate()[1] + "월 " + getCurrentDate()[2] + "일";
            
            fieldrecord_viewdate.setText(ViewDate);
            fieldrecord_viewaway.setText(ViewAway);
            fieldrecord_viewhome.setText(ViewHome);
            fieldrecord_viewmemo.setText(ViewMemo);
            
            // 라디오 버튼 값 조정하기
            if(ViewResult.equals("승"))
            	fieldrecord_viewradiowin.setChecked(true);
            else if(ViewResult.equals("무"))
            	fieldrecord_viewradiodraw.setChecked(true);
            else if(ViewResult.equals("패"))
            	fieldrecord_viewradiolost.setChecked(true);
            else {
            	// An empty or unknown ViewResult leaves all three choices unchecked.
            	fieldrecord_viewradiowin.setChecked(false);
            	fieldrecord_viewradiodraw.setChecked(false);
            	fieldrecord_viewradiolost.setChecked(false);
            }

        	new AlertDialog.Builder(ViewUserDiaryActivity.this)
        	.setTitle("기록 하기")
        	.setView(linear)
        	.setNegativeButton("취소", new DialogInterface.OnClickListener() {
        		// Clearing on cancel stops a later new-record dialog from showing an abandoned
        		// edit's values.
        		public void onClick(DialogInterface dialog, int which) {
        			ViewDate = "";				// 몇년 몇월 몇일 결과
        			ViewAway = "";				// 우리 팀
        			ViewHome = "";				// 상대 팀
        			ViewMemo = "";				// 선택사항
        			ViewResult = "";			// 승무패 저장
        			WriteDate = "";				// 삭제 삽입 구분을 위한 변수
        			cDelRequsetPosition = "";
        		}
            })
        	.setPositiveButton("확인", new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int which) {
        			
        			ViewDate = fieldrecord_viewdate.getText().toString();
                    ViewAway = fieldrecord_viewaway.getText().toString();
                    ViewHome = fieldrecord_viewhome.getText().toString();
                    ViewMemo = fieldrecord_viewmemo.getText().toString();
                    
                    // 라디오 버튼 조회하기
                    int ChoiceRadio = fieldrecord_viewradiogroup.getCheckedRadioButtonId();
                    // If no button is checked, ViewResult keeps its previous value; for a new
                    // record that value is empty, so the check below fails.
                    switch(ChoiceRadio) {
                    	case R.id.fieldrecord_viewradiowin:
                    		ViewResult = "승"; 
                    		break;
                    	case R.id.fieldrecord_viewradiodraw:
                    		ViewResult = "무";
                    		break;
                    	case R.id.fieldrecord_viewradiolost: 
                    		ViewResult = "패"; 
                    		break;
                    }
                    
                  	// All five values, memo included, must be non-empty before anything is sent.
                  	if(!ViewDate.equals("") && !ViewAway.equals("") &&
                  			!ViewHome.equals("") && !ViewResult.equals("") && !ViewMemo.equals("")) {
                  		// 데이터 전송 로딩화면 표시
                  		if(!ButtonCLK) {
	                  		ButtonCLK = true;
	                  		progress = ProgressDialog.show(ViewUserDiaryActivity.this, 
	          					"알림", "데이터 수신중...", true);
	              			
	              			loadingUserDiarythread = new UserDiaryThread();				// 변수 초기화
	              			
	              			loadingUserDiarythread.setDaemon(true);
	              			loadingUserDiarythread.start();
                  		}
                  	} else {
                  		
                  		// The typed values stay in the View fields, so reopening the dialog shows
                  		// them again.
                  		Toast.makeText(ViewUserDiaryActivity.this, 
                  				"빈 곳이 있습니다. 모두 채워주세요.", Toast.LENGTH_SHORT).show();
                  	}
        		}
        	})
        	.show();
		}
	};
	
	/**
	 * Created while the activity is built on the main thread, so handleMessage runs on the UI
	 * thread, where views may be touched.
	 */
	Handler UserDiaryHandler = new Handler() {
	    public void handleMessage(Message msg) {
	    	
	    	// 로딩 팝업창 닫아주기
			progress.dismiss();
			// Clearing the flag here lets the next add, edit or delete start a request.
			ButtonCLK = false;
			
	    	switch(msg.what) {
	    		case 0: 
	    			// The whole layout and its listeners are rebuilt on every successful load.
	    			setContentView(R.layout.userdiary);
	    			
	    			Button userdiary_write = (Button)findViewById(R.id.userdiary_write);
	    			userdiary_write.setOnClickListener(clickUserDiaryBottomMenu);
	    			
	    			userdiary_record = (TextView)findViewById(R.id.userdiary_record);
	    	    	userdiary_drawimport = (TextView)findViewById(R.id.userdiary_drawimport);
	    	    	userdiary_drawexcept = (TextView)findViewById(R.id.userdiary_drawexcept);
	    	    	
	    	    	ViewWinCount = 0;
	    	    	ViewDrawCount = 0;
	    	    	ViewLostCount = 0;
	    	    	
	    			// Results other than the three known values are counted in the total but in
	    			// none of the three counts.
	    			for(int i=0; i < tmItem.size(); i++) {
	    				if(tmItem.get(i).ViewResult.equals("승"))
	    					ViewWinCount++;
	    				else if(tmItem.get(i).ViewResult.equals("무")) 
	    					ViewDrawCount++;	
	    				else if(tmItem.get(i).ViewResult.equals("패"))
	    					ViewLostCount++;
	    			}
	    			
	    			userdiary_record.setText(Html.fromHtml(
	    					"<font color=\"#424542\">" + Integer.toString(tmItem.size()) + " 전  -&nbsp;&nbsp;&nbsp;</font>" +
	    					"<font color=\"#e8540c\">" + Integer.toString(ViewWinCount) + " 승  </font>" +
	    					"<font color=\"#424542\">" + Integer.toString(ViewDrawCount) + " 무  </font>" +
	    					"<font color=\"#424542\">" + Integer.toString(ViewLostCount) + " 패  </font>"));
	    			
	    			decimalformat = new DecimalFormat(patthern);
	    			
	    			// This uses float division. With 3 wins, 1 draw and 2 losses, drawImport is
	    			// 3/6 = 0.500 and drawExcept is 3/5 = 0.600.
	    			double drawImport = ViewWinCount / ((float)ViewWinCount + (float)ViewLostCount + (float)ViewDrawCount);
	    			double drawExcept = ViewWinCount / ((float)ViewWinCount + (float)ViewLostCount);
	    			
	    			// With no wins and no losses, drawExcept would be 0/0 (NaN), so both rates are
	    			// shown as a fixed "0.000"; a draws-only diary also lands here.
	    			if(ViewWinCount == 0 && ViewLostCount == 0) {
	    				userdiary_drawimport.setText(Html.fromHtml(
	    						"<font color=\"#399bc9\">무승부 포함 </font>" + 
	        					"<font color=\"#424542\">[ </font><font color=\"#e8540c\"><b>" + "0.000" + 
	        					"</b></font><font color=\"#424542\"> ] &nbsp;/&nbsp;</font>" + 
	        					"<font color=\"#399bc9\">무승부 제외 </font>" + 
	        					"<font color=\"#424542\">[ </font><font color=\"#e8540c\"><b>" + "0.000" + 
	        					"</b></font><font color=\"#424542\"> ] </font>"));
	    			} else {
	    				userdiary_drawimport.setText(Html.fromHtml(
	    						"<font color=\"#399bc9\">무승부 포함 </font>" + 
	        					"<font color=\"#424542\">[ </font><font color=\"#e8540c\"><b>" + decimalformat.format(drawImport) + 
	        					"</b></font><font color=\"#424542\"> ] &nbsp;/&nbsp;</font>" + 
	        					"<font color=\"#399bc9\">무승부 제외 </font>" + 
	        					"<font color=\"#424542\">[ </font><font color=\"#e8540c\"><b>" + decimalformat.format(drawExcept) + 
	        					"</b></font><font color=\"#424542\"> ] </font>"));
	    			}
	    	    	
	        		ListView userdiary_list = (ListView)findViewById(R.id.userdiary_list);
	    	        // The adapter shares tmItem directly, so the list shows exactly what the last
	    	        // load parsed.
	    	        TabMenuAdapter tabMenuAdapter = new TabMenuAdapter(ViewUserDiaryActivity.this, R.layout.userdiary_row, tmItem);
	    	        userdiary_list.setAdapter(tabMenuAdapter);
	    	        
	    	        break;
	    		case 1: 
	    			// The dialog cannot be cancelled; its only button closes the activity.
	    			new AlertDialog.Builder(ViewUserDiaryActivity.this)
	    			.setMessage("네트워크 상태가 원활하지 못합니다.\n확인해주세요.")
	    			.setCancelable(false)
	    			.setPositiveButton("확인", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int whichButton){
	    					finish();
	    				}
	    			})
	    			.show();
	    	    	break;
	    	}
	    }
	};
	
	
	/**
	 * Steps must run in this order: readUserDiary sets tmItem and loadingFailed before the message
	 * is sent, and the handler reads both.
	 */
	class UserDiaryThread extends Thread {
		public void run() {
			readUserDiary(gi.getDeviceId(context));							// 1. 로딩하기
			UserDiaryHandler.sendEmptyMessage(loadingFailed ? 1 : 0);	// 2. 핸들러에게 메시지를 보내서 UI업데이트
		}
	}
	
	class TabMenuAdapter extends BaseAdapter 
	{		
		Context mContext;
		LayoutInflater Inflater;
		ArrayList<TabMenuItem> arSrc;
		int layout;
		
		public TabMenuAdapter(Context context, int alayout, ArrayList<TabMenuItem> aarSrc) 
		{
			mContext = context;
			Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			arSrc = aarSrc;
			layout = alayout;
		}

		public int getCount() 
		{
			// ArrayList의 size()
			return arSrc.size();
		}
		
		/**
		 * Returns the entry's WriteDate, the value this code uses to identify an entry for edit
		 * and delete.
		 */
		public String getItem(int position) 
		{
			// position 위치 항목의 WriteDate 얻어오기
			return arSrc.get(position).WriteDate;
		}
		
		public long getItemId(int position) 
		{
			// position["0~.."]을 그대로 반환
			return position;
		}
		
		/**
		 * These are overwritten on every getView call; the click handlers below use the captured
		 * pos and never these fields.
		 */
		LinearLayout userboard_background;
		TextView userboard_row_date;
		TextView userboard_row_contents;
		TextView userboard_row_delete;
		TextView userboard_row_memo;
		
		/**
		 * Views are reused, and every call sets their text again and replaces the delete view's
		 * click listener, so a reused row never shows data from another position.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			final int pos = position;
			
			// ListView에서 처음 몇 개 아이템을 만들 때만 실행 되고, 나머지는 만들어진 놈을 돌려 돌려 돌려막기 한다.
			if (convertView == null) 
			{
				// 그래서 아이템이 처음으로 만들어졌다면, XML에서 lLayout 의 설계도면대로! parent정보로 하여 인플레이션 시켜서 뷰(convertView)를 만들어준다.
				convertView = Inflater.inflate(layout, parent, false);
			} 

			// convertView로 부터 각 뷰들을 얻어온다. 
			userboard_background = (LinearLayout) convertView.findViewById(R.id.userboard_background);
			userboard_row_date = (TextView) convertView.findViewById(R.id.userboard_row_date);
			userboard_row_contents = (TextView) convertView.findViewById(R.id.userboard_row_contents);
			userboard_row_delete = (TextView) convertView.findViewById(R.id.userboard_row_delete);
			userboard_row_memo = (TextView) convertView.findViewById(R.id.userboard_row_memo);

			// 그런 후 위에서 만든 값들을 변수에 담아 둔다.	
			userboard_row_date.setText(Html.fromHtml(
					"<font color=\"#424542\">" + arSrc.get(position).ViewDate + "</font>"));
			
			// The img tag's src carries the result text, which ImageGetter maps to a picture.
			String MadeContents = "<font color=\"#399bc9\">" + arSrc.get(position).ViewAway + 
					"</font><font color=\"#424542\">&nbsp;&nbsp; vs &nbsp;&nbsp;</font>" + 
					"<font color=\"#399bc9\">" + arSrc.get(position).ViewHome + 
					"&nbsp;&nbsp;</font><font color=\"#424542\"> | &nbsp;&nbsp;</font>" +
					"<img src=\"" + arSrc.get(position).ViewResult + "\"/>";
			
			// Html passes each img src to ImageGetter.getDrawable to get the image drawn inline.
			userboard_row_contents.setText(Html.fromHtml(MadeContents, new ImageGetter(), null));
			userboard_row_memo.setText(arSrc.get(position).ViewMemo);
			
			// 항목을 누르면 수정/삭제 선택창을 띄운다.
			userboard_row_delete.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
	                new AlertDialog.Builder(ViewUserDiaryActivity.this) 
	                	.setTitle("선택하세요") 
	                	.setNegativeButton("취소", null)
	                	.setNeutralButton("수정", new DialogInterface.OnClickListener()	{
							public void onClick(DialogInterface dialog,	int whichButton) {
								// An edit copies the entry into the pending fields and sets both
								// WriteDate and cDelRequsetPosition to its WriteDate. It then
								// reopens the record dialog; that listener never uses its View
								// argument.
								ViewAway = arSrc.get(pos).ViewAway;
								ViewHome = arSrc.get(pos).ViewHome;
								ViewDate = arSrc.get(pos).ViewDate;
								ViewMemo = arSrc.get(pos).ViewMemo;
								ViewResult = arSrc.get(pos).ViewResult;
								WriteDate = arSrc.get(pos).WriteDate;
								cDelRequsetPosition = arSrc.get(pos).WriteDate;
								
								clickUserDiaryBottomMenu.onClick(userdiary_record);
							}
	                	}) 
	                	.setPositiveButton("삭제", new DialogInterface.OnClickListener() { 
	                		public void onClick(DialogInterface dialog, int whichButton) { 
	                			// A delete sends only DelRequsetPosition; the other request fields
	                			// are empty unless a previous dialog's values were left behind.
	                			cDelRequsetPosition = arSrc.get(pos).WriteDate;
	                			// 데이터 전송 로딩화면 표시
	                			if(!ButtonCLK) {
	                				ButtonCLK = true;
	                				progress = ProgressDialog.show(ViewUserDiaryActivity.this, 
	                						"알림", "데이터 수신중...", true);
	                				
	                				loadingUserDiarythread = new UserDiaryThread();	// 값을 저장할 Thread 클래스 선언
	                				
	                				loadingUserDiarythread.setDaemon(true);
	                				loadingUserDiarythread.start();
	                			}
	                		} 
	                	})
	                	.show();
				}
			});
			
			return convertView;
		}
	}
	
	// 다이어리 기록 아이템
	class TabMenuItem {
		/**
		 * Filled from the first part of the server record; this value is sent back to the server
		 * to identify the entry when it is deleted or edited.
		 */
		String WriteDate;
		String ViewDate;
		String ViewAway;
		String ViewHome;
		String ViewResult;
		String ViewMemo;
		
	    TabMenuItem(String aDate, String aViewDate, String aViewAway, 
	    		String aViewHome, String aViewResult, String aViewMemo) 
	    {
	    	WriteDate = aDate;
	    	ViewDate = aViewDate;
	    	ViewAway = aViewAway;
	    	ViewHome = aViewHome;
	    	ViewResult = aViewResult;
	    	ViewMemo = aViewMemo;
	    }
	}
	
	// 승무패 결과에 맞는 이미지를 돌려주는 ImageGetter
	public class ImageGetter implements Html.ImageGetter {
		/**
		 * Maps the three result strings to their images; any other source gets the app icon.
		 */
		public Drawable getDrawable(String source) 
		{ 
			int id; 
			
			if (source.equals("승")) { //result
				id = R.drawable.img_win; 
				
			} else if (source.equals("무")) { 
				id = R.drawable.img_draw; 
				
			} else if (source.equals("패")) { 
				id = R.drawable.img_lost;
				
			} else { 
				id = R.drawable.icon;
			} 
			
			Drawable d = getResources().getDrawable(id); 
			// Fixed bounds of 27 by 22 pixels set the size at which Html draws the image.
			d.setBounds(0, 0, 27, 22); 
			
			return d; 
		} 
	}
}
