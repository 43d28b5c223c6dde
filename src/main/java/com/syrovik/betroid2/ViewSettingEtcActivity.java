/*
 * Shows and toggles the message-alarm flag kept in the data table behind C2dm_BroadcasrReceiver's
 * DBHelper. Each read or toggle runs on its own UserSettingThread, which stores the result in
 * MessageAlarm and then messages the handler to show ON or OFF on the main thread. Opening the
 * screen reads the flag, and each click on the row flips it.
 */
package com.syrovik.betroid2;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ViewSettingEtcActivity extends Activity {

	/* 쪽지 알림 소리 - Y 또는 N (C2dm_BroadcasrReceiver가 읽는 Setting.db의 값) */
	String MessageAlarm = "Y";

	TextView setting_etc_row_title_option;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_etc);

		((TextView) findViewById(R.id.setting_etc_row_tag)).setText("알림 설정");
		((TextView) findViewById(R.id.setting_etc_row_title)).setText("쪽지 알림 소리");
		((TextView) findViewById(R.id.setting_etc_row_contents)).setText("쪽지가 도착하면 소리로 알려 줍니다.");
		setting_etc_row_title_option = (TextView) findViewById(R.id.setting_etc_row_title_option);

		findViewById(R.id.setting_etc_row_type_contents).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new UserSettingThread(true).start();
			}
		});

		new UserSettingThread(false).start();
	}

	/* 설정 읽기, bChange 이면 바꿔서 저장 */
	class UserSettingThread extends Thread {
		boolean bChange;

		UserSettingThread(boolean abChange) {
			bChange = abChange;
			setDaemon(true);
		}

		public void run() {
			// DBHelper is an inner class of the receiver, so a receiver instance is made only to
			// create it.
			C2dm_BroadcasrReceiver.DBHelper mHelper = new C2dm_BroadcasrReceiver().new DBHelper(ViewSettingEtcActivity.this);
			SQLiteDatabase db = mHelper.getWritableDatabase();
			String cMessageAlarm = "";
			Cursor cursor = db.rawQuery("SELECT MessageAlarm FROM data", null);
			// Only the last row counts; with no rows the value stays empty.
			if (cursor.moveToLast()) {
				cMessageAlarm = cursor.getString(0);
			}
			cursor.close();

			// An empty value is seeded as "Y" before any toggle, so the update below has a row to
			// change. A first click on an empty table inserts "Y", flips it and stores "N".
			if(cMessageAlarm.equals("")) {
				cMessageAlarm = "Y";
				ContentValues row = new ContentValues();
				row.put("MessageAlarm", cMessageAlarm);
				db.insert("data", null, row);
			}
			if(bChange) {
				cMessageAlarm = cMessageAlarm.equals("Y") ? "N" : "Y";
				ContentValues row = new ContentValues();
				row.put("MessageAlarm", cMessageAlarm);
				// With no where clause, every row takes the new value.
				db.update("data", row, null, null);
			}
			mHelper.close();

			MessageAlarm = cMessageAlarm;
			UserSettingHandler.sendEmptyMessage(bChange ? 1 : 0);
		}
	}

	Handler UserSettingHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			setting_etc_row_title_option.setText(MessageAlarm.equals("Y") ? "ON" : "OFF");
			// Only a toggle (what 1) adds a toast; the first read only sets the label.
			if(msg.what == 1) {
				Toast.makeText(ViewSettingEtcActivity.this, MessageAlarm.equals("Y") ? "쪽지 알림 소리를 켰습니다." : "쪽지 알림 소리를 껐습니다.", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
