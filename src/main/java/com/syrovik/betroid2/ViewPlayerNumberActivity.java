/*
 * Shows a chosen team's list of player numbers and lets the user change the player filed under one
 * number. A team dialog at start feeds the spinner. Each spinner selection starts
 * LoadingPlayerNumberThread, which calls loading on a background thread to fetch and parse an XML
 * list into tmItem. It then posts to LoadingPlayerNumberHandler, so changeContents rebuilds the
 * list and dismisses the shared progress dialog on the main thread. Editing a row fills cPlayerId,
 * cPlayerPosition and cPlayerName and starts the same thread; loading sends these fields with the
 * request and clears them afterwards, so later loads carry empty edit fields.
 */
package com.syrovik.betroid2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ViewPlayerNumberActivity extends Activity {
	
	/**
	 * loading assigns a new list rather than clearing the old one, so an adapter already showing
	 * the previous list keeps it unchanged until changeContents swaps in the new one.
	 */
	ArrayList<TabMenuItem> tmItem;
	TabMenuItem tabMenuItem;
	
	ArrayList<String> SpItem;
	ArrayAdapter<String> SpAdapter;
	ArrayList<String> PLItem;
	ArrayAdapter<String> PLAdapter;
	
	Spinner playernumber_title;
	ListView playernumber_listview;
	
	Context context;
	
	LoadingPlayerNumberThread loadingPlayerNumberThread;
	GetInfo gi = new GetInfo();
	boolean loadingFailed;
	
	/**
	 * Pending edit values sent as query parameters on the next load; only the edit popup sets
	 * them, and loading resets them to empty when it finishes.
	 */
	String cUserId = "";
	String cPlayerId = "";
	String cPlayerPosition = "";
	String cPlayerName = "";
	
	/**
	 * Index into teams, sent as TeamId; the team dialog and spinner selection keep it in step with
	 * the spinner position.
	 */
	int team = 0;
	String teams[] = {"삼성 라이온즈","롯데 자이언츠","두산 베어스","KIA 타이거즈","LG 트윈스","한화 이글스","넥센 히어로즈","SK 와이번스"};
	String PlayerPosition[] = {"투수","포수","내야수","외야수","코치","감독","영구결번","없음"};
	
	/**
	 * Static and shared by every load: whoever starts a load shows it and changeContents dismisses
	 * it, so onItemSelected expects it to exist already.
	 */
	public static ProgressDialog progress;
	
	/**
	 * Opens a browser on the record page built from the row's SRC, which loading fills from the
	 * third attribute value; a value of "-" shows a toast instead.
	 */
	AdapterView.OnItemClickListener clickSettingPlayerListItem = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	
        	if(!tmItem.get(position).SRC.equals("-")){
        		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.koreabaseball.com/Record/"+tmItem.get(position).SRC));
        		
        		startActivity(intent);    
        	}else{
        		Toast.makeText(ViewPlayerNumberActivity.this, "아직 기록이 없습니다", Toast.LENGTH_SHORT).show();
        	}
		}
	};
	
	/**
	 * The spinner gets its adapter only after a team is picked in the non-cancelable dialog, so no
	 * selection event and no load fires before that choice; the cancel button closes the activity.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.playernumber);
        context = getBaseContext();
        
        playernumber_title = (Spinner)findViewById(R.id.playernumber_title);
        playernumber_listview = (ListView)findViewById(R.id.playernumber_listview);
        
        playernumber_title.setPrompt("팀을 고르세요");
        playernumber_title.setOnItemSelectedListener(selectSpinnerListener);
        
        SpItem = new ArrayList<String>();
		for(int ItemCount = 0; ItemCount <teams.length; ItemCount++){
			SpItem.add(teams[ItemCount]);
		}
		SpAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item ,SpItem);
		SpAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		new AlertDialog.Builder(this)
        .setTitle("팀 선택")
        .setItems(teams, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            	team = which;
            	
            	progress = ProgressDialog.show(ViewPlayerNumberActivity.this, "알림", "데이터 수신중...", true);

            	// Attaching the adapter and selecting the chosen index raises onItemSelected,
            	// which starts the first load; the progress dialog is created just before, so that
            	// listener finds it showing.
            	playernumber_title.setAdapter(SpAdapter);
            	playernumber_title.setSelection(team);
            	
            }
        })
        .setNegativeButton("취소", new DialogInterface.OnClickListener() {
            
			@Override
			public void onClick(DialogInterface dialog, int which) {

				finish();
			}
		})
        .setCancelable(false)
        .show();
	}
	
	@Override
	protected void onDestroy() {
		if(progress != null)
			progress.dismiss();
		super.onDestroy();
	}
	
	/**
	 * Every new spinner selection records the team and starts a fresh load, showing the progress
	 * dialog again if an earlier load dismissed it.
	 */
	AdapterView.OnItemSelectedListener selectSpinnerListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				team = position;
				
				if(!progress.isShowing()){
					progress = ProgressDialog.show(ViewPlayerNumberActivity.this, "알림", "데이터 수신중...", true);
				}
				
	    		if(progress.isShowing()){	    		
	    			loadingPlayerNumberThread = new LoadingPlayerNumberThread(team);
	    			loadingPlayerNumberThread.setDaemon(true);
	    			loadingPlayerNumberThread.start();
	    		}	
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	};

	
	/**
	 * Copies the team at construction, so the request uses the value chosen when the load began
	 * even if the field changes later.
	 */
	class LoadingPlayerNumberThread extends Thread{
		int team;
		
		LoadingPlayerNumberThread(int aTeam) {
			team = aTeam;
		}
		
		public void run() {
			loading(team);
			// Posts to the handler even after a failure, because loading catches every error, so
			// the progress dialog is dismissed and the failure message can be shown.
			LoadingPlayerNumberHandler.sendEmptyMessage(0);	
		}
	}	
	
	/**
	 * Created on the main thread during construction, so handleMessage runs there and may touch
	 * views.
	 */
	Handler LoadingPlayerNumberHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			changeContents(team);
			if(loadingFailed)
				GetInfo.showNetworkFailure(ViewPlayerNumberActivity.this);
		}
	};

	
	/**
	 * Builds a new adapter over the current tmItem on each call and re-attaches the row click
	 * listener.
	 */
	public void changeContents(int team){
		
		TabMenuAdapter tabMenuAdapter = new TabMenuAdapter(ViewPlayerNumberActivity.this, R.layout.playernumber_row, tmItem);
		playernumber_listview.setAdapter(tabMenuAdapter);
		playernumber_listview.setOnItemClickListener(clickSettingPlayerListItem);
		
		progress.dismiss();	
    }
	
	/**
	 * Adapter whose row position stands for the player number; each row shows that number, the
	 * Title, the Contents and an edit control.
	 */
	class TabMenuAdapter extends BaseAdapter{
		TextView playernumber_row_title;
		TextView playernumber_row_contents;
		TextView playernumber_row_modifiedby;
		TextView playernumber_row_modify;
		TextView playernumber_row_teamrate;
		
		LinearLayout playnumber_background;
		
		Context mContext;
		LayoutInflater Inflater;
		ArrayList<TabMenuItem> arSrc;
		int layout;
		public TabMenuAdapter(Context context, int alayout,
				ArrayList<TabMenuItem> aarSrc) {
			mContext = context;
			Inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			arSrc = aarSrc;
			layout = alayout;
		}
		public int getCount(){
			return arSrc.size();
		}
		
		public String getItem(int position){
			return arSrc.get(position).Title;
		}
		
		public long getItemId(int position){
			return position;
		}
		
		/**
		 * Rebinds every child of a recycled row and attaches a new edit listener that captures
		 * this row's position, so a reused view edits the number it now shows.
		 */
		public View getView(int position, View convertView, ViewGroup parent){
			final int pos = position;
			if ( convertView == null ) {
	        	convertView = Inflater.inflate(layout, parent, false);
	        }
			
			playnumber_background = (LinearLayout)convertView.findViewById(R.id.playnumber_background);
			
	        playernumber_row_title = (TextView)convertView.findViewById(R.id.playernumber_row_title);
	        playernumber_row_contents = (TextView)convertView.findViewById(R.id.playernumber_row_contents);
	        playernumber_row_teamrate = (TextView)convertView.findViewById(R.id.playernumber_row_teamrate);
	        playernumber_row_modify = (TextView)convertView.findViewById(R.id.playernumber_row_modify);
	        playernumber_row_modifiedby = (TextView)convertView.findViewById(R.id.playernumber_row_modifiedby);
	        
	        // Row 100 stands for the number 00
	        if(position!=100)
	        	playernumber_row_teamrate.setText(Integer.toString(position));
	        else
	        	playernumber_row_teamrate.setText("00");
	        
	        playernumber_row_title.setText(arSrc.get(position).Title);
	        // Contents equal to the label stored at index 6 of PlayerPosition are drawn red; any
	        // other text is blue.
	        if(arSrc.get(position).Contents.equals("영구결번"))
	        	playernumber_row_contents.setTextColor(Color.RED);
	        else
	        	playernumber_row_contents.setTextColor(Color.argb(255,0,150,255));
	        playernumber_row_contents.setText(arSrc.get(position).Contents);
	        
	        // The third field is hidden, so a row shows only the number, title and contents.
	        playernumber_row_modifiedby.setVisibility(View.GONE);
	        
	        playernumber_row_modify.setOnClickListener(new View.OnClickListener() {
	        	
	        	@Override
        		public void onClick(View v) {

	                // The popup offers a position spinner fed from PlayerPosition and a name
	                // field; PLItem and PLAdapter are rebuilt each time it opens.
	                LinearLayout linear=(LinearLayout)View.inflate(ViewPlayerNumberActivity.this, R.layout.popup_playernumber_modify, null);

	                final Spinner popup_playernumber_modify_spinner = (Spinner)linear.findViewById(R.id.popup_playernumber_modify_spinner);
                    final EditText popup_playernumber_modify_edittext = (EditText)linear.findViewById(R.id.popup_playernumber_modify_edittext);
                    
                    popup_playernumber_modify_spinner.setPrompt("포지션 선택");
	                PLItem = new ArrayList<String>();
	                
	                for(int ItemCount = 0; ItemCount <PlayerPosition.length; ItemCount++){
	            		PLItem.add(PlayerPosition[ItemCount]);
	            	}
	                
	                PLAdapter = new ArrayAdapter<String>(ViewPlayerNumberActivity.this, android.R.layout.simple_spinner_item ,PLItem);
	        		PLAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        		popup_playernumber_modify_spinner.setAdapter(PLAdapter);
                    
                    
        			new AlertDialog.Builder(ViewPlayerNumberActivity.this)
                    .setTitle(Integer.toString(pos)+"번 선수를 수정합니다.")
                    .setView(linear)
                    .setNegativeButton("취소", null)
                    .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        	
                    		// A non-empty name sends an edit with the chosen position; picking the
                    		// last position entry (index 7) replaces the name with that same
                    		// label, so the typed name is dropped.
                    		if(!popup_playernumber_modify_edittext.getText().toString().equals("")){
                            	
                            	progress = ProgressDialog.show(ViewPlayerNumberActivity.this, "알림", "데이터 수신중...", true);
                            	
                            	cPlayerId = Integer.toString(pos);
                            	cPlayerPosition = PlayerPosition[popup_playernumber_modify_spinner.getSelectedItemPosition()];
                            	
                            	if(popup_playernumber_modify_spinner.getSelectedItemPosition()==7)
                            		cPlayerName = "없음";
                            	else
                            		cPlayerName = popup_playernumber_modify_edittext.getText().toString();
                            	
                    			// The reload uses the current team, so the edit goes to the team
                    			// shown in the spinner and the reply refreshes its list.
                    			loadingPlayerNumberThread = new LoadingPlayerNumberThread(team);
                    			loadingPlayerNumberThread.setDaemon(true);
                    			loadingPlayerNumberThread.start();
                    			
                            }else{
                    			// With an empty name only the last position entry is accepted,
                    			// sending that label as both position and name; any other choice
                    			// shows a toast and sends nothing.
                    			if(popup_playernumber_modify_spinner.getSelectedItemPosition()==7){
                    				progress = ProgressDialog.show(ViewPlayerNumberActivity.this, "알림", "데이터 수신중...", true);

                                	cPlayerId = Integer.toString(pos);
                                	cPlayerPosition = PlayerPosition[popup_playernumber_modify_spinner.getSelectedItemPosition()];
                                	cPlayerName = "없음";
                    				
    		                    	loadingPlayerNumberThread = new LoadingPlayerNumberThread(team);
    		                    	loadingPlayerNumberThread.setDaemon(true);
    		                    	loadingPlayerNumberThread.start();
                    			}else{
                    				Toast.makeText(ViewPlayerNumberActivity.this, "선수 이름이 없습니다.", Toast.LENGTH_SHORT).show();
                    			}
                            }
                        }
                    }).show();
	        	}
			});
			return convertView;
		}
	}
    

	/**
	 * Runs on the worker thread: sends the team and any pending edit in one request, then turns
	 * the reply into tmItem, setting loadingFailed instead of throwing on any error.
	 */
	public void loading(int team) throws NullPointerException{
		URL mSRC;
		InputStream in = null;
		// "N/C" marks a value that has not been read yet
		String[] cResult = {"N/C","N/C","N/C"};
		
		tmItem = new ArrayList<TabMenuItem>();
		loadingFailed = false;
		
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			
			// Text values are encoded in EUC-KR to match the charset the reply is parsed with;
			// with no pending edit, PlayerId, PlayerName and PlayerPosition go out empty.
			mSRC = new URL("http://www.app-server.example/android/betroid2/player/PlayerNumber.php?" + 
					"TeamId=" +team+ "&" +
					"PlayerId=" +cPlayerId+ "&" +
					"PlayerName=" +URLEncoder.encode(cPlayerName, "euc-kr")+ "&" +
					"PlayerPosition=" +URLEncoder.encode(cPlayerPosition, "euc-kr")+ "&" +
					"UserNic="+ URLEncoder.encode(IntroActivity.UserNic, "euc-kr") + "&" +
					"DeviceId="+ gi.getDeviceId(context));
			
			in = mSRC.openStream();
			xpp.setInput(in, "euc-kr");
			while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (xpp.getEventType() == XmlPullParser.START_TAG){
					// Each start tag is compared with the names Name0..Name100,
					// Contents0..Contents100 and changedUserNic0..changedUserNic100; only the
					// first attribute value is kept, and the number in the tag name is not stored.
					for(int i=0; i<101; i++){
						if(xpp.getName().equals("Name"+Integer.toString(i))){
							cResult[0] = xpp.getAttributeValue(0);
						}else if(xpp.getName().equals("Contents"+Integer.toString(i))){
							cResult[1] = xpp.getAttributeValue(0);
						}else if(xpp.getName().equals("changedUserNic"+Integer.toString(i))){
							cResult[2] = xpp.getAttributeValue(0);
						}
						// Once all three values have been read, in any order, they become one item
						// and the slots reset. For example, tags Name5, Contents5 and
						// changedUserNic5 in a row add one item at the next list position, so list
						// order follows reply order rather than the numbers in the tags.
						if(!cResult[0].equals("N/C") && !cResult[1].equals("N/C") && !cResult[2].equals("N/C")){
							tabMenuItem = new TabMenuItem(cResult[0],cResult[1],cResult[2]);
							tmItem.add(tabMenuItem);
							cResult[0] = "N/C";
							cResult[1] = "N/C";
							cResult[2] = "N/C";
						}	
					}
				}      
				xpp.next();       
			}
		}catch (Throwable t){	
			loadingFailed = true;
		}finally {
			GetInfo.closeStream(in);
		}
		// Clearing the edit fields here means only the load started by the popup carries the edit.
		cPlayerId = "";
		cPlayerName = "";
		cPlayerPosition = "";
    }
	
	/**
	 * One row: Title and Contents are shown in the list, and SRC is used as the record page path
	 * on click.
	 */
	class TabMenuItem {
		String Title;
		String Contents;
		String SRC;
		
		TabMenuItem(String aTitle, String aContents, String aSRC) {
			Title = aTitle;
			Contents = aContents;
			SRC = aSRC;
		}
	}
}
