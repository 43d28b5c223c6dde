/*
 * Downloads a team rating XML feed on a background daemon thread and shows it as a list in which
 * the best and worst values of four columns are shaded. The thread fills tmItem and sets
 * loadingFailed, then signals a main-thread Handler. The handler builds the screen, binds
 * TabMenuAdapter to that same list, closes the progress dialog and reports any failure. Row 0 is
 * drawn as a table header and each later row as one team. Tapping a team opens
 * ViewVSResultActivity with its code, and tapping the bottom bar closes the screen.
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

import com.cauly.android.ad.AdView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import net.daum.mobilead.MobileAdView;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ViewBaseballRatingMoreActivity extends Activity{

	GetInfo gi;
	/**
	 * Feed rows in document order, with index 0 drawn as the header and teams from index 1. Each
	 * loading() call replaces the list object, and the adapter keeps whichever list the handler
	 * passed in.
	 */
	ArrayList<TabMenuItem> tmItem;
	TabMenuItem tabMenuItem;
	ProgressDialog progress;
	LoadingTeamRateThread loadingTeamRateThread;
	Context context;
	/**
	 * Written only by the loader thread and read only in the handler. The message is sent after
	 * loading() returns, so the handler sees the final value.
	 */
	boolean loadingFailed;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shown before the fetch starts and dismissed in the handler once the list is built (or in
		// onDestroy if the screen closes first).
		progress = ProgressDialog.show(this,"알림","데이터 수신중...",true);

		context = getBaseContext();		
		gi = new GetInfo();
		loadingTeamRateThread = new LoadingTeamRateThread();
		// Daemon, so this thread alone does not keep the process alive.
		loadingTeamRateThread.setDaemon(true);
		loadingTeamRateThread.start();
	}
	
	@Override
	protected void onDestroy() {
		progress.dismiss();
		super.onDestroy();
	}
	
	/**
	 * One feed row kept as raw strings. The adapter parses RUN and R as int and OBP and SA as
	 * float only when ranking. The constructor takes the fields in feed order: Rate, Team, CONT,
	 * OBP, SA, RUN, R.
	 */
	class TabMenuItem {

        String Team, Rate, OBP, SA, CONT, RUN, R;
        
        TabMenuItem(String aRate, String aTeam, String aCONT, String aOBP, String aSA, String aRUN, String aR) {
        	Rate = aRate;
        	Team = aTeam;
            CONT = aCONT;
            OBP = aOBP;
            SA = aSA;
            RUN = aRUN;
            R = aR;
        }
    }
	
	class LoadingTeamRateThread extends Thread {    	
		public LoadingTeamRateThread() {
        }     
        public void run() {
        	loading();
	    	// Sent only after loading() has returned, whether it succeeded or failed, so the
	    	// handler never builds the list from a half-filled state.
	    	LoadingTeamRateHandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Created in a field initializer during construction on the main thread, so it is bound to the
	 * main looper and handleMessage may touch views.
	 */
	Handler LoadingTeamRateHandler = new Handler() {
		public void handleMessage(Message msg) {
		switch (msg.what) {

			case 0:				
				setContentView(R.layout.setting);
				LinearLayout view_more_layout = (LinearLayout)findViewById(R.id.view_more_layout);
				view_more_layout.setVisibility(View.VISIBLE);
				// The bar's clicks go to clickRankBottomMenu, which finishes the activity.
				view_more_layout.setOnClickListener(clickRankBottomMenu);
	        	
				//광고 안뜨게 막기
				MobileAdView DaumadView = (MobileAdView)findViewById(R.id.adview);
				DaumadView.setVisibility(View.GONE);
				AdView adView = (AdView)findViewById(R.id.ad);
				adView.setVisibility(View.GONE);
				
				
				ListView setting_listview = (ListView)findViewById(R.id.setting_listview);
				
				// The adapter holds this same tmItem list, so positions in the list view equal
				// indexes in tmItem.
				TabMenuAdapter tabMenuAdapter = new TabMenuAdapter(ViewBaseballRatingMoreActivity.this,R.layout.baseball_rating_more_row,tmItem);
				setting_listview.setAdapter(tabMenuAdapter);
				setting_listview.setOnItemClickListener(clickSettingMenuListItem);
				progress.dismiss();
				// The dialog comes after the list is bound, so any rows parsed before a failure
				// are still shown behind it.
				if (loadingFailed)
					GetInfo.showNetworkFailure(ViewBaseballRatingMoreActivity.this);
				break;
			}
		}
	};
	
	/**
	 * Any failure, whether network, parse or a short row, sets loadingFailed. tmItem then keeps only
	 * the rows added before it.
	 */
	public void loading() throws NullPointerException{
		// "N/C" is the sentinel for no matching tag seen yet. It is restored after each row is
		// added.
		String cResult = "N/C";
		String[] cTempResult;
		tmItem = new ArrayList<TabMenuItem>();
		InputStream in = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();

			URL url = new URL("http://data-host.example/android/betroid2/TeamRating/ViewKBOTeamRateETC.php");
			in = url.openStream();

			// The stream is decoded as EUC-KR.
			xpp.setInput(in,"euc-kr");

			int eventType = xpp.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					// This loop matches tag names R0 to R8. For a tag named R3, passes 0 to 2 see
					// "N/C" and continue. Pass 3 stores the first attribute, splits it, adds one
					// row and resets cResult, so passes 4 to 8 skip. Any other tag adds nothing.
					for (int i = 0; i < 9; i++){
						if (xpp.getName().equals("R" + Integer.toString(i))) {
							cResult = xpp.getAttributeValue(0);
						}						
						if (cResult.equals("N/C"))
							continue;
						// The split is on single spaces. Fields past the seventh are ignored, and
						// fewer than seven throw, which the catch below turns into loadingFailed.
						cTempResult = cResult.split(" ");
						tabMenuItem = new TabMenuItem(cTempResult[0],cTempResult[1],cTempResult[2],cTempResult[3],cTempResult[4],cTempResult[5],cTempResult[6]);
			            tmItem.add(tabMenuItem);
			            cResult = "N/C";
					}

				}
				eventType = xpp.next();
			}

		} catch (Throwable e) {
			loadingFailed = true;
		} finally {
			// This runs on both success and failure. in is still null if the failure came before
			// openStream returned.
			GetInfo.closeStream(in);
		}
	}
	
	AdapterView.OnItemClickListener clickSettingMenuListItem = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Row 0 is the header and holds no team to open.
			if (position == 0)
				return;
			Intent i = new Intent(ViewBaseballRatingMoreActivity.this, ViewVSResultActivity.class);
			// position indexes tmItem directly, because the adapter maps each position to the same
			// index.
			i.putExtra("Team", tmItem.get(position).Team);
			startActivity(i);
		}
	};
	
	class TabMenuAdapter extends BaseAdapter {

		LayoutInflater Inflater;
		ArrayList<TabMenuItem> arSrc;
		int layout;
		TextView baseball_rating_team_rate, baseball_rating_team_match, baseball_rating_team_cont, baseball_rating_team_run, baseball_rating_team_r, baseball_rating_team_obp, baseball_rating_team_sa;
		ImageView baseball_rating_team_pic;
		LinearLayout baseball_rating_row_table, baseball_rating_row_list;
		Context mContext;
		
		public TabMenuAdapter(Context context, int alayout, ArrayList<TabMenuItem> aarSrc) {
			mContext = context;
			Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			arSrc = aarSrc;
			layout = alayout;
		}

		public int getCount() {
			return arSrc.size();
		}

		/**
		 * Returns the team code, not the row object.
		 */
		public String getItem(int position) {
			return arSrc.get(position).Team;
		}

		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Row indexes of the best (Top) and worst (Bottom) team per column. They start at 1, the
		 * first team row. All eight still being 1 is what getView treats as not yet ranked.
		 */
		int run_Top = 1;
		int run_Bottom = 1;
		int r_Top = 1;
		int r_Bottom = 1;
		int obp_Top = 1;
		int obp_Bottom = 1;
		int sa_Top = 1;
		int sa_Bottom = 1;

		public View getView(int position, View convertView, ViewGroup parent) {

			// convertView may be a recycled row, so every cell colour and visibility below is set
			// again on each call.
			if (convertView == null)
		           convertView = Inflater.inflate(layout, parent, false);
			
			// These fields only hold the views of the row being bound during this call.
			baseball_rating_team_rate = (TextView) convertView.findViewById(R.id.baseball_rating_team_rate);
			baseball_rating_team_match = (TextView) convertView.findViewById(R.id.baseball_rating_team_match);
			baseball_rating_team_cont = (TextView) convertView.findViewById(R.id.baseball_rating_team_cont);
			baseball_rating_team_run = (TextView) convertView.findViewById(R.id.baseball_rating_team_run);
			baseball_rating_team_r = (TextView) convertView.findViewById(R.id.baseball_rating_team_r);
			baseball_rating_team_obp = (TextView) convertView.findViewById(R.id.baseball_rating_team_obp);
			baseball_rating_team_sa = (TextView) convertView.findViewById(R.id.baseball_rating_team_sa);
			baseball_rating_team_pic = (ImageView) convertView.findViewById(R.id.baseball_rating_team_pic);
			
			baseball_rating_row_table = (LinearLayout)convertView.findViewById(R.id.baseball_rating_row_table);
			baseball_rating_row_list = (LinearLayout)convertView.findViewById(R.id.baseball_rating_row_list);
			
			// Find the best and worst team of each column once; fewer runs allowed (R) counts as best
			if (run_Top == 1 && run_Bottom == 1 && r_Top == 1 && r_Bottom ==1 && obp_Top == 1 && obp_Bottom == 1 && sa_Top == 1 && sa_Bottom == 1){
				// Compares the team rows only, so the header row 0 is never ranked. If row 1 holds
				// every extreme, the guard stays true and the scan reruns on each call with the same
				// result.
				for (int i = 1; i < arSrc.size(); i++){
					// The strict comparisons keep the earliest row on ties. With RUN values 5, 7,
					// 7 in rows 1 to 3, run_Top ends at 2, not 3.
					if (Integer.parseInt(arSrc.get(run_Top).RUN) < Integer.parseInt(arSrc.get(i).RUN)){
						run_Top = i;					
					}
					if (Integer.parseInt(arSrc.get(run_Bottom).RUN) > Integer.parseInt(arSrc.get(i).RUN)){
						run_Bottom = i;					
					}
					// For R the sense is reversed, so r_Top follows the smaller value and r_Bottom
					// the larger.
					if (Integer.parseInt(arSrc.get(r_Top).R) > Integer.parseInt(arSrc.get(i).R)){
						r_Top = i;					
					}
					if (Integer.parseInt(arSrc.get(r_Bottom).R) < Integer.parseInt(arSrc.get(i).R)){
						r_Bottom = i;					
					}
					if (Float.parseFloat(arSrc.get(obp_Top).OBP) < Float.parseFloat(arSrc.get(i).OBP)){
						obp_Top = i;					
					}
					if (Float.parseFloat(arSrc.get(obp_Bottom).OBP) > Float.parseFloat(arSrc.get(i).OBP)){
						obp_Bottom = i;					
					}
					if (Float.parseFloat(arSrc.get(sa_Top).SA) < Float.parseFloat(arSrc.get(i).SA)){
						sa_Top = i;					
					}
					if (Float.parseFloat(arSrc.get(sa_Bottom).SA) > Float.parseFloat(arSrc.get(i).SA)){
						sa_Bottom = i;					
					}
				}
			}
			
			// The header row swaps to the table layout and skips all cell binding.
			if (position == 0){
				baseball_rating_row_table.setVisibility(View.VISIBLE);
				baseball_rating_row_list.setVisibility(View.GONE);
			}
			else{
				baseball_rating_row_table.setVisibility(View.GONE);
				baseball_rating_row_list.setVisibility(View.VISIBLE);
				baseball_rating_team_rate.setText(arSrc.get(position).Rate);				
				baseball_rating_team_cont.setText(arSrc.get(position).CONT);
				baseball_rating_team_run.setText(arSrc.get(position).RUN);
				baseball_rating_team_r.setText(arSrc.get(position).R);
				baseball_rating_team_obp.setText(arSrc.get(position).OBP);
				baseball_rating_team_sa.setText(arSrc.get(position).SA);
				// Top is checked first, so a row that is both best and worst, as with a single
				// team row, gets the top colour.
				if (position == run_Top){
					baseball_rating_team_run.setBackgroundResource(R.drawable.table_border);					
					baseball_rating_team_run.setBackgroundColor(Color.rgb(244, 159, 163));
				}
				else if (position == run_Bottom){
					baseball_rating_team_run.setBackgroundResource(R.drawable.table_border);
					baseball_rating_team_run.setBackgroundColor(Color.rgb(169, 201, 228));
				}
				else {
					// The order matters here. The transparent colour clears a recycled highlight,
					// then the border drawable set last becomes the background.
					baseball_rating_team_run.setBackgroundColor(Color.argb(0, 0, 0, 0));
					baseball_rating_team_run.setBackgroundResource(R.drawable.table_border);
				}
				
				// As with RUN, highlighted cells get the colour alone. Either branch fully
				// replaces a recycled view's earlier background.
				if (position == r_Top){
					baseball_rating_team_r.setBackgroundColor(Color.rgb(244, 159, 163));
				}
				else if (position == r_Bottom){
					baseball_rating_team_r.setBackgroundColor(Color.rgb(169, 201, 228));
				}
				else {
					baseball_rating_team_r.setBackgroundColor(Color.argb(0, 0, 0, 0));
					baseball_rating_team_r.setBackgroundResource(R.drawable.table_border);
				}
				
				if (position == obp_Top){
					baseball_rating_team_obp.setBackgroundColor(Color.rgb(244, 159, 163));
				}
				else if (position == obp_Bottom){
					baseball_rating_team_obp.setBackgroundColor(Color.rgb(169, 201, 228));
				}
				else {
					baseball_rating_team_obp.setBackgroundColor(Color.argb(0, 0, 0, 0));
					baseball_rating_team_obp.setBackgroundResource(R.drawable.table_border);
				}
				
				if (position == sa_Top){
					baseball_rating_team_sa.setBackgroundColor(Color.rgb(244, 159, 163));
				}
				else if (position == sa_Bottom){
					baseball_rating_team_sa.setBackgroundColor(Color.rgb(169, 201, 228));
				}
				else {
					baseball_rating_team_sa.setBackgroundColor(Color.argb(0, 0, 0, 0));
					baseball_rating_team_sa.setBackgroundResource(R.drawable.table_border);
				}
				
				// The team code picks the logo. A code that matches none of these leaves whatever
				// image the view already shows.
				if (arSrc.get(position).Team.equals("SS"))
					baseball_rating_team_pic.setImageResource(R.drawable.team_2);
				else if (arSrc.get(position).Team.equals("SK"))
					baseball_rating_team_pic.setImageResource(R.drawable.team_1);
				else if (arSrc.get(position).Team.equals("DS"))
					baseball_rating_team_pic.setImageResource(R.drawable.team_3);
				else if (arSrc.get(position).Team.equals("NX"))
					baseball_rating_team_pic.setImageResource(R.drawable.team_7);
				else if (arSrc.get(position).Team.equals("HH")){
					baseball_rating_team_pic.setImageResource(R.drawable.team_8);
				}
				else if (arSrc.get(position).Team.equals("KI"))
					baseball_rating_team_pic.setImageResource(R.drawable.team_6);
				else if (arSrc.get(position).Team.equals("LG"))
					baseball_rating_team_pic.setImageResource(R.drawable.team_5);
				else if (arSrc.get(position).Team.equals("LT")){
					baseball_rating_team_pic.setImageResource(R.drawable.team_4);
				}
		            
			}						

			return convertView;
		}
	}
	
	/**
	 * The id check means only view_more_layout closes the screen; any other view does nothing.
	 */
	View.OnClickListener clickRankBottomMenu = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {				
				case R.id.view_more_layout:
					finish();
					break;
			}		
		}		
	};
}
