/*
 * Shows a random four-digit code that the user must type back before this device's account is
 * deleted. A match starts a background thread that sends the device id to the server. The thread
 * reports back through a Handler on the main thread, which either closes the screen after a dialog
 * or shows a new code. cDelCode holds the code now on screen, and every mismatch or failed delete
 * replaces it, so an old code stops working.
 */
package com.syrovik.betroid2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class DelUserIdActivity extends Activity {
	TextView delCode;
	EditText delcode_edittext;
	Context context;
	String cDelCode;
	GetInfo gi;
	
	public DelUserIdActivity() {
		gi = new GetInfo();
	}
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deluserid);
		
        delCode = (TextView) findViewById(R.id.delcode);
        delcode_edittext = (EditText) findViewById(R.id.delcode_edittext);
        Button delUserIdBtn = (Button) findViewById(R.id.del_userid_button);
        delUserIdBtn.setOnClickListener(clickDelUserIdBtn);
        
		context = getBaseContext();
		cDelCode = getDelCode();
		delCode.setText(cDelCode);
    }
    
	public String getDelCode() {
		Random rnd = new Random();
		// Adding 10000 always gives a five-digit number (10000 to 19999), and dropping its leading
		// 1 keeps four digits with any zeros: 7 becomes 10007 and then "0007".
		int RandomValue = rnd.nextInt(10000) + 10000;

		return Integer.toString(RandomValue).substring(1, 5);
	}
	
	View.OnClickListener clickDelUserIdBtn = new View.OnClickListener() {
		public void onClick(View v) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			String cUserCode = delcode_edittext.getText().toString();
			// The field is cleared on every press, so a wrong entry must be typed again in full.
			delcode_edittext.setText("");
			if(cUserCode.equals(null) || cUserCode.equals("")) {
				Toast.makeText(getApplicationContext(), "코드를 입력 해 주세요.", Toast.LENGTH_SHORT).show();
			} else {
				if(cUserCode.equals(cDelCode)) {
					DelUserIdThread deluserid_thread = new DelUserIdThread();
					deluserid_thread.setDaemon(true);
					deluserid_thread.start();
				} else {
					Toast.makeText(getApplicationContext(), "코드가 틀렸습니다. 다시 입력 해 주세요.", Toast.LENGTH_SHORT).show();
					cDelCode = getDelCode();
					delCode.setText(cDelCode);
				}
			}
		}
	};

	class DelUserIdThread extends Thread {
		
		@Override
		public void run() {
			// DelUserId blocks on network I/O, so it runs off the main thread. Only the exact
			// reply "Y" counts as success; any other value, including "N/C" for no reply, becomes
			// message 1.
			if(DelUserId(gi.getDeviceId(context)).equals("Y")) {
				DelUserIdHandler.sendEmptyMessage(0);
			} else {
				DelUserIdHandler.sendEmptyMessage(1);
			}
		}
	}	
	
	/**
	 * Created along with the activity on the main thread, so its messages are handled there and
	 * may update views.
	 */
	Handler DelUserIdHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what) {
			case 0:
				AlertDialog dialog = new AlertDialog.Builder(DelUserIdActivity.this)
				.setTitle("알림 - 삭제 완료")
				.setCancelable(false)
				.setMessage("Betroid가 종료 됩니다.")
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						finish();								
					}
				})
				.show();
				break;
			default: // present '1'
				Toast.makeText(getApplicationContext(), "삭제되지 않았습니다. 다시 시도 해 주세요.", Toast.LENGTH_SHORT).show();
				cDelCode = getDelCode();
				delCode.setText(cDelCode);
			}
		}
	};
	
	/**
	 * Returns the first attribute of the last check element in the reply. The result stays "N/C"
	 * when no such element arrives or when any caught error, network or parse, ends the read
	 * early.
	 */
	public String DelUserId(String cDeviceId) throws NullPointerException {

		String cResult = "N/C";
		InputStream in = null;
		
		try {
	        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	        factory.setNamespaceAware(true);
	        XmlPullParser xpp = factory.newPullParser();
	        
			URL mSRC = new URL("http://www.server.example/android/betroid2/DelUserId.php?DeviceId=" + cDeviceId);

		    in = mSRC.openStream();
		
	        xpp.setInput(in, "euc-kr");

	        while(xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
	        	if(xpp.getEventType() == XmlPullParser.START_TAG) {
	        		if(xpp.getName().equals("check")) {
		        		cResult = xpp.getAttributeValue(0);
		        	}
	        	}
	        	xpp.next();
	        }
		} catch(Throwable t) {
		} finally {
			// Runs on every path, so the stream is always passed to closeStream, even when opening
			// failed and it is still null.
			GetInfo.closeStream(in);
		}
		
		return cResult;
	}
	
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {       
            case KeyEvent.KEYCODE_BACK:
            	// Back opens the main screen and ends this activity. Other keys fall through and
            	// return false.
            	Intent intent = new Intent(DelUserIdActivity.this, ViewMainActivity.class);
        	    startActivity(intent);
            	finish();
            	return true;
            }
        }
        return false;
    }
    
}
