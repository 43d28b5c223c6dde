/*
 * Logs the device in when the app starts, after first checking that a network is available. A
 * background thread retries the login while replies are missing and maps the server's check and
 * version values to a message code. LoginHandler, on the main thread, turns each code into the
 * main screen, the join screen or a closing dialog. Login values land in the public static user
 * fields, which the retry loop reads. After a successful login, a chain of threads and handlers
 * reports the push registration id to the server. When the server answers "N", the chain requests
 * a new id and reports it again after 30 seconds.
 */
package com.syrovik.betroid2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class IntroActivity extends Activity {
	
	final int INTROtoLOGIN_TIME = 0; 
	
	/**
	 * These fields are static, so they outlive this activity. "N/C" marks a value the server has
	 * not supplied yet, and a "Y" reply keeps the loop retrying while any field still holds it.
	 */
	public static String UserId = "N/C";
	public static String UserNic = "N/C";
	public static String UserMoney = "N/C";
	public static String UserRank = "N/C";
	
	/* registration_id 저장 변수 */
	String C2DM_RegId = "";
	
	boolean run_C2DM_Thread = false;
	
	/* 레지스트레이션 아이디 쓰레드 */
	CheckC2DM_RegId_Thread checkC2DM_RegId_Thread;
	
	GetInfo gi = new GetInfo();
	
	Context context;
		
	/**
	 * Only LoginHandler case 4 increments this count, on the main thread. LoginThread stops
	 * retrying once the count reaches 5.
	 */
	int nLoginCount = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro);
		checkNetworkState();
	}

	public void checkNetworkState() {
		
		context = getBaseContext();
		
		// Without a network no login is tried, and the dialog's only button ends the activity.
		if(!gi.getNetworkState(context)) {
		
			AlertDialog dialog = new AlertDialog.Builder(IntroActivity.this)
			.setTitle("알림 - WIFI 또는 3G")
			.setMessage("네트워크 연결 상태를 확인 해 주세요.")
			.setPositiveButton("확인", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					finish();								
				}
			})
			.show();
			
		} else {
			LoginThread login_thread = new LoginThread();
			login_thread.setDaemon(true);
			login_thread.start();
		}
	}
	
	/* App version check */
	public String getAppVersion() {
		
		String AppVer = null;
		
		try {
			AppVer = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch(Exception e) {
		}

		return AppVer;
	}
	
	public String getLoginCode() {
		
		String cLoginCode;
		
		Random rnd = new Random();
		// The value, 0 to 49, picks which numbered script tryLogin and CheckC2DM_RegId request.
		int RandomValue = rnd.nextInt(50);

		if(RandomValue >=0 && RandomValue < 50) {
			cLoginCode = Integer.toString(RandomValue);
		} else {
			cLoginCode = "0";
		}
		
		return cLoginCode;
	}

	class LoginThread extends Thread {
		
		@Override
		public void run() {
			
			String cDeviceId;
			String[] cResult = {"N/C", "N/C"};
			
			do {
				try {
					// Message 4 shows the progress toast and advances nLoginCount. This happens on
					// the main thread, so the loop's count check sees the new value only after the
					// handler has run.
					LoginHandler.sendEmptyMessage(4);
					cDeviceId = gi.getDeviceId(context);
					cResult = tryLogin(cDeviceId);
					// INTROtoLOGIN_TIME is 0, so the retries follow each other with no pause.
					Thread.sleep(INTROtoLOGIN_TIME);
				} catch(InterruptedException e) {
				}
			}while((cResult[0].equals("N/C") || (cResult[0].equals("Y") && (UserId.equals("N/C") || UserNic.equals("N/C") || UserMoney.equals("N/C") || UserRank.equals("N/C")))) && nLoginCount < 5);
			
			// A check that is still "N/C" after the loop means no attempt got a reply, which gives
			// message 3.
			if(!cResult[0].equals("N/C")) {
				// When versionName matches ver, "N" sends the user to join and anything else goes
				// to the main screen. On a mismatch, ver "0" gives the blocked dialog (5), "0.1"
				// lets the user through (0), and any other value asks for an update (2).
				if(getAppVersion().equals(cResult[1])) {
					// 일반적인 경우
					if(cResult[0].equals("Y") && !UserId.equals("N/C") && !UserNic.equals("N/C") && !UserMoney.equals("N/C") && !UserRank.equals("N/C")) {		
						LoginHandler.sendEmptyMessage(0);
					} else if (cResult[0].equals("N")) {
						LoginHandler.sendEmptyMessage(1); 
					} else {
						LoginHandler.sendEmptyMessage(0);
					}
				} else {
					// 버전 체크
					if(cResult[1].equals("0")) { // present "0"
						LoginHandler.sendEmptyMessage(5);
					} else if(cResult[1].equals("0.1")) { // present "0.1"
						LoginHandler.sendEmptyMessage(0);
					} else {
						LoginHandler.sendEmptyMessage(2);
					}
				}
			} else {
				LoginHandler.sendEmptyMessage(3);
			}
		}
	}
	
	Handler LoginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 1:
				Intent intent_join = new Intent(IntroActivity.this, JoinActivity.class);
    			startActivity(intent_join);
    			finish();
    			break;
			case 2:
				AlertDialog marketdialog = new AlertDialog.Builder(IntroActivity.this)
				.setTitle("알림 - 업데이트 사항이 있습니다.")
				.setMessage("마켓으로 이동합니다.")
				.setNegativeButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/search?q=pname:com.syrovik.betroid2"));
						startActivity(intent);
					}
				}).show();
				break;
			case 3:
	    		AlertDialog neterrordialog = new AlertDialog.Builder(IntroActivity.this)
	    		.setMessage("로그인에 실패하였습니다.\n네트워크 상태가 원활하지 못합니다.\n확인해주세요.\n\n지속적인 경우\nsupport@mail.example으로\n메일 보내주세요.")
	    		.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
	    		break;
			case 4:
				if(nLoginCount == 0) {
					Toast.makeText(IntroActivity.this, "로그인 중입니다...", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(IntroActivity.this, Integer.toString(nLoginCount) + " 번째   재시도   중입니다.. ", Toast.LENGTH_SHORT).show();
				}
				nLoginCount++;
				break;
			case 5:
	    		AlertDialog blockdialog = new AlertDialog.Builder(IntroActivity.this)
	    		.setMessage("차단된 사용자입니다.\nsupport@mail.example 으로\n메일 보내주시기 바랍니다.")
	    		.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
	    		break;
			case 6:
				AlertDialog issueerrordialog = new AlertDialog.Builder(IntroActivity.this)
	    		.setMessage("Betroid 서버 점검 중입니다.\n1시간이상 지속적으로\n이 메시지가 보이면\nsupport@mail.example 으로\n메일 꼭 보내주시기 바랍니다.")
	    		.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
	    		break;
			default: // present '0'
				/* 레지스트레이션 아이디 쓰레드 */
				checkC2DM_RegId_Thread = new CheckC2DM_RegId_Thread();
				checkC2DM_RegId_Thread.setDaemon(true);
				checkC2DM_RegId_Thread.start();
				
				// The main screen opens first, and this activity finishes 500 ms later. The
				// registration check keeps running on its own daemon thread.
				Intent intent = new Intent(IntroActivity.this, ViewMainActivity.class);
    			startActivity(intent);
    			postDelayed(new Runnable() {
    				public void run() {
    					finish();
    				}
    			}, 500);
			}
		}
	};
	
	/**
	 * Requests one of the numbered login scripts for the device id and reads the reply's elements
	 * by name. User values go straight into the static fields, while check and ver go into the
	 * returned pair. Both entries stay "N/C" if the reply lacks them or a caught error cuts the
	 * read short.
	 */
	public String[] tryLogin(String cDeviceId) throws NullPointerException {
		
		String[] cResult = {"N/C", "N/C"}; // 'Y' or 'N' or "N/C" , Version
		InputStream in = null;
		
		try {
	        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	        factory.setNamespaceAware(true);
	        XmlPullParser xpp = factory.newPullParser();
	        
	        String mSRC_base = "http://www.server.example/android/betroid2/Intro" + getLoginCode() + ".php?DeviceId=" + cDeviceId;
			URL mSRC = new URL(mSRC_base);

		    in = mSRC.openStream();
		
	        xpp.setInput(in, "euc-kr");
	        
	        while(xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
	        	
	        	if(xpp.getEventType() == XmlPullParser.START_TAG) {
	        		for(int i=0; i<10; i++) {
	        			if(xpp.getName().equals("UserId")) {
		        			UserId = xpp.getAttributeValue(0);
		        		}
	        			
	        			if(xpp.getName().equals("UserNic")) {
		        			UserNic = xpp.getAttributeValue(0);
		        		}
	        			
	        			if(xpp.getName().equals("UserMoney")) {
		        			UserMoney = xpp.getAttributeValue(0);
		        		}
	        			
	        			if(xpp.getName().equals("UserRank")) {
		        			UserRank = xpp.getAttributeValue(0);
		        		}

	        			if(xpp.getName().equals("check")) {
		        			cResult[0] = xpp.getAttributeValue(0);
		        		}
	        			
	        			if(xpp.getName().equals("ver")) {
		        			cResult[1] = xpp.getAttributeValue(0);
		        		}

	        		}
	        	}
	        	xpp.next();
	        }

		} catch(Throwable t) {
		} finally {
			GetInfo.closeStream(in);
		}
		
		return cResult;
	}
	
	/* ********************************************** */
	// 레지스트레이션 아이디 확인 및 업데이트 
	/* ********************************************** */
	class CheckC2DM_RegId_Thread extends Thread {
		public void run() {
			
			// Only a reply of exactly "N" asks for a new registration id. "N/C" from an error, or
			// any other reply, sends message 1, which the handler ignores.
			if(CheckC2DM_RegId().equals("N")) {
				CheckC2DM_RegId_Handler.sendEmptyMessage(0);
			} else {
				CheckC2DM_RegId_Handler.sendEmptyMessage(1);
			}
		}
	}
	
	Handler CheckC2DM_RegId_Handler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 0:
				/* 레지스트레이션 아이디 쓰레드 */
				GetC2DM_RegId_Thread getC2DM_RegId_Thread = new GetC2DM_RegId_Thread();
				getC2DM_RegId_Thread.setDaemon(true);
				getC2DM_RegId_Thread.start();
				break;
			}
		}
	};
	
	/* ********************************************** */
	// registration id 가져오기 
	/* ********************************************** */
	class GetC2DM_RegId_Thread extends Thread {
		public void run() {
			
			GetC2DM_RegId();
			
			try {
				// Registration answers asynchronously, so the thread waits 30 seconds before the
				// handler looks for the id stored by the broadcast receiver.
				Thread.sleep(30000);
			} catch(InterruptedException e) {
			}

			GetC2DM_RegId_Handler.sendEmptyMessage(0);

			}
	}
	
	Handler GetC2DM_RegId_Handler = new Handler() {
		public void handleMessage(Message msg) {
			// If no id has arrived, the chain stops here. Otherwise the id is saved and checked
			// again, and another "N" repeats the request.
			if(C2dm_BroadcasrReceiver.registration_id != null) {

				C2DM_RegId = C2dm_BroadcasrReceiver.registration_id;
				
				// 레지스트레이션 아이디 확인 및 업데이트 
				checkC2DM_RegId_Thread = new CheckC2DM_RegId_Thread();
				checkC2DM_RegId_Thread.setDaemon(true);
				checkC2DM_RegId_Thread.start();
			}
		}
	};
	
	/**
	 * Sends the device id and the current C2DM_RegId, which starts empty, to a numbered register
	 * script. Returns the first attribute of the Result element, or "" if there is none, or "N/C"
	 * if anything fails.
	 */
	public String CheckC2DM_RegId() throws NullPointerException {
		
		String C2DM_Result = "";
		InputStream in = null;
		
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();

			String CheckC2DM_Src = "http://www.server.example/android/betroid2/MessageC2DM/C2DM_Register" + getLoginCode() + ".php?DeviceId=" + gi.getDeviceId(context) + "&C2DMRegId=" + C2DM_RegId;
			
			URL mSRC = new URL(CheckC2DM_Src);

		    in = mSRC.openStream();
		
	        xpp.setInput(in, "euc-kr");

	        while(xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
	        	if(xpp.getEventType() == XmlPullParser.START_TAG) {
	        		if(xpp.getName().equals("Result")) {

	        			C2DM_Result = xpp.getAttributeValue(0);

	        		}
	        	}
	        	xpp.next();
	        }
		} catch(Throwable t) {
			C2DM_Result = "N/C";
		} finally {
			GetInfo.closeStream(in);
		}
		
		return C2DM_Result;
	}
	
	/**
	 * The PendingIntent identifies this app to the registration service. Any failure is swallowed,
	 * so the 30-second wait and the later check run either way.
	 */
	public void GetC2DM_RegId() throws NullPointerException {
		try {
			Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
			// sets the app name in the intent
			registrationIntent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 0));
			registrationIntent.putExtra("sender", "C2DM_SENDER_ID_PLACEHOLDER");
			startService(registrationIntent);
		} catch(Throwable t) {
		}
	}
}
