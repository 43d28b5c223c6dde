/*
 * Shows a team standings table loaded over the network. onCreate puts up a progress dialog and
 * starts a daemon thread that runs loading(), which reads an XML feed and turns the first
 * attribute of each R0 to R8 start tag into a TabMenuItem in tmItem. The thread then sends message
 * 0 to LoadingTeamRateHandler, which swaps in the list layout, binds tmItem through
 * TabMenuAdapter, closes the dialog and reports a failure that loading() flagged. tmItem and
 * loadingFailed are written on the worker thread and read on the main thread only after that
 * message. Row 0 is a header; tapping any other row opens ViewVSResultActivity for that team.
 */
package com.syrovik.betroid2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cauly.android.ad.AdView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import net.daum.mobilead.MobileAdView;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ViewBaseballRatingActivity extends Activity {
	 	/**
	 	 * Opened in onCreate and dismissed both by the handler and again in onDestroy.
	 	 */
	 	ProgressDialog progress;
	 	TabMenuItem tabMenuItem;
	 	GetInfo gi;
	 	LoadingTeamRateThread loadingTeamRateThread;
	 	
	 	/**
	 	 * Rebuilt by loading() on the worker thread; index 0 is the header row and games-behind
	 	 * figures are measured against index 1.
	 	 */
	 	ArrayList<TabMenuItem> tmItem;
	 	Context context;
	 	/**
	 	 * Set when anything is thrown while loading; it is checked only after the list is shown,
	 	 * so a partial list still appears along with the failure notice.
	 	 */
	 	boolean loadingFailed;
	 	
	 	@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Stays up until message 0 reaches the handler, which replaces the layout and
			// dismisses it, or until onDestroy.
			progress = ProgressDialog.show(ViewBaseballRatingActivity.this, "알림", "데이터 수신중...", true); 	
			   
            context = getBaseContext();
            gi = new GetInfo();
            
            loadingTeamRateThread = new LoadingTeamRateThread();
            // As a daemon, the loader does not hold the VM open if everything else ends first.
            loadingTeamRateThread.setDaemon(true);
            loadingTeamRateThread.start();
	 	}
	 	@Override
		protected void onDestroy() {
			// Dismissing here keeps the dialog window from outliving the activity when it closes
			// before loading finishes.
			progress.dismiss();
			super.onDestroy();
	 	}
	 	AdapterView.OnItemClickListener clickSettingMenuListItem = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 holds the header table in getView, so there is no team to open for
				// it.
				if(position != 0) {
					Intent intent = new Intent(ViewBaseballRatingActivity.this, ViewVSResultActivity.class);
					intent.putExtra("Team", tmItem.get(position).Team);
					startActivity(intent);
				}
			}
	 	};
	 //////////////////////////////////////////////////////////쓰레드 및 핸들러
	 	
	 	Handler LoadingTeamRateHandler = new Handler() {
	 		@Override
	 		public void handleMessage(Message msg) {
	 			// The handler is created as a field on the main thread, so its messages run there,
	 			// which the view calls below need.
	 			switch(msg.what) {
	 				case 0:
		 				// Replaces the initial content view; the progress dialog still covers it
		 				// until dismissed below.
		 				setContentView(R.layout.setting);
		 				
		 	            LinearLayout view_more_layout = (LinearLayout)findViewById(R.id.view_more_layout);
		 				view_more_layout.setVisibility(View.VISIBLE);
		 				view_more_layout.setOnClickListener(clickRankBottomMenu);

		 				MobileAdView DaumadView;
		 				DaumadView = (MobileAdView) findViewById(R.id.adview);
		 				DaumadView.setVisibility(View.GONE);
		 				
		 				AdView adView = null;
		 				adView = (AdView) findViewById(R.id.ad);
		 				adView.setVisibility(View.GONE);
		 	            ListView setting_listview = (ListView) findViewById(R.id.setting_listview);
		 	            // tmItem may be partial or empty here if loading() failed part way
		 	            // through.
		 	            TabMenuAdapter tabMenuAdapter = new TabMenuAdapter(ViewBaseballRatingActivity.this, R.layout.baseball_rating_row, tmItem);
		 	            setting_listview.setAdapter(tabMenuAdapter);
	
		 	            setting_listview.setOnItemClickListener(clickSettingMenuListItem);
		 	            progress.dismiss();
						Toast.makeText(ViewBaseballRatingActivity.this, "팀을 선택하면 상대전적 볼 수 있습니다", Toast.LENGTH_LONG).show();
						// Comes after the list is bound, so whatever rows were parsed are shown
						// beneath the notice.
						if(loadingFailed) GetInfo.showNetworkFailure(ViewBaseballRatingActivity.this);
		 			break;
	 			}
	 			
	 		}
	 	};
	 	
  ////////////////////////////////////////////////////////바텀 뷰 클릭 리스너
        View.OnClickListener clickRankBottomMenu = new View.OnClickListener() {
    		
    		public void onClick(View v) {
    				switch(v.getId()) {
	    				// Only the footer layout is wired to this listener.
	    				case R.id.view_more_layout:
	    					Intent intent = new Intent(ViewBaseballRatingActivity.this, ViewBaseballRatingMoreActivity.class);
	    					startActivity(intent);
	    					break;
    				}
    			
    		}
    	};

	 ////////////////////////////////////////////////////////CUSTOM view setting 어댑터
	 	
	 	class TabMenuAdapter extends BaseAdapter {
	 		
	 		int layout;
	 		Context mContext;
	 		ArrayList<TabMenuItem> arSrc;
	 		LayoutInflater Inflater;
	 		
	 		/**
	 		 * These row views are looked up again on every getView call and only hold the views of
	 		 * the current call.
	 		 */
	 		TextView baseball_rating_team_rate;
	 		TextView baseball_rating_team_match;
	 		TextView baseball_rating_team_win;
	 		TextView baseball_rating_team_draw;
	 		TextView baseball_rating_team_lost;
	 		TextView baseball_rating_team_winrate;
	 		TextView baseball_rating_team_gap;
	 		
	 		TextView baseball_rating_team_era;
	 		TextView baseball_rating_team_avg;
	 		TextView baseball_rating_team_hr;
	 		
	 		/**
	 		 * Indices into arSrc of the best and worst row for each stat; they start at 1, the
	 		 * first team row, because row 0 is the header.
	 		 */
	 		int ERA_Top = 1;
	 		int ERA_Bottom = 1;
	 		int AVG_Top = 1;
	 		int AVG_Bottom = 1;
	 		int HR_Top = 1;
	 		int HR_Bottom = 1;
	 		ImageView baseball_rating_team_pic;

	 		LinearLayout baseball_rating_row_table;
	 		LinearLayout baseball_rating_row_list;
	 		
	 		public TabMenuAdapter(Context context, int alayout, ArrayList<TabMenuItem> aarSrc) {
	 		    mContext=context;
	 		    Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 		    arSrc = aarSrc;
	 		    layout = alayout;
	 		    
	 		}
	 		
	 		public int getCount() {
	 		    return arSrc.size();
	 		}

	 		public String getItem(int position) {
	 		    return arSrc.get(position).Team;
	 		}
	 		
	 		public long getItemId(int position) {
	 		    return position;
	 		}
	 		
	 		public View getView(int position, View convertView, ViewGroup parent) {    
	 		    if (convertView == null){
	 		    	convertView=Inflater.inflate(layout, parent, false);
	 		    }

	 		   	baseball_rating_team_rate = (TextView)convertView.findViewById(R.id.baseball_rating_team_rate);
	 		   	baseball_rating_team_match = (TextView)convertView.findViewById(R.id.baseball_rating_team_match);
	 	 		baseball_rating_team_win = (TextView)convertView.findViewById(R.id.baseball_rating_team_win);
	 	 		baseball_rating_team_draw = (TextView)convertView.findViewById(R.id.baseball_rating_team_draw);
	 	 		baseball_rating_team_lost = (TextView)convertView.findViewById(R.id.baseball_rating_team_lost);
	 	 		baseball_rating_team_winrate = (TextView)convertView.findViewById(R.id.baseball_rating_team_winrate);
	 	 		baseball_rating_team_gap = (TextView)convertView.findViewById(R.id.baseball_rating_team_gap);
	 	 		baseball_rating_team_era = (TextView)convertView.findViewById(R.id.baseball_rating_team_era);
	 	 		baseball_rating_team_avg = (TextView)convertView.findViewById(R.id.baseball_rating_team_avg);
	 	 		baseball_rating_team_hr = (TextView)convertView.findViewById(R.id.baseball_rating_team_hr);
	 	 		baseball_rating_team_pic = (ImageView)convertView.findViewById(R.id.baseball_rating_team_pic);
	 	 		
	 	 		baseball_rating_row_table = (LinearLayout)convertView.findViewById(R.id.baseball_rating_row_table);
	 	 		baseball_rating_row_list = (LinearLayout)convertView.findViewById(R.id.baseball_rating_row_list);
	 		    
	 	 		 // Scans every team row once. Strict
	 	 		 // comparisons keep the earliest row on ties. A lower ERA ranks top, while a
	 	 		 // higher AVG or HR ranks top.
	 	 		 if((ERA_Top == 1) && (ERA_Bottom == 1) && (AVG_Top == 1) && (AVG_Bottom == 1) && (HR_Top == 1) && (HR_Bottom == 1)) {
		 	 		// Starting at 1 leaves header row 0 out. With ERA values 3.10, 2.80 and 4.05
		 	 		// in rows 1 to 3, ERA_Top moves to 2 at i=2 and ERA_Bottom moves to 3 at i=3.
		 	 		// The guard above lets this run while all six indices still hold 1, which
		 	 		// normally means only the first getView.
		 	 		for(int i=1; i<arSrc.size(); i++) {
		 	 			if(Float.parseFloat(arSrc.get(ERA_Top).ERA) > Float.parseFloat(arSrc.get(i).ERA)) { 
		 	 				ERA_Top = i;
		 	 				}
		 	 			if(Float.parseFloat(arSrc.get(ERA_Bottom).ERA) < Float.parseFloat(arSrc.get(i).ERA)) { 
		 	 				ERA_Bottom = i;
		 	 				}
		 	 			if(Float.parseFloat(arSrc.get(AVG_Top).AVG) < Float.parseFloat(arSrc.get(i).AVG)) { 
		 	 				AVG_Top = i;
		 	 				}
		 	 			if(Float.parseFloat(arSrc.get(AVG_Bottom).AVG) > Float.parseFloat(arSrc.get(i).AVG)) { 
		 	 				AVG_Bottom = i;
		 	 				}
		 	 			if(Integer.parseInt(arSrc.get(HR_Top).HR) < Integer.parseInt(arSrc.get(i).HR)) { 
		 	 				HR_Top = i;
		 	 				}
		 	 			if(Integer.parseInt(arSrc.get(HR_Bottom).HR) > Integer.parseInt(arSrc.get(i).HR)) { 
		 	 				HR_Bottom = i;
		 	 				}
		 	 		}
	 	 		    }
	 	 		// Row 0 shows the header table and none of the stat fields.
	 	 		if(position == 0) {
	 	 			baseball_rating_row_table.setVisibility(View.VISIBLE);
	 	 			baseball_rating_row_list.setVisibility(View.GONE);
	 	 		}
	 	 		else {
	 	 			baseball_rating_row_table.setVisibility(View.GONE);
	 	 			baseball_rating_row_list.setVisibility(View.VISIBLE);
	 	 			baseball_rating_team_win.setText(arSrc.get(position).Win);
		 	 		baseball_rating_team_draw.setText(arSrc.get(position).Draw);
		 	 		baseball_rating_team_lost.setText(arSrc.get(position).Lost);
		 	 		
		 	 		baseball_rating_team_era.setText(arSrc.get(position).ERA);
		 	 		baseball_rating_team_avg.setText(arSrc.get(position).AVG);
		 	 		baseball_rating_team_hr.setText(arSrc.get(position).HR);
		 	 			
	 	 				// Top is tested before bottom, so a row that is both gets the top color.
	 	 				// The else branch clears the color and restores the border because
	 	 				// convertView is recycled and could otherwise keep a highlight from an
	 	 				// earlier position.
	 	 				if(position == ERA_Top) { baseball_rating_team_era.setBackgroundColor(Color.rgb(244, 159, 163)); }
	 	 				else if(position == ERA_Bottom) { baseball_rating_team_era.setBackgroundColor(Color.rgb(169, 201, 228)); }
	 	 				else {	baseball_rating_team_era.setBackgroundColor(Color.argb(0, 0, 0, 0));
	 	 						baseball_rating_team_era.setBackgroundResource(R.drawable.table_border2);}
			 		
	 	 				if(position == AVG_Top) { baseball_rating_team_avg.setBackgroundColor(Color.rgb(244, 159, 163)); }
		 	 			else if(position == AVG_Bottom) { baseball_rating_team_avg.setBackgroundColor(Color.rgb(169, 201, 228)); }
		 	 			else {	baseball_rating_team_avg.setBackgroundColor(Color.argb(0, 0, 0, 0));
		 	 					baseball_rating_team_avg.setBackgroundResource(R.drawable.table_border2);}
			 		
		 	 			if(position == HR_Top) { baseball_rating_team_hr.setBackgroundColor(Color.rgb(244, 159, 163)); }
		 	 			else if(position == HR_Bottom) { baseball_rating_team_hr.setBackgroundColor(Color.rgb(169, 201, 228)); }
		 	 			else {	baseball_rating_team_hr.setBackgroundColor(Color.argb(0, 0, 0, 0));
		 	 				baseball_rating_team_hr.setBackgroundResource(R.drawable.table_border2);}
					        // The games column counts draws, unlike the win rate below.
					        int match = Integer.parseInt(arSrc.get(position).Win) + Integer.parseInt(arSrc.get(position).Draw) + Integer.parseInt(arSrc.get(position).Lost);
					        // Win rate in thousandths, leaving draws out. It is rounded half up
					        // using the ten-thousandths digit: 2 wins and 1 loss give 666, then
					        // 6666 % 10 = 6, so 667 and ".667". Zero wins plus losses gives 0,
					        // shown as ".000".
					        int nWinrate = (Integer.parseInt(arSrc.get(position).Win)*1000) / Math.max(1, Integer.parseInt(arSrc.get(position).Win) + Integer.parseInt(arSrc.get(position).Lost));
					        int cutWinrate = (Integer.parseInt(arSrc.get(position).Win)*10000) / Math.max(1, Integer.parseInt(arSrc.get(position).Win) + Integer.parseInt(arSrc.get(position).Lost));
					        if(cutWinrate % 10 >= 5) {nWinrate=nWinrate+1;}
					        // Games behind row 1 is ((W1 - Wp) + (Lp - L1)) / 2: gap_1 is the
					        // whole part and gap_2 turns a leftover half into 5. With row 1 at
					        // 10-5 and this row at 8-6: 2 + 1 = 3, 3 / 2 = 1, 3 % 2 * 5 = 5, shown
					        // as "1.5". Row 1 itself shows "0.0".
					        int gap_1= ((Integer.parseInt(arSrc.get(1).Win) - Integer.parseInt(arSrc.get(position).Win) + Integer.parseInt(arSrc.get(position).Lost) - Integer.parseInt(arSrc.get(1).Lost)) / 2);
					            int gap_2= ((Integer.parseInt(arSrc.get(1).Win) - Integer.parseInt(arSrc.get(position).Win) + Integer.parseInt(arSrc.get(position).Lost) - Integer.parseInt(arSrc.get(1).Lost)) % 2)*5;
					          
			 	 		 baseball_rating_team_match.setText(Integer.toString(match));
			 	 		 // Padded to three digits (0 wins gives ".000", 91 gives ".091"); a perfect
			 	 		 // record gives 1000, which cannot carry a leading dot.
			 	 		 if(nWinrate != 1000 ) {baseball_rating_team_winrate.setText("." + String.format(Locale.US, "%03d", nWinrate));}
			 	 		 else {baseball_rating_team_winrate.setText("1.00");}
			 	 		 
			 	 		 // The rate token is shown exactly as received, with no formatting.
			 	 		 baseball_rating_team_rate.setText(arSrc.get(position).Rate);
			 	 		 baseball_rating_team_gap.setText(Integer.toString(gap_1) + "." + Integer.toString(gap_2));
			 	 		 
		                 // The two-letter team code picks the logo drawable.
		                 if (arSrc.get(position).Team.equals("SS")) {baseball_rating_team_pic.setImageResource(R.drawable.team_2); }					
		                 else if (arSrc.get(position).Team.equals("SK")) {baseball_rating_team_pic.setImageResource(R.drawable.team_1); }	
		                 else if (arSrc.get(position).Team.equals("DS")) {baseball_rating_team_pic.setImageResource(R.drawable.team_3); }					
		                 else if (arSrc.get(position).Team.equals("NX")) {baseball_rating_team_pic.setImageResource(R.drawable.team_7); }	
		                 else if (arSrc.get(position).Team.equals("HH")) {baseball_rating_team_pic.setImageResource(R.drawable.team_8); }	
		                 else if (arSrc.get(position).Team.equals("KI")) {baseball_rating_team_pic.setImageResource(R.drawable.team_6); }	
		                 else if (arSrc.get(position).Team.equals("LG")) {baseball_rating_team_pic.setImageResource(R.drawable.team_5); }	
		                 else if (arSrc.get(position).Team.equals("LT")) {baseball_rating_team_pic.setImageResource(R.drawable.team_4); }
	 	 		}		             
	 		    return convertView;
	 		}
	 		
	 	}
	 	
	 	/**
	 	 * Holds the eight tokens of one feed row as strings; numeric parsing happens only in
	 	 * getView.
	 	 */
	 	class TabMenuItem {
	 		String Rate;
	 		String Team;
	 		String Win;
	 		String Draw;
	 		String Lost;
	 		String ERA;
	 		String AVG;
	 		String HR;
	 		
	 		TabMenuItem(String aRate, String aTeam, String aWin, String aDraw, String aLost, String aERA, String aAVG, String aHR) {
	 			Rate = aRate;
	 			Team = aTeam;
	 			Win = aWin;
	 			Draw = aDraw;
	 			Lost = aLost;
	 			
	 			ERA = aERA;
	 			AVG = aAVG;
	 			HR = aHR;
	 		}
	 	}
	 	
	 	/////////////////////////////////////////XML 파싱
	 	
	 	 public void loading() throws NullPointerException {
	 	    	// "N/C" marks that no row value is waiting to be turned into an item.
	 	    	String cResult = "N/C";
	 	    	// A new list on each call; rows parsed before a failure stay in it.
	 	    	tmItem = new ArrayList<TabMenuItem>();
	 	    	
	 	    	InputStream in = null;
	 	    	// Any Throwable, including a short row or a parse or network error, ends parsing
	 	    	// and sets loadingFailed.
	 	    	try {
	 	    		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	 	    		factory.setNamespaceAware(true);
	 	    		XmlPullParser xpp = factory.newPullParser();
	 	    		URL url = new URL("http://www.rating-server.example/android/betroid2/TeamRating/ViewKBOTeamRateORG.php");
	 	    		in = url.openStream();
	 	    		
	 	    		// The feed is decoded as EUC-KR.
	 	    		xpp.setInput(in, "euc-kr");
	 	    		
					while(xpp.getEventType()!=XmlPullParser.END_DOCUMENT) {
						if(xpp.getEventType()==XmlPullParser.START_TAG) {
							// Only tags named R0 through R8 are read. The item is built in the
							// same pass where the name matches, and cResult is reset so later tags
							// do not add it again.
							for(int i=0;i<9;i++) {
								if(xpp.getName().equals("R"+Integer.toString(i))) {cResult=xpp.getAttributeValue(0);}//무슨팀칼럼인지
									if(!cResult.equals("N/C"))
									{
										// Expects at least eight space-separated tokens in the
										// order Rate, Team, Win, Draw, Lost, ERA, AVG, HR. Fewer
										// throws an index error, which stops parsing but keeps the
										// earlier rows.
										String[] cTempResult = cResult.split(" ");
										tabMenuItem=new TabMenuItem(cTempResult[0], cTempResult[1],
												cTempResult[2], cTempResult[3], cTempResult[4],
												cTempResult[5], cTempResult[6], cTempResult[7]);
										tmItem.add(tabMenuItem);
										cResult = "N/C";
									}
								}
	 	    			}
	 	    			// Advances one parser event per pass, so every tag is checked in order
	 	    			// until END_DOCUMENT.
	 	    			xpp.next();
	 	    		}
	 	    	}
	 	    	catch(Throwable e) { loadingFailed = true; }
	 	    	finally { GetInfo.closeStream(in); }
	 	    }
	 	    class LoadingTeamRateThread extends Thread {
	 	    	public void run() {
	 	    		loading();
	 	    		// Sent whether or not loading() failed, so the handler always builds the list
	 	    		// and closes the dialog.
	 	    		LoadingTeamRateHandler.sendEmptyMessage(0);
	 	    	}
	 	    }
}
