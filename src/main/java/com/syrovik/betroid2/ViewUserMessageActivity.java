/*
 * Shows the current user's message board and lets the user send, confirm and delete messages
 * through one server request whose meaning depends on which shared fields are filled. Every
 * button, dialog and row action sets those string fields, shows the progress dialog and starts a
 * LoadingUserBoardThread. Its loading() call builds the request, parses the XML reply into fields
 * and the row list, and posts a code to LoadingUserBoardHandler. The handler runs on the UI
 * thread, dismisses the progress dialog, clears the busy flag and then either rebuilds the list or
 * opens a dialog. Sending takes two rounds: the server first returns the receiver's details, and a
 * confirmed second request carries the confirm flag.
 */
package com.syrovik.betroid2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ViewUserMessageActivity extends Activity{
	
	Button 									userboard_write,userboard_refresh;
	ListView								userrank_listview;
	
	LoadingUserBoardThread					loadingUserBoardThread;
	TabMenuAdapter							tabMenuAdapter;
	ProgressDialog							progress;
	GetInfo									gi;
	
	NotificationManager						notificationManager;
	Context									context;
	
	/**
	 * Counts refreshes so the data-usage warning appears on the 1st, 11th, 21st refresh and so on.
	 */
	int										nToastCount = 0;
	/**
	 * Request parameters read by loading(). Each is cleared or reset after it has been used, so a
	 * later refresh does not repeat a send, confirm or delete.
	 */
	String									cUSER_Contents = "",cDelRequsetPosition="",cReceiveUserId = "",
											cCheckUserComfirm = "";
	/**
	 * Values parsed from the reply, where "N/C" means no tag supplied them. loading() resets the
	 * two result fields on every call, so the routing in the thread never sees an earlier reply.
	 */
	String									cReceiveUserNic = "N/C",cReceiveUserMoney = "N/C",cReceiveUserRank = "N/C",
											cReciveResult = "N/C",cSendResult = "N/C";
	
	TabMenuItem      						tabMenuItem;
	ArrayList<TabMenuItem> 					tmItem;
	/**
	 * Busy flag. It is set before a load starts and cleared only by the handler, so taps during a
	 * load never start a second thread.
	 */
	boolean									ButtonCLK = false;
	/**
	 * Set by loading() when any step throws. The list is still shown with whatever was parsed, and
	 * a network failure notice is added.
	 */
	boolean									loadingFailed;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        context = getBaseContext();
        gi=new GetInfo();
    }
    @Override
    protected void onResume() {
    	super.onResume();   	
    		// Loads on every resume, including the first one after onCreate. onCreate sets no
    		// layout, so the screen content appears only when the handler's case 0 runs.
    		progress = ProgressDialog.show(ViewUserMessageActivity.this, "알림", "데이터 수신중...", true);
    		loadingUserBoardThread = new LoadingUserBoardThread();
    	    loadingUserBoardThread.setDaemon(true);
    	    loadingUserBoardThread.start();
    }
    @Override
	protected void onDestroy() {
    	// The dialog is created in onResume, so it exists whenever the activity has been resumed.
    	progress.dismiss();
    	super.onDestroy();
    }
    
    
    View.OnClickListener 		clickUserBoardBottomMenu = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.userboard_write:
					// The view is final so the positive-button listener can read its two fields
					// after the dialog has closed.
					final LinearLayout 		linear = (LinearLayout) View.inflate(ViewUserMessageActivity.this, R.layout.write_message, null);
					new AlertDialog.Builder(ViewUserMessageActivity.this)
						.setTitle("쪽지 보내기")
						.setView(linear)
						.setCancelable(false)
						.setNegativeButton("취소", null)
						.setPositiveButton("확인", new DialogInterface.OnClickListener() {									
							@Override
							public void onClick(DialogInterface dialog, int which) {
								EditText ReceiveUserId_EditText = (EditText) linear.findViewById(R.id.write_message_userid);
								EditText ReceiveUserContents_EditText = (EditText) linear.findViewById(R.id.write_message_usercontents);
								
								cReceiveUserId = ReceiveUserId_EditText.getText().toString();
								cUSER_Contents = ReceiveUserContents_EditText.getText().toString();
								// Both fields must be filled, or a toast asks for both and nothing
								// is requested. Otherwise the reply decides between handler cases
								// 1 and 2.
								if(!cReceiveUserId.equals("") && !cUSER_Contents.equals("")){
									if(!ButtonCLK){
										ButtonCLK = true;
										progress = ProgressDialog.show(ViewUserMessageActivity.this, "알림", "데이터 수신중...", true);
										loadingUserBoardThread = new LoadingUserBoardThread();
								    	loadingUserBoardThread.setDaemon(true);
								    	loadingUserBoardThread.start();
									}
								}
								else{
									Toast.makeText(ViewUserMessageActivity.this, "받을 유저와 내용 모두 입력 해 주세요", Toast.LENGTH_SHORT).show();
								}
							}
						})
						.show();
					break;
				case R.id.userboard_refresh:
					if(!ButtonCLK){
						ButtonCLK = true;
						progress = ProgressDialog.show(ViewUserMessageActivity.this, "알림", "데이터 수신중...", true);
						// Trace: the count starts at 0, so the first refresh shows the toast,
						// resets the count to 0 and raises it to 1. Refreshes 2 to 10 raise it to
						// 10, and the 11th refresh sees 10 % 10 == 0 and warns again.
						if(nToastCount%10 == 0){
							Toast.makeText(ViewUserMessageActivity.this, "잦은 새로 고침은 데이터 사용량 증가를 유발합니다. WIFI 사용을 권장합니다.", Toast.LENGTH_LONG).show();
							nToastCount = 0;
						}
						nToastCount++;
						loadingUserBoardThread = new LoadingUserBoardThread();
				    	loadingUserBoardThread.setDaemon(true);
				    	loadingUserBoardThread.start();
					}
					break;
			}
		}   	
    };
    
    
    class LoadingUserBoardThread extends Thread{
		/**
		 * Runs off the UI thread, so it only fills fields and the item list and passes a code on.
		 * All view work waits for the handler.
		 */
		public void run(){
			loading();
			// Codes by result pair: N/N gives 1, Y/N gives 2, Y/S gives 3, and anything else gives
			// 0. That includes both results left at "N/C" by a plain list load or a failure. For
			// example, Result "Y" with SendResult "N" yields 2 and the confirmation dialog.
			if(cReciveResult.equals("N") && cSendResult.equals("N"))
				LoadingUserBoardHandler.sendEmptyMessage(1);//받을 유저 ID가 없는 경우
			else if(cReciveResult.equals("Y") && cSendResult.equals("N"))
				LoadingUserBoardHandler.sendEmptyMessage(2);//보낼 유저 확인
			else if(cReciveResult.equals("Y") && cSendResult.equals("S"))
				LoadingUserBoardHandler.sendEmptyMessage(3);//전송완료
			else
				LoadingUserBoardHandler.sendEmptyMessage(0);//목록 표시 (불러오기 실패 시 알림 포함)
		}
	}

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there and may touch views. Dismissing the dialog and clearing ButtonCLK come first, so every
	 * code, including the dialog codes, ends the busy state.
	 */
	Handler LoadingUserBoardHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			progress.dismiss();
			ButtonCLK = false;
			switch(msg.what){
				case 0:
					// Case 0 rebuilds the whole layout and rebinds the buttons, because onCreate
					// sets no content view. A new adapter wraps the freshly parsed tmItem list.
					setContentView(R.layout.usermessage);
					// Cancels the notification posted under this id once the board is on screen.
					notificationManager.cancel(854205);
			    	userboard_write = (Button)findViewById(R.id.userboard_write);
			    	userboard_refresh = (Button)findViewById(R.id.userboard_refresh);
			    	userboard_write.setOnClickListener(clickUserBoardBottomMenu);
			    	userboard_refresh.setOnClickListener(clickUserBoardBottomMenu);
			    	
			    	userrank_listview = (ListView)findViewById(R.id.userboard_listview); 
			    	tabMenuAdapter = new TabMenuAdapter(ViewUserMessageActivity.this, R.layout.userboard_row, tmItem);
		            userrank_listview.setAdapter(tabMenuAdapter);	
		            if(loadingFailed)
		            	GetInfo.showNetworkFailure(ViewUserMessageActivity.this);
					break;
				case 1:
					// Clears the receiver and text so the next plain refresh does not send them
					// again.
					cReceiveUserId = "";
					cUSER_Contents = "";
					new AlertDialog.Builder(ViewUserMessageActivity.this).setTitle("알림")
						.setMessage("ID가 존재하지 않습니다.")
						.setPositiveButton("확인", null)
						.show();
					break;
				case 2:			
					new AlertDialog.Builder(ViewUserMessageActivity.this)
						.setTitle(cReceiveUserId+"님의 정보")
						.setMessage("대화명 : " + cReceiveUserNic + "\n보유 금액 : " + cReceiveUserMoney + "\n현재 순위 : " + cReceiveUserRank + "\n\n위 유저에게 전송하시겠습니까?")
						.setNegativeButton("취소", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								cReceiveUserId = "";
								cUSER_Contents = "";
							}
						})
						.setPositiveButton("확인", new DialogInterface.OnClickListener() {									
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The confirm flag rides on the next request, and loading() resets
								// it to "N" right after building the URL.
								cCheckUserComfirm = "Y";
								if(!ButtonCLK){
									ButtonCLK = true;
									progress = ProgressDialog.show(ViewUserMessageActivity.this, "알림", "데이터 수신중...", true);
									loadingUserBoardThread = new LoadingUserBoardThread();
							    	loadingUserBoardThread.setDaemon(true);
							    	loadingUserBoardThread.start();
								}
							}
						})
						.show();
					break;
				case 3:
					// Clears all send state, then shows the updated list the same way case 0 does.
					cReceiveUserId = "";
					cUSER_Contents = "";
					cCheckUserComfirm = "N";
					Toast.makeText(ViewUserMessageActivity.this, "전송 성공!!", Toast.LENGTH_SHORT).show();
					setContentView(R.layout.usermessage);
					notificationManager.cancel(854205);
			    	userboard_write = (Button)findViewById(R.id.userboard_write);
			    	userboard_refresh = (Button)findViewById(R.id.userboard_refresh);
			    	userboard_write.setOnClickListener(clickUserBoardBottomMenu);
			    	userboard_refresh.setOnClickListener(clickUserBoardBottomMenu);
			    	
			    	userrank_listview = (ListView)findViewById(R.id.userboard_listview); 
			    	tabMenuAdapter = new TabMenuAdapter(ViewUserMessageActivity.this, R.layout.userboard_row, tmItem);
		            userrank_listview.setAdapter(tabMenuAdapter);
		            if(loadingFailed)
		            	GetInfo.showNetworkFailure(ViewUserMessageActivity.this);
					break;
			}
		}
	};
	// get XMLData
	public void loading() throws NullPointerException{
		// Builds one GET request from the device id, the logged-in user from IntroActivity and the
		// pending send, confirm and delete fields. It then walks the EUC-KR XML reply with a pull
		// parser. tmItem and the result fields are reassigned first, so each call starts from an
		// empty list and unparsed results. Any Throwable sets loadingFailed instead of
		// propagating, and the stream is closed in every case.
		String cResult = "N/C";
		String[] cTempResult = null;
		tmItem = new ArrayList<TabMenuItem>();
		loadingFailed = false;
		cReciveResult = "N/C";cSendResult = "N/C";
		InputStream in = null;
		try {
			XmlPullParserFactory  factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser          xpp = factory.newPullParser();
			
			// Every value is URL-encoded as EUC-KR to match the charset given to the parser.
			URL mSRC = new URL("http://www.appserver.example/android/betroid2/UserBoard/MessageBoard/MessageView.php?DeviceId="+
					URLEncoder.encode(gi.getDeviceId(context),"euc-kr")+
					"&Contents="+URLEncoder.encode(cUSER_Contents,"euc-kr")+
					"&UserId="+URLEncoder.encode(IntroActivity.UserId,"euc-kr")+
					"&UserNic="+URLEncoder.encode(IntroActivity.UserNic,"euc-kr")+
					"&DelRequsetPosition="+URLEncoder.encode(cDelRequsetPosition,"euc-kr")+
					"&ReceiveUserId="+URLEncoder.encode(cReceiveUserId,"euc-kr")+
					"&checkUserComfirm="+URLEncoder.encode(cCheckUserComfirm,"euc-kr"));
			// Reset straight after the URL is built so that only this request carries the
			// confirmation.
			cCheckUserComfirm = "N";
			
			in = mSRC.openStream();
			xpp.setInput(in, "euc-kr");
			int									eventType = 0;
			// Cleared only after the stream has opened, so a request that fails to connect keeps
			// the delete key for the next load.
			cDelRequsetPosition = "";
			
			while(eventType!=XmlPullParser.END_DOCUMENT){
				if(xpp.getEventType()==XmlPullParser.START_TAG){
				  	// Tags named R0 to R99 each carry one row in their first attribute, and a tag
				  	// such as R100 is never matched. The other tag checks repeat on every pass but
				  	// only reassign the same value.
				  	for (int i = 0; i < 100; i++) {
				  		if(xpp.getName().equals("R"+Integer.toString(i))){
				  			cResult = xpp.getAttributeValue(0);
				  		}
				  		if(xpp.getName().equals("ReceiveUserNic")){
				  			cReceiveUserNic = xpp.getAttributeValue(0);
				  		}
				  		if(xpp.getName().equals("ReceiveUserMoney")){
				  			cReceiveUserMoney = xpp.getAttributeValue(0);
				  		}
				  		if(xpp.getName().equals("ReceiveUserRank")){
				  			cReceiveUserRank = xpp.getAttributeValue(0);
				  		}
				  		if(xpp.getName().equals("Result")){
				  			cReciveResult = xpp.getAttributeValue(0);
				  		}
				  		if(xpp.getName().equals("SendResult")){
				  			cSendResult = xpp.getAttributeValue(0);
				  		}
				  		
					  	// A row string splits on "~@" into date, writer id, nickname, contents and
					  	// device id, so "d~@id~@nic~@txt~@dev" gives one item. A string with fewer
					  	// than five parts throws, which ends parsing with loadingFailed set and
					  	// keeps the rows already added.
					  	if(!cResult.equals("N/C")){
					  		cTempResult = cResult.split("~@");
					  		tabMenuItem = new TabMenuItem(cTempResult[0], cTempResult[1], cTempResult[2], cTempResult[3], cTempResult[4]);
					  		tmItem.add(tabMenuItem);
					  		cResult = "N/C";
					  		cTempResult[0]="N/C";cTempResult[1]="N/C";cTempResult[2]="N/C";cTempResult[3]="N/C";cTempResult[4]="N/C";
					  	}
					}
	            }
				// Advances the parser. The loop condition ends the walk at END_DOCUMENT.
				eventType=xpp.next();
			}
		} catch (Throwable e) {
			loadingFailed = true;
		} finally {
			GetInfo.closeStream(in);
		}
	}  

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts only on the first press and ignores auto-repeat, so holding back opens the main
		// activity once.
		if ((event.getAction()==KeyEvent.ACTION_DOWN) && (event.getRepeatCount()==0)) {
			switch(keyCode) {
				case KeyEvent.KEYCODE_BACK:
				    // Both back paths open ViewMainActivity with a "page" extra of 1 and finish
				    // this screen, instead of returning through the back stack.
				    Intent intent = new Intent(ViewUserMessageActivity.this, ViewMainActivity.class);
				    intent.putExtra("page", 1);
				    startActivity(intent);
				    finish();	// 현재 종료
				    return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Binds tmItem rows to userboard_row views. getItem returns only the row's date, and the item
	 * id is the position.
	 */
	class TabMenuAdapter extends BaseAdapter {
		Context                   						mContext;
	  	LayoutInflater            						Inflater;
	  	ArrayList<TabMenuItem>    						arSrc;
	  	int                       						layout;
	  	TextView										userboard_row_date,userboard_row_name,userboard_row_contents,userboard_row_delete;
	  	LinearLayout									userboard_background;
	  	
	  	  public TabMenuAdapter(Context context, int alayout, ArrayList<TabMenuItem> aarSrc) {
	  	            mContext = context;
	  	            Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  	            arSrc = aarSrc;
	  	            layout = alayout;
	  	    }
	  	  	@Override
	        public int getCount() {
	                return arSrc.size();
	        }
	  	  	@Override
	        public String getItem(int position) {
	                return arSrc.get(position).WriteDate;
	        }
	  	  	@Override
	        public long getItemId(int position) {
	                return position;
	        }
	  	  	@Override
	          public View getView(final int position, View convertView, ViewGroup parent) {
	            final int pos = position;
	            if (convertView == null)
	              convertView = Inflater.inflate(layout, parent, false);
	            
	            // Row views are looked up again on every call and held in adapter fields, so those
	            // fields point at whichever row was bound last. The listeners below therefore use
	            // the final pos, not those fields.
	            userboard_background = (LinearLayout) convertView.findViewById(R.id.userboard_background);
	            userboard_row_date = (TextView) convertView.findViewById(R.id.userboard_row_date);
	            userboard_row_name = (TextView) convertView.findViewById(R.id.userboard_row_name);
	            userboard_row_contents = (TextView) convertView.findViewById(R.id.userboard_row_contents);
	            userboard_row_delete = (TextView) convertView.findViewById(R.id.userboard_row_delete);
	            
	            userboard_row_date.setText(arSrc.get(position).WriteDate);
	            userboard_row_name.setText(arSrc.get(position).WriteUserNic);
	            userboard_row_contents.setText(arSrc.get(position).WriteUserContents);
	            
	            userboard_row_delete.setOnClickListener(new View.OnClickListener() {		
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(ViewUserMessageActivity.this)
							.setTitle("삭제 요청하시겠습니까?")
							.setMessage("쪽지는 바로 삭제 됩니다.")
							.setNegativeButton("취소", null)
							.setPositiveButton("확인", new DialogInterface.OnClickListener() {	
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The delete key sent to the server is the row's date and
									// nickname joined by one space. It is the only row identity
									// the request carries.
									cDelRequsetPosition = arSrc.get(pos).WriteDate + " " + arSrc.get(pos).WriteUserNic;
									if(!ButtonCLK){
										ButtonCLK = true;
										progress = ProgressDialog.show(ViewUserMessageActivity.this, "알림", "데이터 수신중...", true);
										loadingUserBoardThread = new LoadingUserBoardThread();
								    	loadingUserBoardThread.setDaemon(true);
								    	loadingUserBoardThread.start();
								    }
								}
							})
							.show();
					}
				});
	            userboard_row_name.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {		
						// A name tap shows the writer's id and a message button, which opens the
						// send dialog prefilled with that id.
						LinearLayout mlinear = (LinearLayout) View.inflate(ViewUserMessageActivity.this, R.layout.popup_userboard_userinfo, null);
						Button popup_userboard_userinfo_message = (Button) mlinear.findViewById(R.id.popup_userboard_userinfo_message);
						
						popup_userboard_userinfo_message.setOnClickListener(new View.OnClickListener() {							
							@Override
							public void onClick(View v) {
								LinearLayout 		linear = (LinearLayout) View.inflate(ViewUserMessageActivity.this, R.layout.write_message, null);
								
								final EditText ReceiveUserId_EditText = (EditText) linear.findViewById(R.id.write_message_userid);
								final EditText ReceiveUserContents_EditText = (EditText) linear.findViewById(R.id.write_message_usercontents);
								
								ReceiveUserId_EditText.setText(arSrc.get(pos).WriteUserId);
								// An empty stored id leaves the field editable. Any other id is
								// locked, so the message goes to this writer.
								if(ReceiveUserId_EditText.getText().toString().equals("")){
									ReceiveUserId_EditText.setEnabled(true);
									ReceiveUserId_EditText.setFocusable(true);
								}
								else{
									ReceiveUserId_EditText.setEnabled(false);
									ReceiveUserId_EditText.setFocusable(false);
								}

								new AlertDialog.Builder(ViewUserMessageActivity.this)
									.setTitle("쪽지 보내기")
									.setView(linear)
									.setCancelable(false)
									.setNegativeButton("취소", null)
									.setPositiveButton("확인", new DialogInterface.OnClickListener() {									
										@Override
										public void onClick(DialogInterface dialog, int which) {
											cReceiveUserId = ReceiveUserId_EditText.getText().toString();
											cUSER_Contents = ReceiveUserContents_EditText.getText().toString();
											if(!cReceiveUserId.equals("") && !cUSER_Contents.equals("")){
												if(!ButtonCLK){
													ButtonCLK = true;
													progress = ProgressDialog.show(ViewUserMessageActivity.this, "알림", "데이터 수신중...", true);
													loadingUserBoardThread = new LoadingUserBoardThread();
											    	loadingUserBoardThread.setDaemon(true);
											    	loadingUserBoardThread.start();
												}
											}
											else{
												Toast.makeText(ViewUserMessageActivity.this, "받을 유저와 내용 모두 입력 해 주세요", Toast.LENGTH_SHORT).show();
											}
										}
									})
									.show();
							}
						});
						
						new AlertDialog.Builder(ViewUserMessageActivity.this)
							.setTitle("유저 정보 - "+arSrc.get(pos).WriteUserNic)
							.setMessage("ID : "+arSrc.get(pos).WriteUserId)
							.setView(mlinear)
							.setNegativeButton("취소", null)
							.show();
					}
				});
	            return convertView;
	        }
	  }
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(ViewUserMessageActivity.this, ViewMainActivity.class);
	    intent.putExtra("page", 1);
	    startActivity(intent);
	    finish();	// 현재 종료
	}
  
  /**
   * One parsed row, with its fields in the order they are split from the server string.
   */
  class TabMenuItem {
	  	String  WriteDate,WriteUserId,WriteUserNic,WriteUserContents,WriteUserDeviceId;
	  	
	  	TabMenuItem(String aDate,String aWriteUserId,String aWriteUserNic,String aWriteUserContents,String aWriteUserDeviceId) {
	  		WriteDate = aDate;
	  		WriteUserId = aWriteUserId;
	  		WriteUserNic = aWriteUserNic;
	  		WriteUserContents = aWriteUserContents;
	  		WriteUserDeviceId = aWriteUserDeviceId;
	    }
	}
  
}
