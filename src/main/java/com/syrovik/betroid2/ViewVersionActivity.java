/*
 * Shows the installed app's version name together with update notes fetched from a remote XML
 * file. onCreate reads the screen size and starts a daemon thread that runs CheckVersion.
 * CheckVersion stores the text found inside a Contents element in UpdateContents and sets
 * loadingFailed on any error. The thread then posts a message to CheckVersionHandler, which
 * inflates the layout on the UI thread, adjusts it for a 240 by 320 screen, fills in the version
 * and notes, and reports a network failure if one was flagged.
 */
package com.syrovik.betroid2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ViewVersionActivity extends Activity{

	ProgressDialog progress;
	CheckVersionThread checkVersionThread;
	
	TextView viewversion_version;
	EditText viewversion_update_contents;
	ImageView viewversion_image;
	
	/**
	 * Stays empty if the download fails or no Contents text is found, which leaves the notes box
	 * blank.
	 */
	String UpdateContents = "";
	
	/**
	 * Two values from gi.getScreenSize; only the pair 240 and 320 changes the layout.
	 */
	int[] ScreenSize = new int[2];
	
	/**
	 * Parser state: true from a Contents start tag until the next end tag of any element.
	 */
	boolean checkXML = false;
	boolean loadingFailed;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Context context = getBaseContext();
		GetInfo gi = new GetInfo();
		
		ScreenSize = gi.getScreenSize(context);
		
		progress = ProgressDialog.show(ViewVersionActivity.this, "알림", "데이터 수신중...", true);
		
		checkVersionThread = new CheckVersionThread();
		checkVersionThread.setDaemon(true);
		checkVersionThread.start();
	}
    
    @Override
    protected void onDestroy() {
    	progress.dismiss();
    	super.onDestroy();
    }
	
    Handler CheckVersionHandler = new Handler(){
    	// Treats every message the same way whatever its what, since the thread sends only one.
    	public void handleMessage(Message msg){
    		
			setContentView(R.layout.viewversion);
			
			viewversion_version=(TextView)findViewById(R.id.viewversion_version);
			viewversion_update_contents=(EditText)findViewById(R.id.viewversion_update_contents);
			viewversion_image=(ImageView)findViewById(R.id.viewversion_image);
			
			// On a 240 by 320 screen the image is hidden and text sizes are reduced.
			if((ScreenSize[0]==240)&&(ScreenSize[1]==320)){
				viewversion_image.setVisibility(View.GONE);
				viewversion_version.setTextSize(20);
				viewversion_update_contents.setTextSize(16);
			}
			
			viewversion_version.setText("Ver."+getAppVersion());
			viewversion_update_contents.setText(UpdateContents);
			
			progress.dismiss();
			if(loadingFailed)
				GetInfo.showNetworkFailure(ViewVersionActivity.this);
    	}
    };
    
	class CheckVersionThread extends Thread{
		public void run(){	
			CheckVersion();
		     CheckVersionHandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Returns the versionName from the package manager, or null if the lookup throws; the handler
	 * would then show Ver.null.
	 */
	public String getAppVersion() {
	    String version = null;
		try {
	        PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0 );
	        version = packageInfo.versionName;
		} catch(Exception e) { }
	    return version;
	}
    
	/**
	 * cResult is never changed from its initial value; the real results are left in UpdateContents
	 * and loadingFailed.
	 */
	public String CheckVersion() throws NullPointerException {
		String cResult = "N/C";
		InputStream in = null;
		try {
	         XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	         factory.setNamespaceAware(true);
	         XmlPullParser xpp = factory.newPullParser();
	         URL mSRC;
	         mSRC = new URL("http://www.app-host.example/android/betroid2/Broadcast/UpDate/Contents.xml");
	         
	         in = mSRC.openStream();
	         
	         xpp.setInput( in , "euc-kr" );
	         int eventType = xpp.getEventType();
	         
	         while (eventType != XmlPullParser.END_DOCUMENT) {  
	             switch(eventType) {  
	                 case XmlPullParser.START_TAG:  
	                 if(xpp.getName().equals("Contents"))
	                 {  
	                	 checkXML  = true;
	                 }  
	                 break;  
	                 // Only text seen before the first end tag after a Contents start counts, and
	                 // a later Contents element replaces an earlier one's text.
	                 case XmlPullParser.TEXT:  
	                 if(checkXML) {
	                	 UpdateContents = xpp.getText();
		             }  
	                 break;  
	                 case XmlPullParser.END_TAG:  
	                	checkXML = false;  
	                 break;  
	             }  
	             eventType = xpp.next();  
	         }  
		} catch (Throwable e) {
			loadingFailed = true;
		} finally {
			GetInfo.closeStream(in);
		}
		
		return cResult;
	}
}
