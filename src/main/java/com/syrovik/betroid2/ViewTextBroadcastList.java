/*
 * Shows today's text broadcast list. onCreate opens a progress dialog and starts a daemon thread
 * that runs loading(), which reads an XML feed over HTTP into tmItem and sets loadingFailed on any
 * error. The thread then posts message 0 to a Handler bound to the UI thread. That handler
 * inflates the layout, binds tmItem through a TabMenuAdapter, shows the empty notice when no item
 * arrived, reports a failure and dismisses the dialog. Tapping a row opens its Src address in a
 * browser. The thread's call order ensures tmItem is assigned before the handler reads it.
 */
package com.syrovik.betroid2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import com.cauly.android.ad.AdView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ViewTextBroadcastList extends Activity {

	// ProgressDialog 
	ProgressDialog progress;
	
	// Context
	Context context;

	// LoadingTeamRateThread
	LoadingTeamRateThread loadingTeamRateThread;
	
	/**
	 * Set by loading() when any exception or error is caught, and read later by the handler to
	 * show a network failure notice. It is never reset, so once true it stays true for the
	 * activity's life.
	 */
	boolean loadingFailed;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
    	super.onCreate(savedInstanceState);
    	setTitle("중계 리스트  - Betroid");
    	context = getBaseContext();
        
        // ProgressDialog - Style
        progress = ProgressDialog.show(this, "알림", "데이터 수신중...", true);
        
        // loadingTeamRateThread - 서버에서 데이터 정보 가져오기
        loadingTeamRateThread = new LoadingTeamRateThread();
        // Marked daemon so a pending network read does not keep the VM from shutting down.
        loadingTeamRateThread.setDaemon(true);
        loadingTeamRateThread.start();
        
    }
    
    @Override
    protected void onDestroy() {
    	// Dismisses the dialog so it is not leaked when the activity goes away before the handler
    	// has dismissed it.
    	progress.dismiss();
    	super.onDestroy();
    }
    
    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * @ XML Parsing */
    // 파싱 Data
	ArrayList<TabMenuItem> tmItem;
	TabMenuItem tabMenuItem;
    
    // 최신 Data 가져오기
    public void loading() throws NullPointerException
	{
    	// Slots hold Away, Home, Time and Src, in that order. "N/C" marks a slot not yet filled,
    	// so an item is emitted only once all four have been seen.
    	String[] cResult = {"N/C", "N/C", "N/C", "N/C"};
    	
    	// A fresh list is made on each call, before the try, so the handler always gets a non-null
    	// list even when the fetch fails.
    	tmItem = new ArrayList<TabMenuItem>();
    	
		InputStream in = null;
		try
		{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			
			URL mSRC = new URL("http://www.app-host.example/android/betroid2/Broadcast/TextBroadcastingList/ViewTodayTextBroadcastList.php");
			in = mSRC.openStream();
			
			// The feed is decoded as EUC-KR rather than left to the parser's own detection.
			xpp.setInput(in,"euc-kr");
			
			// Walks every event until END_DOCUMENT. Only START_TAG events are inspected, and
			// next() advances at the bottom of each pass.
			while(!((xpp.getEventType() == XmlPullParser.END_DOCUMENT)))
			{
				if(xpp.getEventType() == XmlPullParser.START_TAG)
				{
					for(int i=0; i<4; i++)
					{
						// Tag names carry an index suffix from 0 to 3, such as Away2 or Src0, and
						// the value always comes from the tag's first attribute. The suffix only
						// decides which name matches, so any four distinct fields in sequence form
						// one item.
						if(xpp.getName().equals("Away" + Integer.toString(i)))
							cResult[0] = xpp.getAttributeValue(0);
						else if(xpp.getName().equals("Home" + Integer.toString(i)))
							cResult[1] = xpp.getAttributeValue(0);
						else if(xpp.getName().equals("Time" + Integer.toString(i)))
							cResult[2] = xpp.getAttributeValue(0);
						else if(xpp.getName().equals("Src" + Integer.toString(i)))
							cResult[3] = xpp.getAttributeValue(0);
						
						// Checked on each index pass. When a tag fills the last empty slot (for
						// example Away, Home, Time, then Src), an item is built from the four
						// values and all slots go back to "N/C" for the next game. A field
						// repeated before completion overwrites its slot.
						if(cResult[0].equals("N/C")==false && cResult[1].equals("N/C")==false && cResult[2].equals("N/C")==false && cResult[3].equals("N/C")==false)
						{
							tabMenuItem = new TabMenuItem(cResult[0], cResult[1], cResult[2], cResult[3]);
							tmItem.add(tabMenuItem);
							
							cResult[0] = "N/C"; cResult[1] = "N/C"; cResult[2] = "N/C"; cResult[3] = "N/C";
						}
					}
				}
				xpp.next();
			}
		}
		catch(Throwable t)
		{
			// Any failure, including a parse error partway through, is swallowed here. Items
			// already added stay in tmItem and are shown together with the failure notice.
			loadingFailed = true;
		}
		finally
		{
			// Closes the stream whether or not parsing finished. in is still null if the URL could
			// not be opened.
			GetInfo.closeStream(in);
		}
	}
    
    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * @ MAIN - ALL CHECK UPDATE */
    // 중계 리스트를 불러오는 스레드
 	class LoadingTeamRateThread extends Thread
 	{
 		public void run()
 		{
 			loading();
 			// Posted only after loading() returns, so the handler sees the finished list and the
 			// final loadingFailed value.
 			LoadingTeamRateHandler.sendEmptyMessage(0);
 		}
 	}

 	// @ Main
 	Handler LoadingTeamRateHandler = new Handler() 
 	{
 		@SuppressWarnings("deprecation")
 		@Override
 		public void handleMessage(Message msg) 
 		{
 			// Only message 0 is handled. It runs on the thread that built this Handler, which is
 			// the UI thread because the field is initialized while the activity is constructed;
 			// that is what allows the view changes below.
 			switch (msg.what) 
 			{
 				case 0:
 				{
 					// Reuses the settings layout, hiding its ad and revealing the text-broadcast
 					// header.
 					ViewTextBroadcastList.this.setContentView(R.layout.setting);
 					
 					TextView view_rain = (TextView) findViewById(R.id.view_rain);
 	 				
 					// The notice appears only when no complete item was parsed, whether the feed
 					// was empty or the fetch failed.
 					if(tmItem.size()==0)	view_rain.setVisibility(View.VISIBLE);
 					else					view_rain.setVisibility(View.GONE);
 					
 					AdView adView = (AdView)findViewById(R.id.ad);
 					adView.setVisibility(View.GONE);
 					
 					LinearLayout setting_text_broadcast_tag = (LinearLayout) findViewById(R.id.setting_text_broadcast_tag);
 				 	setting_text_broadcast_tag.setVisibility(View.VISIBLE);
 	 				
 					ListView setting_listview = (ListView) findViewById(R.id.setting_listview);
 		  			// The adapter holds tmItem itself, so the click listener's positions index the
 		  			// same list that the rows show.
 		  			TabMenuAdapter tabMenuAdapter = new TabMenuAdapter(ViewTextBroadcastList.this, R.layout.schedule_row, tmItem);
 		  			setting_listview.setAdapter(tabMenuAdapter);
 		  			setting_listview.setOnItemClickListener(clickSettingMenuListItem);
 		  			
 		  			if(loadingFailed)
 		  				GetInfo.showNetworkFailure(ViewTextBroadcastList.this);
 		  			
 		  			progress.dismiss();
 					
 	        		break;
 				}
 			}
 		}
 	};
 	
    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * @ OnItemClickListener */
 	// 클릭 이벤트
 	AdapterView.OnItemClickListener clickSettingMenuListItem = new AdapterView.OnItemClickListener()
 	{
 		Intent intent;
 		
 		public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
 		{
 			// position indexes tmItem directly. The Src value is parsed as a URI and handed to any
 			// app that can browse it.
 			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tmItem.get(position).Src));
 			intent.addCategory(Intent.CATEGORY_BROWSABLE);
 			startActivity(intent);
 		}
 	};
 	 	
    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * @ 중계 리스트 셋팅 */
    // 중계 항목
 	class TabMenuItem 
 	{
 		/**
 		 * Raw strings from the feed. The team fields are the codes that the adapter maps to logo
 		 * drawables.
 		 */
 		String AwayTeam, HomeTeam, Time, Src;

 		TabMenuItem(String aAwayTeam, String aHomeTeam, String aTime, String aSrc) 
 		{
 			AwayTeam 	= aAwayTeam;
 			HomeTeam 	= aHomeTeam;
 			Time 		= aTime;
 			Src			= aSrc;
 		}
 	}
 	
    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * @ 중계 리스트 셋팅 */
    // 중계 리스트 어댑터
 	class TabMenuAdapter extends BaseAdapter
 	{
 		/**
 		 * Scratch view references, overwritten on every getView call, so they only ever refer to
 		 * the row bound most recently.
 		 */
 		LinearLayout	schedule_row_type_contents;
 		LinearLayout	schedule_row_type_tag;
 		LinearLayout	schedule_row_type_nottag;
 		
 		Context			mContext;
 		LayoutInflater 	Inflater;
 				
 		ArrayList<TabMenuItem> arSrc;
 		int 		layout;
 				
 		TextView 	schedule_row_game_time;
 		ImageView 	schedule_row_game_away;
 		ImageView 	schedule_row_game_home;
 				
 		public TabMenuAdapter(Context context, int alayout, ArrayList<TabMenuItem> aarSrc) 
 		{
 			mContext 	= context;
 			Inflater 	= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 			arSrc 		= aarSrc;
 			layout 		= alayout;
 		}

 		public int getCount() 
 		{
 			return arSrc.size();
 		}

 		/**
 		 * Returns the row's Time string rather than the item object.
 		 */
 		public String getItem(int position) 
 		{
 			return arSrc.get(position).Time;
 		}

 		public long getItemId(int position) 
 		{
 			return position;
 		}
 		
 		// 메인 View 를 불러옴
 		public View getView(int position, View convertView, ViewGroup parent) 
 		{
 			// A row is inflated only when no recycled view is offered. A recycled view keeps the
 			// visibility and images left by its previous row until the code below sets them again.
 			if(convertView == null) 
 				convertView = Inflater.inflate(layout, parent, false);

 			// Content Layout - LinearLayout
 			schedule_row_type_contents	= (LinearLayout) convertView.findViewById(R.id.schedule_row_type_contents);
 			schedule_row_type_tag		= (LinearLayout) convertView.findViewById(R.id.schedule_row_type_tag);
 			schedule_row_type_nottag	= (LinearLayout) convertView.findViewById(R.id.schedule_row_type_nottag);
 			
 			// @ Textview
 			schedule_row_game_time	= (TextView)  convertView.findViewById(R.id.schedule_row_game_time);
 			
 			// @ ImageView
 			schedule_row_game_away	= (ImageView)  convertView.findViewById(R.id.schedule_row_game_away);
 			schedule_row_game_home	= (ImageView)  convertView.findViewById(R.id.schedule_row_game_home);
 			
 			if(arSrc.size()==0)
 			{			
 				schedule_row_type_nottag.setVisibility(View.VISIBLE);
 				schedule_row_type_contents.setVisibility(View.GONE);
 			}
 			else
 			{	
 				schedule_row_type_nottag.setVisibility(View.GONE);
 				schedule_row_type_contents.setVisibility(View.VISIBLE);
 			}
 			
 			// Image 크기 조절
 			schedule_row_game_away.setMaxHeight(125);
 			// Both logos are capped at 125 pixels in each direction. These caps only apply if the
 			// ImageView has adjustViewBounds enabled in the row layout.
 			schedule_row_game_away.setMaxWidth(125);
 			schedule_row_game_home.setMaxHeight(125);
 			schedule_row_game_home.setMaxWidth(125);
 			
 			// Data
 			schedule_row_game_time.setText(arSrc.get(position).Time);
 			
 			// Image
 			if(arSrc.get(position).AwayTeam.equals("SK"))
 				schedule_row_game_away.setImageResource(R.drawable.team_1);
 			else if(arSrc.get(position).AwayTeam.equals("SS"))
 				schedule_row_game_away.setImageResource(R.drawable.team_2);
 			else if(arSrc.get(position).AwayTeam.equals("DS"))
 				schedule_row_game_away.setImageResource(R.drawable.team_3);
 			else if(arSrc.get(position).AwayTeam.equals("LT"))
 				schedule_row_game_away.setImageResource(R.drawable.team_4);
 			else if(arSrc.get(position).AwayTeam.equals("LG"))
 				schedule_row_game_away.setImageResource(R.drawable.team_5);
 			else if(arSrc.get(position).AwayTeam.equals("KI"))
 				schedule_row_game_away.setImageResource(R.drawable.team_6);
 			else if(arSrc.get(position).AwayTeam.equals("NX"))
 				schedule_row_game_away.setImageResource(R.drawable.team_7);
 			else if(arSrc.get(position).AwayTeam.equals("HH"))
 				schedule_row_game_away.setImageResource(R.drawable.team_8);
 			else if(arSrc.get(position).AwayTeam.equals("EA"))
 				schedule_row_game_away.setImageResource(R.drawable.team_9);
 			else if(arSrc.get(position).AwayTeam.equals("WE"))
 				schedule_row_game_away.setImageResource(R.drawable.team_10);
 				
 			// Uses the same code-to-drawable table as the away side. A code that is not listed
 			// sets no image, so the view keeps whatever it showed before.
 			if(arSrc.get(position).HomeTeam.equals("SK"))
 				schedule_row_game_home.setImageResource(R.drawable.team_1);
 			else if(arSrc.get(position).HomeTeam.equals("SS"))
 				schedule_row_game_home.setImageResource(R.drawable.team_2);
 			else if(arSrc.get(position).HomeTeam.equals("DS"))
 				schedule_row_game_home.setImageResource(R.drawable.team_3);
 			else if(arSrc.get(position).HomeTeam.equals("LT"))
 				schedule_row_game_home.setImageResource(R.drawable.team_4);
 			else if(arSrc.get(position).HomeTeam.equals("LG"))
 				schedule_row_game_home.setImageResource(R.drawable.team_5);
 			else if(arSrc.get(position).HomeTeam.equals("KI"))
 				schedule_row_game_home.setImageResource(R.drawable.team_6);
 			else if(arSrc.get(position).HomeTeam.equals("NX"))
 				schedule_row_game_home.setImageResource(R.drawable.team_7);
 			else if(arSrc.get(position).HomeTeam.equals("HH"))
 				schedule_row_game_home.setImageResource(R.drawable.team_8);
 			else if(arSrc.get(position).HomeTeam.equals("EA"))
 				schedule_row_game_home.setImageResource(R.drawable.team_9);
 			else if(arSrc.get(position).HomeTeam.equals("WE"))
 				schedule_row_game_home.setImageResource(R.drawable.team_10);
 			
 			return convertView;
 		}
 	}
}
