/*
 * Downloads one post-season round's schedule as XML and shows it as a list. onCreate reads the
 * "Part" extra, shows a progress dialog and starts a background thread. That thread runs
 * loading(), which fills tmItem, and then messages the handler. The handler, on the UI thread,
 * dismisses the dialog, sets the layout, titles it by Part and binds TabMenuAdapter to tmItem. The
 * thread writes tmItem and loadingFailed, and the handler reads them only after that message is
 * sent.
 */
package com.syrovik.betroid2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ViewPostSeasonListActivity extends Activity{
	
	Intent intent;
	ProgressDialog progress;
	/**
	 * Round index from the launching tab; the handler maps 0 and 1 to their titles and any other
	 * value to the third title.
	 */
	int Part=0;
	ListView userrank_listview;
	
	ArrayList<TabMenuItem> tmItem;
	TabMenuItem tabMenuItem;	
	Context context;
	LoadingUserBoardThread loadingUserBoardThread;
	/**
	 * Set by loading() on any error; the handler still shows whatever rows were parsed, then adds
	 * a network notice.
	 */
	boolean loadingFailed;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		intent=getIntent();
		Part=intent.getIntExtra("Part", 0);
		
		// Indeterminate dialog shown before the thread starts; it is closed by the handler or by
		// onDestroy, whichever comes first.
		progress=ProgressDialog.show(this,"알림","데이터 수신중...",true);
		context=getBaseContext();
		loadingUserBoardThread=new LoadingUserBoardThread();
		// Marked daemon, so the runtime does not wait for a pending download when the process
		// exits.
		loadingUserBoardThread.setDaemon(true);
		loadingUserBoardThread.start();
	}
	
	@Override
	protected void onDestroy() {
		// Dismissed here as well, so the dialog's window is not left attached if the activity ends
		// before loading finishes.
		progress.dismiss();
		super.onDestroy();
	}
	
	/**
	 * Built during construction on the UI thread, so handleMessage runs there and may touch views;
	 * the message carries no data, and results are read from the fields.
	 */
	Handler LoadingUserBoardHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			progress.dismiss();
			// The layout is set only now, so only the dialog is visible while data loads.
			setContentView(R.layout.player_top5);
			
			TextView player_top5_name=(TextView)findViewById(R.id.player_top5_name);
			
			if(Part==0)
				player_top5_name.setText("준플레이오프");
			else if(Part==1)
				player_top5_name.setText("플레이오프");
			else
				player_top5_name.setText("한국시리즈");
			
			userrank_listview=(ListView)findViewById(R.id.player_top5_listview);
			
			// An empty or partial tmItem is bound as well, so a failed load still lists what was
			// parsed.
			TabMenuAdapter tabMenuAdapter=new TabMenuAdapter(ViewPostSeasonListActivity.this,R.layout.postseason_row,tmItem);
			userrank_listview.setAdapter(tabMenuAdapter);
			if(loadingFailed)
				GetInfo.showNetworkFailure(ViewPostSeasonListActivity.this);
		}
	};	
	/**
	 * Rebuilds tmItem from "<Part>.xml", e.g. Part 2 fetches ".../PostSeason/2.xml". On an error,
	 * items parsed before the failure are kept and the handler shows them with a network notice.
	 */
	public void loading() throws NullPointerException{
		// "N/C" means no pending row; any other value is an attribute string waiting to be split.
		String cResult="N/C";
		tmItem=new ArrayList<TabMenuItem>();
		InputStream in=null;
		try{		
			XmlPullParserFactory factory=XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			
			XmlPullParser xpp=factory.newPullParser();
			String url="http://www.sportsfeed.example/android/betroid2/Broadcast/PostSeason/";
			
			url+=Part+".xml";
			in=new URL(url).openStream();
			xpp.setInput(in,"euc-kr");
			
			// Walks every parse event; only start tags named R0 through R19 produce rows, in
			// document order.
			while(xpp.getEventType()!=XmlPullParser.END_DOCUMENT){
				if(xpp.getEventType()==XmlPullParser.START_TAG) {	//tag
					// Each start tag is compared with all twenty names. A match stores the tag's
					// first attribute, and the same pass adds the row, so a tag yields at most one
					// item.
					for(int i=0;i<20;++i){
						if(xpp.getName().equals("R"+Integer.toString(i))){
							cResult=xpp.getAttributeValue(0);
						}
						if(cResult.equals("N/C"))
							continue;
					
						// The attribute holds seven "~@"-separated fields in constructor order:
						// place, date, time, away, home, away score, home score. For example,
						// "X~@D~@T~@1~@2~@-1~@-1" gives an unplayed game. Fewer than seven fields
						// throws, which the catch turns into loadingFailed.
						String []cTempResult=cResult.split("~@");
						tabMenuItem=new TabMenuItem(cTempResult[0],cTempResult[1],cTempResult[2],cTempResult[3],cTempResult[4],cTempResult[5],cTempResult[6]);
						tmItem.add(tabMenuItem);
						// Reset so the remaining passes for this tag skip until another name
						// matches.
						cResult="N/C";
						cTempResult[0]="N/C";
						cTempResult[1]="N/C";
						cTempResult[2]="N/C";
						cTempResult[3]="N/C";
						cTempResult[4]="N/C";
						cTempResult[5]="N/C";
						cTempResult[6]="N/C";
					}
				}
				xpp.next();
			}
		}catch(Throwable e){
			loadingFailed=true;
		}finally{
			// Runs on success and failure alike; in stays null if the connection never opened.
			GetInfo.closeStream(in);
		}
	}
	/**
	 * Adapter over the parsed items; it shows each one as a header, travel-day or game row, chosen
	 * by its place field.
	 */
	class TabMenuAdapter extends BaseAdapter {
		Context mContext;
		LayoutInflater Inflater;
		ArrayList<TabMenuItem> arSrc;
		int layout;
		
		public TabMenuAdapter(Context context, int alayout, ArrayList<TabMenuItem> aarSrc) {
			mContext=context;
			Inflater=(LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
			arSrc=aarSrc;
			layout=alayout;
		}

		public int getCount() {
			return arSrc.size();
		}

		/**
		 * Returns the item's place string rather than the item itself.
		 */
		public String getItem(int position) {
			return arSrc.get(position).Place;
		}
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Scratch references reassigned on every getView call; they hold no state between rows.
		 */
		LinearLayout postseason_row_type_tag;
		LinearLayout postseason_row_type_move;
		LinearLayout postseason_row_type_contents;
		LinearLayout postseason_row_game_not;
		LinearLayout postseason_row_game_imm;
		
		ImageView postseason_row_game_away;
		ImageView postseason_row_game_home;
		TextView postseason_row_game_type;
		TextView postseason_row_game_time;
		TextView postseason_row_game_field;
		TextView postseason_row_game_awaypoint;
		TextView postseason_row_game_homepoint;
		
		public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled rows keep the visibility from their previous item, which is why each
				// branch below sets every section.
				if(convertView==null)
					convertView = Inflater.inflate(layout, parent, false);
				
				postseason_row_type_tag=(LinearLayout)convertView.findViewById(R.id.postseason_row_type_tag);
				postseason_row_type_move=(LinearLayout)convertView.findViewById(R.id.postseason_row_type_move);
				postseason_row_type_contents=(LinearLayout)convertView.findViewById(R.id.postseason_row_type_contents);
				postseason_row_game_not=(LinearLayout)convertView.findViewById(R.id.postseason_row_game_not);
				postseason_row_game_imm=(LinearLayout)convertView.findViewById(R.id.postseason_row_game_imm);
				
				postseason_row_game_away=(ImageView)convertView.findViewById(R.id.postseason_row_game_away);
				postseason_row_game_home=(ImageView)convertView.findViewById(R.id.postseason_row_game_home);
				postseason_row_game_type=(TextView)convertView.findViewById(R.id.postseason_row_game_type);
				postseason_row_game_time=(TextView)convertView.findViewById(R.id.postseason_row_game_time);
				postseason_row_game_field=(TextView)convertView.findViewById(R.id.postseason_row_game_field);
				postseason_row_game_awaypoint=(TextView)convertView.findViewById(R.id.postseason_row_game_awaypoint);
				postseason_row_game_homepoint=(TextView)convertView.findViewById(R.id.postseason_row_game_homepoint);
				
				
				
				Log.i("ByPass","d="+arSrc.get(position).Place);
				
				// A place of "탑" marks a header row, so only the tag section is shown.
				if(arSrc.get(position).Place.equals("탑")){
					postseason_row_type_tag.setVisibility(View.VISIBLE);
					postseason_row_type_move.setVisibility(View.GONE);
					postseason_row_type_contents.setVisibility(View.GONE);
					postseason_row_game_not.setVisibility(View.GONE);
					postseason_row_game_imm.setVisibility(View.GONE);
				}
				else if(arSrc.get(position).Place.equals("이동일")){
					postseason_row_type_tag.setVisibility(View.GONE);
					postseason_row_type_move.setVisibility(View.VISIBLE);
					postseason_row_type_contents.setVisibility(View.GONE);
					postseason_row_game_not.setVisibility(View.GONE);
					postseason_row_game_imm.setVisibility(View.GONE);
				}
				else{
					postseason_row_type_tag.setVisibility(View.GONE);
					postseason_row_type_move.setVisibility(View.GONE);
					postseason_row_type_contents.setVisibility(View.VISIBLE);
					
					// An away score of "-1" means the game has no score yet, so the row shows
					// date, time and place instead of the two scores.
					if(arSrc.get(position).AwayPoint.equals("-1")){
						postseason_row_game_not.setVisibility(View.VISIBLE);
						postseason_row_game_imm.setVisibility(View.GONE);
						postseason_row_game_type.setText(arSrc.get(position).Date);
						postseason_row_game_time.setText(arSrc.get(position).Time);
						postseason_row_game_field.setText(arSrc.get(position).Place);
					}
					else{
						postseason_row_game_not.setVisibility(View.GONE);
						postseason_row_game_imm.setVisibility(View.VISIBLE);
						postseason_row_game_awaypoint.setText(arSrc.get(position).AwayPoint);
						postseason_row_game_homepoint.setText(arSrc.get(position).HomePoint);
					}
					
					// Team codes 0, 1, 2, 4 and 6 have their own images; any other code falls back
					// to team_0, and the home image below follows the same rule.
					if(arSrc.get(position).Away.equals("0"))
						postseason_row_game_away.setImageResource(R.drawable.team_0);
					else if(arSrc.get(position).Away.equals("1"))
						postseason_row_game_away.setImageResource(R.drawable.team_1);
					else if(arSrc.get(position).Away.equals("2"))
						postseason_row_game_away.setImageResource(R.drawable.team_2);
					else if(arSrc.get(position).Away.equals("4"))
						postseason_row_game_away.setImageResource(R.drawable.team_4);
					else if(arSrc.get(position).Away.equals("6"))
						postseason_row_game_away.setImageResource(R.drawable.team_6);
					else
						postseason_row_game_away.setImageResource(R.drawable.team_0);
					
					if(arSrc.get(position).Home.equals("0"))
						postseason_row_game_home.setImageResource(R.drawable.team_0);
					else if(arSrc.get(position).Home.equals("1"))
						postseason_row_game_home.setImageResource(R.drawable.team_1);
					else if(arSrc.get(position).Home.equals("2"))
						postseason_row_game_home.setImageResource(R.drawable.team_2);
					else if(arSrc.get(position).Home.equals("4"))
						postseason_row_game_home.setImageResource(R.drawable.team_4);
					else if(arSrc.get(position).Home.equals("6"))
						postseason_row_game_home.setImageResource(R.drawable.team_6);
					else
						postseason_row_game_home.setImageResource(R.drawable.team_0);
				}
				return convertView;
		}
	}
	/**
	 * One parsed row; every field is a raw string from the feed, with no conversion.
	 */
	class TabMenuItem {
		String Place;
		String Date;
		String Time;
		String Away;
		String Home;
		String AwayPoint;
		String HomePoint;
		
		TabMenuItem(String aPlace, String aDate, String aTime, String aAway, String aHome, String aAwayPoint, String aHomePoint) {
			Place=aPlace;
			Date=aDate;
			Time=aTime;
			Away=aAway;
			Home=aHome;
			AwayPoint=aAwayPoint;
			HomePoint=aHomePoint;
		}
	}
	/**
	 * Runs the download off the UI thread, then hands control back through the handler.
	 */
	class LoadingUserBoardThread extends Thread{
		@Override
		public void run() {
			loading();
			// Sent after loading() returns, whether or not it failed, so the dialog always closes
			// and the list is always built.
			LoadingUserBoardHandler.sendEmptyMessage(0);
		}
	}
}
