/*
 * Shows the user's own rank and money, read from static fields of IntroActivity, above a list of
 * ranking entries fetched from a remote XML file. onCreate shows a progress dialog and starts a
 * daemon thread that runs loading(). loading() fills tmItem and may set loadingFailed, and the
 * thread then posts message 0 to LoadingUserRankHandler. On the UI thread the handler inflates the
 * layout, binds TabMenuAdapter to tmItem and reports a network failure if one was flagged. Each
 * entry is one string holding a name and a value separated by "~@".
 */
package com.syrovik.betroid2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ViewUserRankActivity extends Activity{
	
	LoadingUserRankThread loadingUserRankThread;
	ProgressDialog progress;
	
    Context context = null;
    
	GetInfo gi;
	
	TabMenuItem tabMenuItem;
	ArrayList<TabMenuItem> tmItem;
	/**
	 * Set only by loading() when it catches an error; the handler checks it after the list is
	 * already shown.
	 */
	boolean loadingFailed;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		

		// Indeterminate dialog shown before any layout is set; it stays up until the handler or
		// onDestroy dismisses it.
		progress = ProgressDialog.show(ViewUserRankActivity.this, "알림", "데이터 수신중...", true);

		context = getBaseContext();
		gi = new GetInfo();
		
		loadingUserRankThread = new LoadingUserRankThread();
		// Daemon, so a download still in progress does not keep the VM from exiting.
		loadingUserRankThread.setDaemon(true);
		loadingUserRankThread.start();
	}
	
	@Override
	protected void onDestroy() {
		progress.dismiss();
		super.onDestroy();
	}
	
    /**
     * Created as a field during construction on the UI thread, so it is tied to that thread's
     * looper and handleMessage may touch views. Only what 0 is handled, the only code the loader
     * thread sends.
     */
    Handler LoadingUserRankHandler = new Handler(){
    	public void handleMessage(Message msg){
    		progress.dismiss();
    		
    		switch (msg.what) {
			case 0:
				// The content view is set only here, after loading, so the views looked up below
				// exist only from this point on.
				setContentView(R.layout.userrank);
				
				TextView userrank_rank = (TextView) findViewById(R.id.userrank_rank);
				TextView userrank_money = (TextView) findViewById(R.id.userrank_money);
	    		
				userrank_rank.setText("My Rank  - [ "+gi.Modify_Money(IntroActivity.UserRank)+" ]");
				userrank_money.setText("My Money - [ "+gi.Modify_Money(IntroActivity.UserMoney)+" ]");
				
				ListView userrank_listview = (ListView) findViewById(R.id.userrank_listview);
				
	    		TabMenuAdapter tabMenuAdapter = new TabMenuAdapter(ViewUserRankActivity.this, R.layout.userrank_row, tmItem);
				userrank_listview.setAdapter(tabMenuAdapter);
				if (loadingFailed) {
					GetInfo.showNetworkFailure(ViewUserRankActivity.this);
				}
				break;
			}
    	}
    };
	
	class LoadingUserRankThread extends Thread{
		public void run(){
			// The message is sent whether or not loading succeeded. After a failure loadingFailed is
			// set and the list shows only the entries parsed before the failure, or none.
			loading();
			LoadingUserRankHandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Builds a fresh tmItem on every call, so entries from an earlier call are dropped. On any
	 * Throwable it sets loadingFailed and returns, keeping whatever entries were added before the
	 * error.
	 */
	public void loading() throws NullPointerException {
		tmItem = new ArrayList<TabMenuItem>();
		
	    InputStream in = null;
	    try {
	    	 XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	         factory.setNamespaceAware(true);
	         XmlPullParser xpp = factory.newPullParser();
	         URL mSRC;
	         mSRC = new URL("http://www.app-host.example/android/betroid2/Rank.xml");
	         in = mSRC.openStream();
	         
	         xpp.setInput( in , "euc-kr" );
	         int eventType = xpp.getEventType();
	         
	         while (eventType != XmlPullParser.END_DOCUMENT) {
	        	 if(eventType == XmlPullParser.START_TAG) {
	        		 // Compares the tag name with R0 to R100. A name matches at most one i, so
	        		 // each such tag adds at most one entry, in document order; for example a tag
	        		 // R7 whose first attribute is N/C adds nothing.
	        		 for(int i=0;i<101;i++){
	        			 if(xpp.getName().equals("R"+Integer.toString(i))){
		        			 // Takes the first attribute whatever its name is.
		        			 String cResult = xpp.getAttributeValue(0);
		        			 if (!cResult.equals("N/C")){
		        				tabMenuItem = new TabMenuItem(cResult);
	 	          				tmItem.add(tabMenuItem);
		        			 }
	        			}
	        		 }
	        	 }
	
	        	 eventType = xpp.next();
	        }
		} catch (Throwable e) {
			loadingFailed = true;
			return;
		} finally {
			// Runs on both the normal and the failure path.
			GetInfo.closeStream(in);
		}
		return;
	}
	
	/**
	 * Keeps a reference to the list it is given, so it shows exactly the entries loading()
	 * collected.
	 */
	class TabMenuAdapter extends BaseAdapter{
		Context mContext;
		LayoutInflater Inflater;
		ArrayList<TabMenuItem> arSrc;
		int layout;
		
		/**
		 * Views of the row most recently bound by getView; each call overwrites them.
		 */
		LinearLayout userrank_background;
		TextView userrank_row_title;
		TextView userrank_row_contents;
		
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
			// Returns the combined string with the "~@" separator still in it.
			return arSrc.get(position).Contents;
		}
		
		public long getItemId(int position){
			return position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent){	//각 아이템마다 보여질 데이터를 붙이는 부분
			if (convertView == null){
				convertView = Inflater.inflate(layout, parent, false);
			}
			
			userrank_background = (LinearLayout)convertView.findViewById(R.id.userrank_background);
			userrank_row_title = (TextView)convertView.findViewById(R.id.userrank_row_title);
			userrank_row_contents = (TextView)convertView.findViewById(R.id.userrank_row_contents);
			
			String[] Name_Contents = arSrc.get(position).Contents.split("~@");
			
			userrank_row_title.setText(Name_Contents[0]);
			userrank_row_contents.setText(Name_Contents[1]);
			
			return convertView;
		}
	}
	
	class TabMenuItem {
		String Contents;
		
		TabMenuItem( String aContents ) {
			Contents = aContents;
		}
	}
}
