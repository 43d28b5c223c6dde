/*
 * Receives C2DM push broadcasts and turns incoming messages into status-bar notifications that
 * open ViewUserMessageActivity. Each broadcast first reads the last row of the local Setting.db
 * table to get the MessageAlarm flag. If no value is stored, it writes "Y" first, and the flag
 * then decides whether the default notification sound plays. REGISTRATION broadcasts go to
 * handleRegistration, which keeps the registration id in a static field. RECEIVE broadcasts read
 * the "msg" extra and show either a fixed arrival text or the payload itself.
 */
package com.syrovik.betroid2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class C2dm_BroadcasrReceiver extends BroadcastReceiver {
	
	/**
	 * Sound flag loaded in onReceive; "Y" turns on the default sound, and the empty start value is
	 * how a missing stored setting is detected.
	 */
	String MessageAlarm = "";
	
	DBHelper mHelper;
	SQLiteDatabase db;
	ContentValues row;
	Cursor cursor;
	
	ViewSettingEtcActivity.UserSettingThread loadingUserSettingthread;
	
	/**
	 * Static, so the value set by handleRegistration outlives this receiver instance; it stays
	 * null until a registration broadcast carries an id.
	 */
	static String registration_id = null;
	static String c2dm_msg = "";
	
	/**
	 * Schema version 1 with one table; onUpgrade drops and recreates it, so a version bump
	 * discards the stored alarm setting.
	 */
	class DBHelper extends SQLiteOpenHelper {
		public DBHelper(Context context) {
			super(context, "Setting.db", null, 1);
		}

		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE data(_id INTEGER PRIMARY KEY AUTOINCREMENT,MessageAlarm TEXT);");
		}

		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS data");
			onCreate(db);
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		mHelper = new DBHelper(context);
		db = mHelper.getReadableDatabase();
		cursor = db.rawQuery("SELECT MessageAlarm FROM data", null);
		// moveToLast reads the most recently inserted row, so a newer insert overrides older
		// values; with no rows MessageAlarm keeps its previous value.
		if (cursor.moveToLast()) {				
			MessageAlarm = cursor.getString(0);
		} 
		cursor.close();
		mHelper.close();
		
		// No stored setting yet: insert the default "Y" so sound is on by default and later
		// broadcasts find a row.
		if(MessageAlarm.equals("")){
			db = mHelper.getWritableDatabase();
			row = new ContentValues();
			row.put("MessageAlarm", "Y");
			db.insert("data", null, row);			
			mHelper.close();
			MessageAlarm = "Y";
		}
		
		//  registration이 성공했을 때 태블릿에 날라오는 부분.
		if(intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")){
			handleRegistration(context, intent);
			
		//알림받기 시작
		}else if(intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")){
			c2dm_msg = intent.getExtras().getString("msg");
			
			// The keyword "message" gets a fixed arrival text; any other payload is shown verbatim
			// as both ticker and body text.
			if(c2dm_msg.equals("message")){
				NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				
				Notification notification = new Notification(R.drawable.icon,"쪽지가 도착했습니다.",System.currentTimeMillis());
				
				if(MessageAlarm.equals("Y")){
					notification.defaults |= Notification.DEFAULT_SOUND; //소리만 켜주겠다.
				}
				notification.defaults |= Notification.DEFAULT_LIGHTS; //LED만 켜주겠다.
				notification.flags	|= Notification.FLAG_AUTO_CANCEL; //누르면 알림 삭제
				Intent notificatoinIntent = new Intent();
				notificatoinIntent.setClassName("com.syrovik.betroid2", "com.syrovik.betroid2.ViewUserMessageActivity");
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificatoinIntent, 0);
				notification.icon = R.drawable.icon;
				notification.setLatestEventInfo(context,"Betroid", "쪽지가 도착했습니다.", pendingIntent);
				// Both branches use the same id 854205, so a new notification replaces the
				// previous one instead of stacking.
				notificationManager.notify(854205, notification);
				c2dm_msg ="";
			}else{	
			NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			Notification notification = new Notification(R.drawable.icon,c2dm_msg,System.currentTimeMillis());
			
			if(MessageAlarm.equals("Y")){
				notification.defaults |= Notification.DEFAULT_SOUND; //소리만 켜주겠다.
			}
			notification.defaults |= Notification.DEFAULT_LIGHTS; //LED만 켜주겠다.
			notification.flags	|= Notification.FLAG_AUTO_CANCEL; //누르면 알림 삭제
			Intent notificatoinIntent = new Intent();
			notificatoinIntent.setClassName("com.syrovik.betroid2", "com.syrovik.betroid2.ViewUserMessageActivity");
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificatoinIntent, 0);
			notification.icon = R.drawable.icon;
			notification.setLatestEventInfo(context,"Betroid", c2dm_msg, pendingIntent);
			notificationManager.notify(854205, notification);
			c2dm_msg ="";
			}
		}
	}
	
	private void handleRegistration(Context context, Intent intent) {
		// The id is read before the error and unregistered checks, so it holds whatever the intent
		// carries in every case, possibly null.
		registration_id = intent.getStringExtra("registration_id"); 
		if (intent.getStringExtra("error") != null) {  
			// 에러가 발생하였음.  
		} else if (intent.getStringExtra("unregistered") != null) {  
			//등록해지 완료. 
		} else if (registration_id != null) {  
			//등록 완료
			
		}
	}
}
