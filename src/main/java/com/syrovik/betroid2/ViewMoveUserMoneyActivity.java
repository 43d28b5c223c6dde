/*
 * Lets the signed-in user move money to another user in two server round trips. onCreate shows a
 * progress dialog and starts LoginThread, which fetches the user's own profile as XML and hands
 * the outcome to LoginHandler; on success the handler builds the screen and copies the profile
 * into IntroActivity's static fields. The send button checks the inputs and starts
 * CheckUserThread, whose tryCheckUser reply is mapped to checkUserHandler messages 0 to 4. A
 * lookup sent with checkUserComfirm "N" returns the receiver's details; confirming them resends
 * with "Y" to make the transfer. Worker threads write the fields and the handlers read them on the
 * main thread.
 */
package com.syrovik.betroid2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ViewMoveUserMoneyActivity extends Activity {
	Context context;
	/**
	 * Highest amount the user may send now, set by getNowSendMoney in InitialSetting; the send
	 * button rejects larger amounts.
	 */
	int cSendResult = 0;
	GetInfo gi = new GetInfo();
	ProgressDialog progress;
	
	/**
	 * "N/C" marks a value not yet received from the server; LoginThread and CheckUserThread test
	 * for it to judge completeness.
	 */
	String UserId = "N/C";
	String UserNic = "N/C";
	String UserMoney = "N/C";
	String UserRank = "N/C";
	
	String ReceiveUserId = "N/C";
	String ReceiveUserNic = "N/C";
	String ReceiveUserMoney = "N/C";
	String ReceiveUserRank = "N/C";
	
	String toMoney = "N/C";
	/**
	 * "N" asks the server only to look up the receiver; the confirmation dialog sets "Y" so the
	 * next request makes the transfer. Every handler outcome except the lookup result puts it back
	 * to "N".
	 */
	String checkUserComfirm = "N";
	String toMessage = "N/C";
	/**
	 * Starts from IntroActivity.UserMoney when the activity is built, is replaced by the server's
	 * SendUserMoney tag, and is copied back to IntroActivity.UserMoney after a successful send.
	 */
	String SendUserMoney = IntroActivity.UserMoney;
	
	EditText move_user_money_now_money;
	EditText move_user_money_now_rank;
	EditText move_user_money_now_send_money;
	
	EditText move_user_money_send_user;
	EditText move_user_money_send_money;
	EditText move_user_money_send_message;
	
	Button move_user_money_cancle;
	Button move_user_money_send;
	
	/**
	 * Keeps a second CheckUserThread from doing any work while one is running; set on the worker
	 * thread and cleared only in checkUserHandler.
	 */
	boolean checkThread = false;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		context = this.getBaseContext();
		// Stays visible until LoginHandler dismisses it once the login attempts end.
		progress = ProgressDialog.show(ViewMoveUserMoneyActivity.this, "알림", "데이터 수신중...", true);
		LoginThread login_thread = new LoginThread();
		login_thread.setDaemon(true);
		login_thread.start();
	}
	
	@Override
	protected void onDestroy() {
		progress.dismiss();
		super.onDestroy();
	}
	
	/**
	 * Rank is tested first, so any rank below 11 gives 0 whatever the money. Otherwise money is
	 * halved with integer division and capped: rank 15 with 1,500,001 gives 750,000; rank 15 with
	 * 3,000,000 gives 1,000,000.
	 */
	public int getNowSendMoney(int cMoney, int cRank){
		int cResult = 0;
		if(cRank < 11){
			cResult = 0;
		}else if(cMoney > 2000000){
			cResult = 1000000;
		}else{
			cResult = cMoney / 2;
		}
		
		return cResult;
	}
	
	public void viewPopup(){
		LinearLayout linear = (LinearLayout)View.inflate(this, R.layout.popup_move_user_money, null);
		new AlertDialog.Builder(this).setTitle("읽어주세요").setView(linear).setNegativeButton("확인", null).show();
	}

	/**
	 * findViewById needs the move_user_money layout set first, so this runs only after
	 * setContentView. It runs again after a successful send to redraw the balance and limit from
	 * the updated IntroActivity.UserMoney.
	 */
	public void InitialSetting(){
		move_user_money_now_money = (EditText)findViewById(R.id.move_user_money_now_money);
    	move_user_money_now_rank = (EditText)findViewById(R.id.move_user_money_now_rank);
    	move_user_money_now_send_money = (EditText)findViewById(R.id.move_user_money_now_send_money);
    	
    	move_user_money_send_user = (EditText)findViewById(R.id.move_user_money_send_user);
    	move_user_money_send_money = (EditText)findViewById(R.id.move_user_money_send_money);
    	move_user_money_send_message = (EditText)findViewById(R.id.move_user_money_send_message);
    	
    	move_user_money_cancle = (Button)findViewById(R.id.move_user_money_cancle);
    	move_user_money_send = (Button)findViewById(R.id.move_user_money_send);
    	
    	move_user_money_now_money.setText(gi.Modify_Money(IntroActivity.UserMoney));
    	move_user_money_now_rank.setText(gi.Modify_Money(IntroActivity.UserRank));
    	
    	move_user_money_cancle.setOnClickListener(clickMoveUserMoneyBottomMenu);
    	move_user_money_send.setOnClickListener(clickMoveUserMoneyBottomMenu);
    	
    	// Both values must be numeric strings; LoginHandler calls this only after all four profile
    	// fields were received.
    	cSendResult = getNowSendMoney(Integer.parseInt(IntroActivity.UserMoney), Integer.parseInt(IntroActivity.UserRank));
    	move_user_money_now_send_money.setText(gi.Modify_Money(Integer.toString(cSendResult)));
	}
	
	View.OnClickListener clickMoveUserMoneyBottomMenu = new View.OnClickListener(){
		public void onClick(View v){
			switch(v.getId()){
				case R.id.move_user_money_cancle:
					ViewMoveUserMoneyActivity.this.finish();
				break;
				case R.id.move_user_money_send:
					// The checks run in order and the first failure shows its toast and stops, so
					// an empty amount is caught before the amount is parsed.
					if(move_user_money_send_user.getText().toString().equals("")){
						Toast.makeText(ViewMoveUserMoneyActivity.this , "받을 유저 ID가 없습니다.", Toast.LENGTH_SHORT).show();
					}else if(move_user_money_send_money.getText().toString().equals("")){
						Toast.makeText(ViewMoveUserMoneyActivity.this , "보낼 금액이 없습니다.", Toast.LENGTH_SHORT).show();
					}else if(Long.parseLong(move_user_money_send_money.getText().toString()) > cSendResult){
						Toast.makeText(ViewMoveUserMoneyActivity.this , "전송 가능 금액보다 보내실려는 금액 큽니다.", Toast.LENGTH_SHORT).show();
					}else if(move_user_money_send_message.getText().toString().equals("")){
						Toast.makeText(ViewMoveUserMoneyActivity.this , "함께 보낼 메시지를 작성 해 주세요.", Toast.LENGTH_SHORT).show();
					}else{
						ReceiveUserId = move_user_money_send_user.getText().toString();
						toMoney = move_user_money_send_money.getText().toString();
						toMessage = move_user_money_send_message.getText().toString();
						
						// Replaces the progress reference; checkUserHandler dismisses this new
						// dialog.
						progress = ProgressDialog.show(ViewMoveUserMoneyActivity.this, "알림", "데이터 수신중...", true);
						CheckUserThread checkUserThread = new CheckUserThread();
						checkUserThread.setDaemon(true);
						checkUserThread.start();
					}
				break;
			}
		}	
	};
	
	/**
	 * Calls tryLogin up to five times and stops early once all four fields hold values. tryLogin
	 * only overwrites fields whose tags arrive, so a value from an earlier attempt is kept.
	 * Message 1 is sent if any field is still "N/C", otherwise message 0.
	 */
	class LoginThread extends Thread{
    	public void run(){
    		for(int i=0;i<5;i++){
    			tryLogin(gi.getDeviceId(context));		
    			if(!UserId.equals("N/C") && !UserNic.equals("N/C") && !UserMoney.equals("N/C") && !UserRank.equals("N/C")){
    				break;
    			}
    		}
    		if(UserId.equals("N/C") || UserNic.equals("N/C") || UserMoney.equals("N/C") || UserRank.equals("N/C")){
    			LoginHandler.sendEmptyMessage(1);
			}else{
				LoginHandler.sendEmptyMessage(0);
			}
    	}
    }
	
	/**
	 * Walks the XML events and stores the first attribute of each UserId, UserNic, UserMoney or
	 * UserRank start tag in the matching field. Any Throwable ends the walk, leaving fields as
	 * they were.
	 */
	public void tryLogin(String cDeviceId) throws NullPointerException{
    	InputStream in = null;
    	try{
    		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
    		factory.setNamespaceAware(true);
    		XmlPullParser xpp = factory.newPullParser();
    		URL mSRC = new URL("http://www.sample-host.example/android/betroid2/Intro.php?DeviceId="+cDeviceId);
    		in = mSRC.openStream();
    		xpp.setInput(in, "euc-kr");
    		while(xpp.getEventType() != XmlPullParser.END_DOCUMENT){
    			if(xpp.getEventType() == XmlPullParser.START_TAG){
    				if(xpp.getName().equals("UserId")){UserId = xpp.getAttributeValue(0);}
    				if(xpp.getName().equals("UserNic")){UserNic = xpp.getAttributeValue(0);}
    				if(xpp.getName().equals("UserMoney")){UserMoney = xpp.getAttributeValue(0);}
    				if(xpp.getName().equals("UserRank")){UserRank = xpp.getAttributeValue(0);}
    			}
    			xpp.next();
    		}
    	}catch(Throwable e){
    		
    	}finally{
    		// Runs whether parsing finished or stopped early, so the stream is released in both
    		// cases.
    		GetInfo.closeStream(in);
    	}
    }
	
	/**
	 * Handles LoginThread's result on the main thread. In case 0 the statics must be set before
	 * InitialSetting, because it reads IntroActivity.UserMoney and UserRank, not this activity's
	 * fields.
	 */
	Handler LoginHandler = new Handler(){
		@Override public void handleMessage(Message msg){
			progress.dismiss();
			switch(msg.what){
			case 0:
				setContentView(R.layout.move_user_money);
				IntroActivity.UserId = UserId;
				IntroActivity.UserNic = UserNic;
				IntroActivity.UserMoney = UserMoney;
				IntroActivity.UserRank = UserRank;
				viewPopup();
				InitialSetting();
			break;
			case 1:
				// Cannot be cancelled, so the only way out is the button, which finishes the
				// activity.
				new AlertDialog.Builder(ViewMoveUserMoneyActivity.this).setMessage("네트워크 상태가 원할하지 못합니다.\n확인해주세요.").setCancelable(false)
					.setPositiveButton("확인", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which){
							ViewMoveUserMoneyActivity.this.finish();
						}	
				}).show();
			break;
			}
		}
	};
	
	
	/**
	 * Runs one lookup or transfer request and turns the reply into a checkUserHandler message.
	 */
	class CheckUserThread extends Thread{
    	public void run(){
    		if(checkThread == false){
    			checkThread = true;
    			String[] cResult = {"N/C", "N/C"};
    			// retry (at most 5 tries) while the user was found but the details are still incomplete
    			int nTry = 0;
    			do{
    				cResult = tryCheckUser(gi.getDeviceId(context));
    			}while(cResult[0].equals("Y") && (ReceiveUserNic.equals("N/C") || ReceiveUserMoney.equals("N/C") || ReceiveUserRank.equals("N/C")) && ++nTry < 5);
    			// Result "Y" with complete receiver details maps SendResult "S", "F" and "N" to 3,
    			// 4 and 0; "Y" with any other SendResult or missing details gives 2. Result "N"
    			// gives 1. Any other Result, including "N/C" when nothing was parsed, gives 2.
    			if(cResult[0].equals("Y")){
    				if(cResult[1].equals("S") && !ReceiveUserId.equals("N/C") && !ReceiveUserNic.equals("N/C") && !ReceiveUserMoney.equals("N/C") && !ReceiveUserRank.equals("N/C")){
    					// 자료전송 성공
    					checkUserHandler.sendEmptyMessage(3);
    				}else if(cResult[1].equals("F") && !ReceiveUserId.equals("N/C") && !ReceiveUserNic.equals("N/C") && !ReceiveUserMoney.equals("N/C") && !ReceiveUserRank.equals("N/C")){
    					// 자료전송 실패
    					checkUserHandler.sendEmptyMessage(4);
    				}else if (cResult[1].equals("N") && !ReceiveUserId.equals("N/C") && !ReceiveUserNic.equals("N/C") && !ReceiveUserMoney.equals("N/C") && !ReceiveUserRank.equals("N/C")){
    					// 유저 확인 가능
    					checkUserHandler.sendEmptyMessage(0);
    				}else{
    					// 모름
    					checkUserHandler.sendEmptyMessage(2);
    				}
    			}else if(cResult[0].equals("N")){
    				// 유저 검색 자료 없음
    				checkUserHandler.sendEmptyMessage(1);
    			}else{
    				// 모름
    				checkUserHandler.sendEmptyMessage(2);
    			}
    		}
    	}
    }
	
	/**
	 * Sends the receiver id, amount, confirmation flag, sender id, nickname and message, each
	 * URL-encoded as euc-kr. It fills the receiver fields and SendUserMoney from the reply and
	 * returns {Result, SendResult}; either entry stays "N/C" if its tag never arrives.
	 */
	public String[] tryCheckUser(String cDeviceId) throws NullPointerException{
    	String[] cResult = {"N/C", "N/C"};
    	
		InputStream in = null;
		try{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
    		factory.setNamespaceAware(true);
    		XmlPullParser xpp = factory.newPullParser();
    		URL mSRC = new URL("http://www.sample-host.example/android/betroid2/MoveMoney/MoveUserMoney.php?DeviceId="+cDeviceId+"&ReceiveUserId="+URLEncoder.encode(ReceiveUserId, "euc-kr")+"&toMoney="+URLEncoder.encode(toMoney, "euc-kr")+"&checkUserComfirm="+URLEncoder.encode(checkUserComfirm, "euc-kr")+"&UserId="+URLEncoder.encode(IntroActivity.UserId, "euc-kr")+"&UserNic="+URLEncoder.encode(IntroActivity.UserNic, "euc-kr")+"&toMessage="+URLEncoder.encode(toMessage, "euc-kr"));
    		in = mSRC.openStream();
    		xpp.setInput(in, "euc-kr");
    		while(xpp.getEventType() != XmlPullParser.END_DOCUMENT){
    			if(xpp.getEventType() == XmlPullParser.START_TAG){
    				if(xpp.getName().equals("ReceiveUserNic")){ReceiveUserNic = xpp.getAttributeValue(0);}
    				if(xpp.getName().equals("ReceiveUserMoney")){ReceiveUserMoney = xpp.getAttributeValue(0);}
    				if(xpp.getName().equals("ReceiveUserRank")){ReceiveUserRank = xpp.getAttributeValue(0);}
    				if(xpp.getName().equals("SendUserMoney")){SendUserMoney = xpp.getAttributeValue(0);}
    				if(xpp.getName().equals("Result")){cResult[0] = xpp.getAttributeValue(0);}
    				if(xpp.getName().equals("SendResult")){cResult[1] = xpp.getAttributeValue(0);}
    			}
    			xpp.next();
    		}
    	}catch(Throwable e){
    		
    	}finally{
    		GetInfo.closeStream(in);
    	}
		return cResult;
    }
	
	/**
	 * Clears checkThread before branching, so a thread started from the confirmation dialog can do
	 * its work.
	 */
	Handler checkUserHandler = new Handler(){
		@Override public void handleMessage(Message msg){
			progress.dismiss();
			checkThread = false;
			switch(msg.what){
			case 0:
				new AlertDialog.Builder(ViewMoveUserMoneyActivity.this).setTitle(ReceiveUserId+"님의 정보").setMessage(
						"대화명 : "+ReceiveUserNic+"\n"+
						"보유 금액 : "+ReceiveUserMoney+"\n"+
						"현재 순위 : "+ReceiveUserRank+"\n\n"+
						"위 유저에게 전송하시겠습니까?"
				).setNegativeButton("취소", null).setPositiveButton("확인", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which){
						// The second request reuses the ReceiveUserId, toMoney and toMessage taken
						// when send was pressed; only the flag changes.
						checkUserComfirm = "Y";
						progress = ProgressDialog.show(ViewMoveUserMoneyActivity.this, "알림", "데이터 수신중...", true);
						CheckUserThread checkUserThread = new CheckUserThread();
						checkUserThread.setDaemon(true);
						checkUserThread.start();
					}
				}).show();
			break;
			case 1:
				// The entered id is cleared so the user must type another one.
				checkUserComfirm = "N";
				move_user_money_send_user.setText("");
				new AlertDialog.Builder(ViewMoveUserMoneyActivity.this).setTitle("알림").setMessage("ID가 존재하지 않습니다.").setPositiveButton("확인", null).show();
			break;
			case 2:
				// Setting "N" makes the next send start over with a lookup, even if a "Y" request
				// was the one that failed.
				checkUserComfirm = "N";
				new AlertDialog.Builder(ViewMoveUserMoneyActivity.this).setMessage("네트워크 상태가 원할하지 못합니다.\n확인해주세요.").setPositiveButton("확인", null).show();
			break;
			case 3:
				checkUserComfirm = "N";
				move_user_money_send_user.setText("");
				move_user_money_send_money.setText("");
				move_user_money_send_message.setText("");
				// Takes the sender balance returned with the transfer, so the InitialSetting call
				// below recomputes the limit from it. For example, a reply of 1,000,000 at rank 15
				// gives a new limit of 500,000.
				IntroActivity.UserMoney = SendUserMoney;
				new AlertDialog.Builder(ViewMoveUserMoneyActivity.this).setMessage("전송에 성공했습니다.").setPositiveButton("확인", null).show();
				InitialSetting();
			break;
			case 4:
				checkUserComfirm = "N";
				new AlertDialog.Builder(ViewMoveUserMoneyActivity.this).setMessage("전송에 실패했습니다.").setPositiveButton("확인", null).show();
			break;
			}
		}
	};
}
