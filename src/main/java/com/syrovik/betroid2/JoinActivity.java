/*
 * Runs a two-step sign-up flow: a terms page whose two checkboxes must both be ticked, then a
 * profile form whose ID and password fields are checked on the device. Once they pass, a progress
 * dialog opens and a daemon JoinThread calls tryJoin, which sends the form as URL query parameters
 * and reads the server's XML reply into the cUser* fields plus a result code. The thread turns
 * that code into a message number for JoinHandler, which runs on the main thread. The handler
 * dismisses the dialog, copies the user values into IntroActivity's static fields and either opens
 * ViewMainActivity or shows a message. checkIdinNetwork carries the "ID already in use" answer
 * from the handler back into the next validation.
 */
package com.syrovik.betroid2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class JoinActivity extends Activity{
	
	Context context;
	GetInfo gi=new GetInfo();
	/**
	 * Agree on page 0 goes ahead only when both boxes are checked.
	 */
	CheckBox[] join0_checkbox=new CheckBox[2];//약관 동의 체크박스
	/**
	 * Index order for both arrays is 0 ID, 1 password, 2 password confirm, 3 nickname, 4 email, so
	 * the same index pairs a label with its field.
	 */
	TextView[] join1_contents_text=new TextView[5];//프로필 입력 글 TextView
	EditText[] join1_contents_edit=new EditText[5];//프로필 입력 글 EditText
	/**
	 * Created in checkJoinPage_1 just before the thread starts, and dismissed by every handler
	 * case.
	 */
	ProgressDialog progress;//다이얼로그
	
	
	
	/**
	 * Only handler case 0 sets this to false; checkJoinPage_1 reads it and resets it to true, so
	 * each "in use" reply is reported once.
	 */
	boolean checkIdinNetwork=true;//네트워크상에 있는 아이디를 선택하지 않기 위한 boolean값.
	/**
	 * Written on the worker thread inside tryJoin and read on the main thread once the handler
	 * gets its message.
	 */
	String cUserId="",cUserNic="",cUserMoney="",cUserRank=""; //JoinThread클래스에서 가져온 값
	
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setJoinPage_0(); //1. 처음으로 약관페이지를 설정한다.
	}
	
	/**
	 * Also called by the page-1 cancel button; after setContentView the views are looked up again,
	 * so the array points at the new layout's checkboxes.
	 */
	public void setJoinPage_0(){ //1. 약관페이지
		setContentView(R.layout.join0);
		//1. 체크박스, 취소,동의버튼 설정한다.
		join0_checkbox[0]=(CheckBox) findViewById(R.id.join0_checkbox_0);
		join0_checkbox[1]=(CheckBox) findViewById(R.id.join0_checkbox_1);
		Button join0_cancle_btn=(Button)findViewById(R.id.join0_cancle_btn);
		Button join0_agree_btn=(Button)findViewById(R.id.join0_agree_btn);
		//2. 설정한 버튼 클릭 이벤트 설정(clickListener)
		join0_cancle_btn.setOnClickListener(clickButtonEvent);
		join0_agree_btn.setOnClickListener(clickButtonEvent);
		//3. 체크박스 변경 이벤트 설정(checkChangeEvent)
		join0_checkbox[0].setOnCheckedChangeListener(checkChangeEvent);
		join0_checkbox[1].setOnCheckedChangeListener(checkChangeEvent);
	}
	
	public void setJoinPage_1(){ //2. 가입정보 입력페이지 설정
		setContentView(R.layout.join1);
		// Saved here because JoinThread passes it to getDeviceId, and only page 1 can start that
		// thread.
		context=this.getBaseContext();
		LinearLayout linear = (LinearLayout) View.inflate(this, R.layout.popup_join, null);
		new AlertDialog.Builder(this)
		.setTitle("읽어주세요")
		.setView(linear)
		.setNegativeButton("확인",null).show();
		//1. 버튼설정 및 설정한 버튼클릭 이벤트 설정		
		Button join1_cancle_btn=(Button)findViewById(R.id.join1_cancle_btn);
		Button join1_agree_btn=(Button)findViewById(R.id.join1_agree_btn);
		//2. ID, PW, 닉네임, 이메일 설정
		join1_contents_text[0]=(TextView)findViewById(R.id.join1_id_text);
		join1_contents_text[1]=(TextView)findViewById(R.id.join1_pw_text);
		join1_contents_text[2]=(TextView)findViewById(R.id.join1_pwcheck_text);
		join1_contents_text[3]=(TextView)findViewById(R.id.join1_nic_text);
		join1_contents_text[4]=(TextView)findViewById(R.id.join1_email_text);
		join1_contents_edit[0]=(EditText)findViewById(R.id.join1_id_edit);
		join1_contents_edit[1]=(EditText)findViewById(R.id.join1_pw_edit);
		join1_contents_edit[2]=(EditText)findViewById(R.id.join1_pwcheck_edit);
		join1_contents_edit[3]=(EditText)findViewById(R.id.join1_nic_edit);
		// The nickname field starts with the value already held in IntroActivity.UserNic.
		join1_contents_edit[3].setText(IntroActivity.UserNic);
		join1_contents_edit[4]=(EditText)findViewById(R.id.join1_email_edit);
		join1_cancle_btn.setOnClickListener(clickButtonEvent);
		join1_agree_btn.setOnClickListener(clickButtonEvent);
		
	}
	
	/**
	 * A request starts only when both flags stay true. Example: ID "abc" with checkIdinNetwork
	 * false shows the in-use toast, turns the label red, clears the field, resets the flag and
	 * sends nothing.
	 */
	public void checkJoinPage_1(){ // 입력값에 대한 조건설정 및 확인
		boolean checkID=true,checkPW=true;
		// 1. 기본값 체크
		if(join1_contents_edit[0].getText().toString().equals("")){ //ID가 없을 경우
			Toast.makeText(this, "아이디가 비어 있습니다. 확인해주세요.", Toast.LENGTH_SHORT).show();
			join1_contents_text[0].setTextColor(Color.RED);
			checkID=false;
		} else join1_contents_text[0].setTextColor(Color.BLACK);
		
		// 2. 네트워크에 있는 아이디 체크
		if (checkIdinNetwork==false){ // 존재하는 아이디 선택
			Toast.makeText(this, "사용중인 아이디 입니다.\n다른 아이디로 가입해주세요.", Toast.LENGTH_SHORT).show();
			join1_contents_text[0].setTextColor(Color.RED);
			join1_contents_edit[0].setText("");
			checkIdinNetwork=true;
			checkID=false;
		}
		
		// 3. 비밀번호 일치여부 체크
		if(!join1_contents_edit[1].getText().toString().equals(join1_contents_edit[2].getText().toString())){
			Toast.makeText(this, "Password가 동일하지 않습니다. 확인해주세요", Toast.LENGTH_SHORT).show();
			join1_contents_text[1].setTextColor(Color.RED);
			join1_contents_text[2].setTextColor(Color.RED);
			join1_contents_edit[1].setText("");
			join1_contents_edit[2].setText("");
			checkPW=false;
		} else {
			join1_contents_text[1].setTextColor(Color.BLACK);
			join1_contents_text[2].setTextColor(Color.BLACK);
		}
		
		// 4. 아이디와 비밀번호 확인이 끝나면 서버에 등록
		if( checkID&&checkPW ){
			// The final true makes the dialog indeterminate; it stays up until a handler case
			// dismisses it.
			progress=ProgressDialog.show(this, "알림", "데이터 수신중...",true);
			JoinThread join_thread=new JoinThread(); 
			// As a daemon thread it does not keep the process alive if the app exits during the
			// request.
			join_thread.setDaemon(true);
			join_thread.start(); // 다른 함수를 이용해서 등록한 ID정보 및 값을 가져옴
		}
	}
	
	// Handler들...
	CompoundButton.OnCheckedChangeListener checkChangeEvent=new CompoundButton.OnCheckedChangeListener(){
		// Each box's background switches between two colors as it is toggled, using the same
		// values that the agree button applies.
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch(buttonView.getId()){
			case R.id.join0_checkbox_0:
				if(isChecked){
					join0_checkbox[0].setBackgroundColor(0x00FFFFFF);
				} else {
					join0_checkbox[0].setBackgroundColor(0x8096FF36);
				}
				break;
			case R.id.join0_checkbox_1:
				if(isChecked){
					join0_checkbox[1].setBackgroundColor(0x00FFFFFF);
				} else {
					join0_checkbox[1].setBackgroundColor(0x8096FF36);
				}
				break;
			}
		}
	};
	
	View.OnClickListener clickButtonEvent=new View.OnClickListener(){
		public void onClick(View v){
			switch(v.getId()){
			case R.id.join0_cancle_btn:
				new AlertDialog.Builder(JoinActivity.this)
				.setTitle("취소")
				.setMessage("약관에 동의하셔야 이용하실 수 있습니다.")
				.setNegativeButton("다시 보기", null)
				.setPositiveButton("종료 하기", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which){
						finish();
					}
				}).show();
				break;
			case R.id.join0_agree_btn:
				if(join0_checkbox[0].isChecked()&&join0_checkbox[1].isChecked()){
					setJoinPage_1();
				} else {
					Toast.makeText(JoinActivity.this, "동의를 위해 체크 버튼을 눌러주세요.", Toast.LENGTH_SHORT).show();
					// Marks every box that is still unchecked and resets the background of the
					// checked ones, so only the missing agreements stand out.
					for(int i=0;i<join0_checkbox.length;i++){
						if(!join0_checkbox[i].isChecked()) 	join0_checkbox[i].setBackgroundColor(0x8096FF36);
						else join0_checkbox[i].setBackgroundColor(0x00FFFFFF);
					}
				}
				break;
			case R.id.join1_cancle_btn:	
				setJoinPage_0();
				break;
			case R.id.join1_agree_btn:
				checkJoinPage_1();
				break;
			}
		}
	};
		
	/**
	 * Built during field initialisation on the main thread, so handleMessage runs on the UI
	 * thread. The what values 0 to 5 come from JoinThread's result mapping.
	 */
	Handler JoinHandler=new Handler(){
		Intent intent;		
		public void handleMessage(Message msg){
			switch(msg.what){
				// The flag is set before checkJoinPage_1 runs again; the ID field and the matching
				// passwords are unchanged, so only the in-use branch fires and no new request is
				// sent.
				case 0:// 1. 이미 사용중인 아이디일 때
					checkIdinNetwork=false;
					checkJoinPage_1();
					progress.dismiss();
					break;
				// The account exists, so the server's stored values replace the local ones, and
				// navigation waits until the dialog is confirmed.
				case 1:// 2. 기존의 사용자임을 알려 줌.
					progress.dismiss();
					IntroActivity.UserId=cUserId;
					IntroActivity.UserMoney=cUserMoney;
					IntroActivity.UserRank=cUserRank;
					IntroActivity.UserNic=cUserNic;
					new AlertDialog.Builder(JoinActivity.this).setTitle("기존 사용자로 확인되었습니다.")
						.setMessage("머니, 랭킹 등의 \n기존 데이터는 계속 사용됩니다.")
						.setPositiveButton("확인", new DialogInterface.OnClickListener(){							
							public void onClick(DialogInterface dialog,	int which) {
								Intent intent=new Intent(JoinActivity.this,ViewMainActivity.class);
								startActivity(intent);
								finish();
						}
					}).show();
					break;
				// On a new account the activity goes straight to the main screen and finishes, so
				// back does not return to this form.
				case 2: // 3. 회원가입 성공
					progress.dismiss();
					IntroActivity.UserId=cUserId;
					IntroActivity.UserMoney=cUserMoney;
					IntroActivity.UserRank=cUserRank;
					IntroActivity.UserNic=cUserNic;
					intent=new Intent(JoinActivity.this,ViewMainActivity.class);
					startActivity(intent);
					finish();
					break;
				case 3: // 4. 회원가입 실패
					progress.dismiss();
					new AlertDialog.Builder(JoinActivity.this).setMessage("가입에 실패하였습니다.\n네트워크 상태가 원활하지 못합니다.\n확인해주세요.")
					.setPositiveButton("확인", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog,	int which) {
							finish();
						}
					}).show();
					break;
				case 4: // 5. 회원정보 변경 성공
					progress.dismiss();
					Toast.makeText(JoinActivity.this, "변경에 성공했습니다.", Toast.LENGTH_SHORT).show();
					IntroActivity.UserId=cUserId;
					IntroActivity.UserMoney=cUserMoney;
					IntroActivity.UserRank=cUserRank;
					IntroActivity.UserNic=cUserNic;
					intent=new Intent(JoinActivity.this,ViewMainActivity.class);
					startActivity(intent);
					finish();
					break;
				// The user stays on the form here; none of the static user fields are changed.
				case 5: // 6. 임시 비밀번호 보냄 
					progress.dismiss();
					Toast.makeText(JoinActivity.this, "지정하신 이메일로 임시 비밀번호가 발송 되었습니다.", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
	
	/**
	 * Returns "N/C" unless a check tag is read. Each value is URL-encoded as euc-kr, matching the
	 * charset used to parse the reply.
	 */
	public String tryJoin(String cDeviceId) throws NullPointerException{
		String cResult="N/C";		
		InputStream in=null;
		try{
		XmlPullParserFactory factory=XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp=factory.newPullParser();
		// 서버에 가입 요청 후 XML 응답에서 사용자 정보와 결과값을 읽음
		URL mSRC=new URL("http://www.betroid-server.example/android/betroid2/Join.php?DeviceId="+cDeviceId
				+"&UserId="+URLEncoder.encode(join1_contents_edit[0].getText().toString(), "euc-kr")
				+"&UserPW="+URLEncoder.encode(join1_contents_edit[1].getText().toString(), "euc-kr")
				+"&UserMoney="+URLEncoder.encode(IntroActivity.UserMoney, "euc-kr")
				+"&UserRank="+URLEncoder.encode(IntroActivity.UserRank, "euc-kr")
				+"&UserNic="+URLEncoder.encode(join1_contents_edit[3].getText().toString(), "euc-kr")
				+"&UserEmail="+URLEncoder.encode(join1_contents_edit[4].getText().toString(), "euc-kr"));
		in=mSRC.openStream();
		xpp.setInput(in,"euc-kr");
		// For each start tag the first attribute is stored by tag name, and a later tag with the
		// same name overwrites the earlier value.
		while(xpp.getEventType() != XmlPullParser.END_DOCUMENT){
			if(xpp.getEventType() == XmlPullParser.START_TAG){
				if(xpp.getName().equals("UserId")) cUserId=xpp.getAttributeValue(0);
				if(xpp.getName().equals("UserNic")) cUserNic=xpp.getAttributeValue(0);
				if(xpp.getName().equals("UserMoney")) cUserMoney=xpp.getAttributeValue(0);
				if(xpp.getName().equals("UserRank")) cUserRank=xpp.getAttributeValue(0);
				if(xpp.getName().equals("check")) 	cResult=xpp.getAttributeValue(0);			
			}
			xpp.next();
		}
		} catch (Throwable e){
		} finally {
			// Runs on success and on failure. in is still null if openStream never returned.
			GetInfo.closeStream(in);
		}
		Log.i("ByPass", "Result="+cResult);
		return cResult;
	}
	
	/**
	 * Runs tryJoin off the main thread because it opens a network stream.
	 */
	class JoinThread extends Thread {
		public void run() {			
			String cResult=tryJoin(gi.getDeviceId(context));
			// Maps each server code to a handler case. Any other string posts no message, so the
			// progress dialog is not dismissed.
			if(cResult.equals("N"))  JoinHandler.sendEmptyMessage(0); // 기존에 있는 아이디
			else if(cResult.equals("S"))  JoinHandler.sendEmptyMessage(1); // 기존 사용자
			else if(cResult.equals("Y"))  JoinHandler.sendEmptyMessage(2); // 만들 수 있는 아이디
			else if(cResult.equals("N/C"))  JoinHandler.sendEmptyMessage(3); // 인터넷  상태 이상
			else if(cResult.equals("C"))  JoinHandler.sendEmptyMessage(4); // 회원정보 변경 성공
			else if(cResult.equals("E"))  JoinHandler.sendEmptyMessage(5); // 임시번호 보냄
		}	
	}
	
}
