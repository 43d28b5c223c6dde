/*
 * Shows a win, draw and loss table for one team, whose code arrives in the launching Intent's
 * "Team" extra. onCreate starts a daemon thread running loading(), which requests an XML document
 * with the team code as a URL-encoded query parameter. It turns each R0 to R8 tag into a
 * TabMenuItem of three numeric strings, and the thread then posts message 0. On the UI thread the
 * handler reuses the setting layout with both ad views hidden and binds TabMenuAdapter. Row 0
 * becomes a header with the team's full name; later rows show games, wins, draws, losses, win rate
 * and a picture chosen by position.
 */
package com.syrovik.betroid2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cauly.android.ad.AdView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import net.daum.mobilead.MobileAdView;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ViewVSResultActivity extends Activity{
	ProgressDialog progress;
	LoadingVSResultThread loadingVSResultThread;
	
	Intent intent;
	
    Context context = null;
    
	GetInfo gi;
	
	TabMenuItem tabMenuItem;
	ArrayList<TabMenuItem> tmItem;
	boolean loadingFailed;

	/**
	 * Replaced in onCreate by the Intent's Team extra.
	 */
	String TeamState = "";
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		

		intent = getIntent();
		TeamState = intent.getStringExtra("Team");
		
		progress = ProgressDialog.show(ViewVSResultActivity.this, "알림", "데이터 수신중...", true);

		context = getBaseContext();
		gi = new GetInfo();
		
		loadingVSResultThread = new LoadingVSResultThread();
		loadingVSResultThread.setDaemon(true);
		loadingVSResultThread.start();
	}
	
	@Override
	protected void onDestroy() {
		progress.dismiss();
		super.onDestroy();
	}
	
    Handler LoadingVSResultHandler = new Handler(){
    	public void handleMessage(Message msg){
    		switch (msg.what) {
			case 0:
				// Borrows the setting screen's layout for its ListView and hides both ad views
				// that layout contains.
				setContentView(R.layout.setting);
				
				MobileAdView DaumadView = (MobileAdView)findViewById(R.id.adview);
				DaumadView.setVisibility(View.GONE);
				AdView adView = (AdView)findViewById(R.id.ad);	
				adView.setVisibility(View.GONE);
				
				ListView setting_listview = (ListView) findViewById(R.id.setting_listview);
				
	    		TabMenuAdapter tabMenuAdapter = new TabMenuAdapter(ViewVSResultActivity.this, R.layout.vsresult_row, tmItem);
				setting_listview.setAdapter(tabMenuAdapter);
				
				// Dismissed only after the adapter has been set.
				progress.dismiss();
				if(loadingFailed){
					GetInfo.showNetworkFailure(ViewVSResultActivity.this);
				}
				break;
			}
    	}
    };
	
	class LoadingVSResultThread extends Thread{
		public void run(){
			loading();
			LoadingVSResultHandler.sendEmptyMessage(0);
		}
	}
	
	public void loading() throws NullPointerException {
		// "N/C" marks that no value is waiting to be turned into an entry.
		String cResult = "N/C";
		tmItem = new ArrayList<TabMenuItem>();
		InputStream in = null;
	    try {
	    	 XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	         factory.setNamespaceAware(true);
	         XmlPullParser xpp = factory.newPullParser();
	         URL mSRC;
	         // String.valueOf turns a null team code into the text "null" before it is encoded.
	         mSRC = new URL("http://www.app-host.example/android/betroid2/Broadcast/VSResult/ViewVSResult.php?Team="+URLEncoder.encode(String.valueOf(TeamState), "UTF-8"));
	         
	         in = mSRC.openStream();
	         
	         xpp.setInput( in , "euc-kr" );
	         int eventType = xpp.getEventType();
	         
	         while (eventType != XmlPullParser.END_DOCUMENT) {
	        	 if(eventType == XmlPullParser.START_TAG) {
	        		 // For each start tag, i runs over R0 to R8. When the name matches, cResult
	        		 // takes the first attribute, and the check just below turns it into an entry
	        		 // at once and resets it, so each matching tag yields one entry. A tag whose
	        		 // attribute is itself N/C yields none.
	        		 for(int i=0;i<9;i++){
	        			 if(xpp.getName().equals("R"+Integer.toString(i))){
		        			 cResult = xpp.getAttributeValue(0);	        				 
	        			}
	        			 if (!cResult.equals("N/C")){	        				 
		        			 // The value needs at least three space-separated fields: "7 1 3"
		        			 // gives Win 7, Draw 1, Lost 3, and any further fields are ignored.
		        			 // Fewer fields throw, and the catch below turns that into
		        			 // loadingFailed.
		        			 String[] cTempResult = cResult.split(" ");
		        			 tabMenuItem = new TabMenuItem(cTempResult[0], cTempResult[1], cTempResult[2]);
	 	          			 tmItem.add(tabMenuItem);
	 	          			 cResult = "N/C";
		        		 }
	        		 }
	        	 }
	
	        	 eventType = xpp.next();
	        }
		} catch (Throwable e) {
			loadingFailed = true;
			return;
		} finally {
			GetInfo.closeStream(in);
		}
		return;
	}
	
	class TabMenuAdapter extends BaseAdapter{
		Context mContext;
		LayoutInflater Inflater;
		ArrayList<TabMenuItem> arSrc;
		int layout;
		
		/**
		 * Views of the row most recently bound; each getView call overwrites them.
		 */
		LinearLayout baseball_rating_row_list;
		LinearLayout baseball_rating_row_table;

		TextView baseball_rating_teamname;
		TextView baseball_rating_team_match;
		TextView baseball_rating_team_win;
		TextView baseball_rating_team_draw;
		TextView baseball_rating_team_lost;
		TextView baseball_rating_team_winrate;
		ImageView baseball_rating_team_pic;
		
		public TabMenuAdapter(Context context, int alayout, ArrayList<TabMenuItem> aarSrc){
			mContext = context;
			Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			arSrc = aarSrc;
			layout = alayout;
		}
		
		public int getCount(){
			return arSrc.size();
		}
		
		public String getItem(int position){
			return arSrc.get(position).Win;
		}
		
		public long getItemId(int position){
			return position;
		}
		
		/**
		 * Chooses one of three row forms by position and values, and always sets both layouts'
		 * visibility because a recycled row may carry another form.
		 */
		public View getView(int position, View convertView, ViewGroup parent){	//각 아이템마다 보여질 데이터를 붙이는 부분
			if (convertView == null){
				convertView = Inflater.inflate(layout, parent, false);
			}

			baseball_rating_teamname = (TextView)convertView.findViewById(R.id.baseball_rating_teamname);
			baseball_rating_team_match = (TextView)convertView.findViewById(R.id.baseball_rating_team_match);
			baseball_rating_team_win = (TextView)convertView.findViewById(R.id.baseball_rating_team_win);
			baseball_rating_team_draw = (TextView)convertView.findViewById(R.id.baseball_rating_team_draw);
			baseball_rating_team_lost= (TextView)convertView.findViewById(R.id.baseball_rating_team_lost);
			baseball_rating_team_winrate= (TextView)convertView.findViewById(R.id.baseball_rating_team_winrate);
			baseball_rating_team_pic = (ImageView)convertView.findViewById(R.id.baseball_rating_team_pic);
			baseball_rating_row_table = (LinearLayout)convertView.findViewById(R.id.baseball_rating_row_table);
			baseball_rating_row_list = (LinearLayout)convertView.findViewById(R.id.baseball_rating_row_list);
			
			// Position 0 is a header: only the table layout is shown, with the full name picked by
			// the two-letter team code, and that entry's numbers are not displayed. An unknown
			// code shows a single space.
			if(position==0){
				baseball_rating_row_table.setVisibility(View.VISIBLE);
				baseball_rating_row_list.setVisibility(View.GONE);
				
				if(TeamState.equals("SK")){
					baseball_rating_teamname.setText("SK 와이번스");
				}else if(TeamState.equals("SS")){
					baseball_rating_teamname.setText("삼성 라이온즈");
				}else if(TeamState.equals("DS")){
					baseball_rating_teamname.setText("두산 베어스");
				}else if(TeamState.equals("LT")){
					baseball_rating_teamname.setText("롯데 자이언츠");
				}else if(TeamState.equals("LG")){
					baseball_rating_teamname.setText("LG 트윈스");
				}else if(TeamState.equals("KI")){
					baseball_rating_teamname.setText("KIA 타이거즈");
				}else if(TeamState.equals("NX")){
					baseball_rating_teamname.setText("넥센 히어로즈");
				}else if(TeamState.equals("HH")){
					baseball_rating_teamname.setText("한화 이글스");
				}else{
					baseball_rating_teamname.setText(" ");
				}
				
			}else if(arSrc.get(position).Win.equals("0")&&arSrc.get(position).Draw.equals("0")&&arSrc.get(position).Lost.equals("0")){
				// A row whose three values are all exactly the string "0" hides both layouts and
				// shows nothing; a value such as "00" would not match.
				baseball_rating_row_table.setVisibility(View.GONE);
				baseball_rating_row_list.setVisibility(View.GONE);
				
			}else{
				baseball_rating_row_table.setVisibility(View.GONE);
				baseball_rating_row_list.setVisibility(View.VISIBLE);
				
				// Games are the sum of all three counts; for example 7 + 1 + 3 gives 11.
				int TeamGame = Integer.parseInt(arSrc.get(position).Win)+Integer.parseInt(arSrc.get(position).Draw)+Integer.parseInt(arSrc.get(position).Lost);
				
				baseball_rating_team_match.setText(Integer.toString(TeamGame));
				baseball_rating_team_win.setText(arSrc.get(position).Win);
				baseball_rating_team_draw.setText(arSrc.get(position).Draw);
				baseball_rating_team_lost.setText(arSrc.get(position).Lost);
				
				// win rate in thousandths, rounded using the next digit; no wins or losses gives 0
				int nWinrate = (Integer.parseInt(arSrc.get(position).Win)*1000)/Math.max(1, Integer.parseInt(arSrc.get(position).Win)+Integer.parseInt(arSrc.get(position).Lost));
				// The same ratio in ten-thousandths, whose last digit decides the rounding. Win 2,
				// Lost 1 gives 666 and 6666; the last digit is 6, so the rate becomes 667. Draws
				// are left out of the denominator.
				int cutWinrate = (Integer.parseInt(arSrc.get(position).Win)*10000)/Math.max(1, Integer.parseInt(arSrc.get(position).Win)+Integer.parseInt(arSrc.get(position).Lost));
				
				if((cutWinrate%10)>=5){
					nWinrate++;
				}
				
				// A rate of 1000, such as Win 5, Lost 0 giving 5000 / 5, is shown as 1.00. Any
				// other rate is zero-padded to three digits, so 700 shows as .700 and 5 as .005.
				if(nWinrate!=1000){
					baseball_rating_team_winrate.setText("."+String.format(Locale.US, "%03d", nWinrate));
				}else{
					baseball_rating_team_winrate.setText("1.00");
				}
				
				// Pictures are set for positions 1 to 8; any later position sets no image.
				if(position==1){
					baseball_rating_team_pic.setImageResource(R.drawable.team_1);
				}else if(position==2){
					baseball_rating_team_pic.setImageResource(R.drawable.team_2);
				}else if(position==3){
					baseball_rating_team_pic.setImageResource(R.drawable.team_3);
				}else if(position==4){
					baseball_rating_team_pic.setImageResource(R.drawable.team_4);
				}else if(position==5){
					baseball_rating_team_pic.setImageResource(R.drawable.team_5);
				}else if(position==6){
					baseball_rating_team_pic.setImageResource(R.drawable.team_6);
				}else if(position==7){
					baseball_rating_team_pic.setImageResource(R.drawable.team_7);
				}else if(position==8){
					baseball_rating_team_pic.setImageResource(R.drawable.team_8);
				}
				
			}			
			return convertView;
		}
	}
	
	/**
	 * Counts are kept as the received strings and are parsed only when a row is shown.
	 */
	class TabMenuItem {
		String Win;
		String Draw;
		String Lost;
		
		TabMenuItem( String aWin, String aDraw, String aLost ) {
			Win = aWin;
			Draw = aDraw;
			Lost = aLost;
		}
	}
}
