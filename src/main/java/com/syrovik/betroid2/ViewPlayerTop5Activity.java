/*
 * Shows a thirty-entry ranking for one player statistic chosen by the Part intent extra. onCreate
 * shows a progress dialog and starts LoadingUserBoardThread, which runs loading off the main
 * thread to fetch and parse the ranking into tmItem. It then sends message 0 to
 * LoadingUserBoardHandler. The handler dismisses the dialog, only then sets the layout, titles it
 * from Part and fills the list.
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
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ViewPlayerTop5Activity extends Activity {
	
	LoadingUserBoardThread loadingUserBoardThread;
	
	ArrayList<TabMenuItem> tmItem;
	TabMenuItem tabMenuItem;
	ProgressDialog progress;
	Context context;
	boolean loadingFailed;
	
	/**
	 * Labels and the matching DataName arrays share indexes: HitterPartArray[i] becomes the title
	 * while HitterPartDataName[i] is sent as Position, so both must keep the same length and
	 * order.
	 */
	String HitterPartArray[] = {"경 기 수",
			"타 수",
			"득 점",
			"안 타",
			"2 루 타",
			"3 루 타",
			"홈 런",
			"타 점",
			"도 루",
			"볼 넷",
			"삼 진",
			"타 율",
			"장 타 율",
			"출 루 율",
			"O P S"};
	
	String HitterPartDataName[] = {"0","1","2","3","4","5","6","7","8","9","10","11","12","13","14"};
	
	String PitcherPartArray[] = {"경 기 수",
			"승 리",
			"패 배",
			"세 이 브",
			"홀 드",
			"이 닝",
			"피 안 타",
			"피 홈 런",
			"탈 삼 진",
			"볼 넷",
			"실 점",
			"자 책 점",
			"평균자책점",
			"W H I P"};
	
	/**
	 * Pitcher codes start at 15 but are not contiguous; index 12 sends "28", so entries must be
	 * matched to labels by index, not by adding an offset.
	 */
	String PitcherPartDataName[] = {"15","16","17","18","19","20","21","22","23","24","25","26","28","29"};
	
	Intent intent;
	
	// Values of 100 and above select a hitter category, lower ones a pitcher category
	int Part = 0;
	
	/**
	 * Part defaults to 0 when the extra is missing, which selects the first pitcher category.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		intent = getIntent();
		Part = intent.getIntExtra("Part", 0);
		
		progress = ProgressDialog.show(ViewPlayerTop5Activity.this, "알림", "데이터 수신중...", true);
    	context = getBaseContext();
    	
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
	 * Created on the main thread, so the view work below runs there; case 0 is the only message
	 * ever sent.
	 */
	Handler LoadingUserBoardHandler = new Handler() {
		public void handleMessage(Message msg) { 
			progress.dismiss();
			switch(msg.what){
			case 0:
		        setContentView(R.layout.player_top5);
		        TextView player_top5_name = (TextView)findViewById(R.id.player_top5_name);
		        // For example, Part 103 takes its title from HitterPartArray[3] and Part 2 from
		        // PitcherPartArray[2].
		        if(Part >= 100)
		        	player_top5_name.setText("Betroid - "+HitterPartArray[Part-100] + " Top 30");
		        else
		        	player_top5_name.setText("Betroid - "+PitcherPartArray[Part] + " Top 30");
		        
		        ListView userrank_listview = (ListView)findViewById(R.id.player_top5_listview);
		        
		        TabMenuAdapter tabMenuAdapter = new TabMenuAdapter(ViewPlayerTop5Activity.this, R.layout.player_top5_row, tmItem);
		        userrank_listview.setAdapter(tabMenuAdapter);
		        if(loadingFailed)
		        	GetInfo.showNetworkFailure(ViewPlayerTop5Activity.this);
			default:
		        
			}
		}
	};
	
	/**
	 * Sends message 0 after loading returns, whether it succeeded or not, so the progress dialog
	 * is dismissed in both cases.
	 */
	class LoadingUserBoardThread extends Thread{
		
		public void run() {
			loading();
			LoadingUserBoardHandler.sendEmptyMessage(0);	
		}
	}
	
	class TabMenuAdapter extends BaseAdapter{
		TextView player_top5_row_rank;
		TextView player_top5_row_name;
		TextView player_top5_row_data;
		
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
			return arSrc.get(position).Rank;
		}
		public long getItemId(int position){
			return position;
		}
		/**
		 * Rows are plain text bound from the item at the same position; recycled views are simply
		 * overwritten.
		 */
		public View getView(int position, View convertView, ViewGroup parent){
			if ( convertView == null ) {
	        	convertView = Inflater.inflate(layout, parent, false);
	        }
			
	        player_top5_row_rank = (TextView)convertView.findViewById(R.id.player_top5_row_rank);
	        player_top5_row_name = (TextView)convertView.findViewById(R.id.player_top5_row_name);
	        player_top5_row_data = (TextView)convertView.findViewById(R.id.player_top5_row_data);
	        
	        player_top5_row_rank.setText(arSrc.get(position).Rank);
	        player_top5_row_name.setText(arSrc.get(position).Name);
	        player_top5_row_data.setText(arSrc.get(position).Data);
	        
			return convertView;
		}
	}
	
	/**
	 * Builds the request from Part with the same split as the title, then keeps the first
	 * attribute of each tag named R0 to R29; any error sets loadingFailed, and items read before
	 * it are kept.
	 */
	public void loading() throws NullPointerException{
		URL mSRC;
		InputStream in = null;
		String cResult = "N/C";
		tmItem = new ArrayList<TabMenuItem>();
		
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			// Part 103 sends Position=3, and Part 12 sends Position=28.
			if(Part >= 100)
				mSRC = new URL("http://www.app-server.example/android/betroid2/Broadcast/PlayerTop5/ViewPlayerStanding.php?"+
					"Position="+HitterPartDataName[Part-100]);
			else
				mSRC = new URL("http://www.app-server.example/android/betroid2/Broadcast/PlayerTop5/ViewPlayerStanding.php?"+
						"Position="+PitcherPartDataName[Part]);
			in = mSRC.openStream();
			xpp.setInput(in, "euc-kr");
			while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (xpp.getEventType() == XmlPullParser.START_TAG) {
					for(int i=0; i<30; i++){
						if(xpp.getName().equals("R"+Integer.toString(i))){
							cResult = xpp.getAttributeValue(0);
						}
						
						// Each entry holds rank, name and value separated by "~@"
						if(!cResult.equals("N/C")){
							// One entry such as "1~@name~@value" yields rank "1", the name and the
							// value; an entry with fewer than three parts throws and ends parsing
							// as a failure.
							String[] cTempResult = cResult.split("~@");
							tabMenuItem = new TabMenuItem(cTempResult[0],cTempResult[1],cTempResult[2]);
							tmItem.add(tabMenuItem);
							cResult = "N/C";
							cTempResult[0]="N/C";
							cTempResult[1]="N/C";
							cTempResult[2]="N/C";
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
    }
	
	class TabMenuItem {
		String Rank;
		String Name;
		String Data;
		
		TabMenuItem(String aRank, String aName, String aData) {
			Rank = aRank;
			Name = aName;
			Data = aData;
		}
	}
}
