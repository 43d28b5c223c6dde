/*
 * Lets the signed-in user change their password, nickname and email. On create it shows a progress
 * dialog and starts ViewThread, which fetches the current email over HTTP through tryView.
 * ViewHandler then either closes the screen on a network error or builds the form with
 * setJoinPage_1. Pressing agree runs checkJoinPage_1, which starts JoinThread to send the edits
 * through tryJoin when both password fields match. Worker threads report back only through the two
 * Handlers, whose message codes pick a toast and dismiss the shared progress dialog.
 */
package com.syrovik.betroid2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ModifyUserInfoActivity extends Activity
{
	GetInfo gi = new GetInfo();
	ProgressDialog progress;
	Context context;
	/**
	 * Filled by parsing server replies: tryView sets cUserEmail before the form is built, and
	 * tryJoin sets cUserNic before JoinHandler copies it out.
	 */
	String cUserNic = "", cUserEmail = "";
	/**
	 * Indexes match across both arrays: 0 id, 1 password, 2 password check, 3 nickname, 4 email;
	 * only setJoinPage_1 fills them.
	 */
	TextView [] join1_contents_text = new TextView[5];
	EditText [] join1_contents_edit = new EditText[5];
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = getBaseContext(); 
		// No layout is set yet; the screen stays on this dialog until ViewHandler dismisses it.
		progress = ProgressDialog.show(this, "알림", "데이터 수신중...", true);
		
		ViewThread View_thread = new ViewThread();	/// 고객 정보 수신!!!!		
		// Daemon, so a pending request does not keep the process alive.
		View_thread.setDaemon(true);
    	View_thread.start();
	}
	
	@Override
	protected void onDestroy()
	{
		// progress always holds the latest dialog, so this also covers one still showing when the
		// activity closes.
		progress.dismiss();
		super.onDestroy();
	}
	public void setJoinPage_1()
	{
		// Called only from the handlers, after tryView has run, so cUserEmail already holds the
		// fetched email.
		setContentView(R.layout.join1);		
		TextView title_text = (TextView)findViewById(R.id.join1_title_text);
		title_text.setText("회원 정보 변경");
		Button join1_cancle_btn = (Button)findViewById(R.id.join1_cancle_btn);
		Button join1_agree_btn = (Button)findViewById(R.id.join1_agree_btn);		
		
		join1_contents_text[0] = (TextView)findViewById(R.id.join1_id_text);
		join1_contents_text[1] = (TextView)findViewById(R.id.join1_pw_text);
		join1_contents_text[2] = (TextView)findViewById(R.id.join1_pwcheck_text);
		join1_contents_text[3] = (TextView)findViewById(R.id.join1_nic_text);
		join1_contents_text[4] = (TextView)findViewById(R.id.join1_email_text);

		join1_contents_edit[0] = (EditText)findViewById(R.id.join1_id_edit);
		// The id is shown but locked; tryJoin never sends it and identifies the user by device id
		// instead.
		join1_contents_edit[0].setText(IntroActivity.UserId);
		join1_contents_edit[0].setClickable(false);
		join1_contents_edit[0].setEnabled(false);
		join1_contents_edit[0].setFocusable(false);
		join1_contents_edit[1] = (EditText)findViewById(R.id.join1_pw_edit);
		join1_contents_edit[2] = (EditText)findViewById(R.id.join1_pwcheck_edit);
		join1_contents_edit[3] = (EditText)findViewById(R.id.join1_nic_edit);
		join1_contents_edit[3].setText(IntroActivity.UserNic);
		join1_contents_edit[4] = (EditText)findViewById(R.id.join1_email_edit);
		join1_contents_edit[4].setText(cUserEmail);

		join1_cancle_btn.setOnClickListener(clickButtonEvent);
		join1_agree_btn.setOnClickListener(clickButtonEvent);
	}

	View.OnClickListener clickButtonEvent = 
		new View.OnClickListener()
		{
			public void onClick(View v)
			{
				switch(v.getId())
				{
				case R.id.join1_agree_btn:
					checkJoinPage_1();
					break;
				case R.id.join1_cancle_btn:
					finish();
					break;
				default:
					break;
				}
			}
	};
	public void checkJoinPage_1()
	{
		boolean checkID = true, checkPW = true;
		
		// A mismatch clears both password fields and marks their labels red; a match resets the
		// labels to black so an earlier error mark goes away.
		if(!join1_contents_edit[1].getText().toString().equals(join1_contents_edit[2].getText().toString()))
		{
			Toast.makeText(this, "Password가 동일하지 않습니다. 확인해주세요", Toast.LENGTH_SHORT).show();
			join1_contents_text[1].setTextColor(Color.RED);
			join1_contents_text[2].setTextColor(Color.RED);
			join1_contents_edit[1].setText("");
			join1_contents_edit[2].setText("");
			checkPW = false;
		}
		else
		{
			join1_contents_text[1].setTextColor(Color.BLACK);
			join1_contents_text[2].setTextColor(Color.BLACK);
		}
		
		
		if(checkID &&checkPW)
		{
			// A new dialog replaces the reference, and JoinHandler dismisses it when a result
			// arrives.
			progress = ProgressDialog.show(this, "알림", "데이터 수신중...", true);
	        JoinThread join_thread = new JoinThread();
	        join_thread.setDaemon(true);
	        join_thread.start();
		}			
		
	}
	Handler JoinHandler = new Handler()
    {
        public void handleMessage(Message msg) 
        {
	    	 switch(msg.what)
	    	 {
	    		 case 0:
	    			 Toast.makeText(ModifyUserInfoActivity.this, "변경 실패", Toast.LENGTH_SHORT).show();
	    			 progress.dismiss();
	    			 break;
	    		 case 1:
	    			 // Only on success is the app-wide nickname updated, using the value the
	    			 // server returned in tryJoin.
	    			 IntroActivity.UserNic = cUserNic;
	    			 Toast.makeText(ModifyUserInfoActivity.this, "변경 성공", Toast.LENGTH_SHORT).show();
					 progress.dismiss();
					 break;
	    		 case 2:
	    			 Toast.makeText(ModifyUserInfoActivity.this, "변경 실패\n네트워크 상태가 원할하지 못합니다.\n확인해주세요.", Toast.LENGTH_SHORT).show();
	    			 progress.dismiss();
					 break;
	    		 case 3:
	    			 setJoinPage_1(); /// 초기 화면으로 가기
	    			 progress.dismiss();
	    			 break;
	    	 }
        }
    };
    class JoinThread extends Thread
    {
	public void run()
		{
	        // Maps the server reply code to a JoinHandler message: N gives 0, Y gives 1, N/C gives
	        // 2.
	        String cResult = tryJoin(gi.getDeviceId(context));
	        if(cResult.equals("N")) /// 서버에서 변경 거부
				JoinHandler.sendEmptyMessage(0);
			else if(cResult.equals("Y")) /// 변경 성공
				JoinHandler.sendEmptyMessage(1);
			else if(cResult.equals("N/C")) /// 네트워크 상에서 에러
				JoinHandler.sendEmptyMessage(2);
		}
	}
	public String tryJoin(String cDeviceId) throws NullPointerException
	{
		// Starts as N/C, so an exception (swallowed below) reports a network error unless a check
		// tag was already parsed.
		String cResult = "N/C";
		InputStream in = null;
		
		try 
		{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		    factory.setNamespaceAware(true);
		    XmlPullParser xpp = factory.newPullParser();
		    
		    // Password, nickname and email are URL-encoded as euc-kr, the same charset used to
		    // read the reply.
		    URL mSRC = new URL( "http://www.app-server.example/android/betroid2/ModifyUserInfo.php?DeviceId="+cDeviceId+"&UserPW="+URLEncoder.encode(join1_contents_edit[1].getText().toString(), "euc-kr")+"&UserNic="+URLEncoder.encode(join1_contents_edit[3].getText().toString(), "euc-kr")+"&UserEmail="+URLEncoder.encode(join1_contents_edit[4].getText().toString(), "euc-kr"));
		    
		    in = mSRC.openStream();
		       
		    xpp.setInput( in ,"euc-kr" );
		       
		       while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) 
		       {
		            if(xpp.getEventType() == XmlPullParser.START_TAG)
		            {
		                // Each tag's value comes from its first attribute, whatever that attribute
		                // is named; for example, a check tag whose first attribute is Y yields Y.
		                if( xpp.getName().equals("UserNic"))
		                	cUserNic = xpp.getAttributeValue(0);
		            	if( xpp.getName().equals("UserEmail"))
		                	cUserEmail = xpp.getAttributeValue(0);
		                if (xpp.getName().equals("check")) 
		                {
		                	cResult = xpp.getAttributeValue(0); // check 의 첫 번째 속성 값
		                }
		            }    
		            // Advance after every event so the loop reaches END_DOCUMENT.
		            xpp.next();
		       }
		} 
		catch (Throwable e) 
		{
		}
		finally
		{
			// Runs on both success and failure so the connection stream is released.
			GetInfo.closeStream(in);
		}
		return cResult;
	}
	Handler ViewHandler = new Handler()
    {
        public void handleMessage(Message msg) 
        {
	    	 switch(msg.what)
	    	 {
	    		 case 0:
	    			 Toast.makeText(ModifyUserInfoActivity.this, "변경 실패\n네트워크 상태가 원할하지 못합니다.\n확인해주세요.", Toast.LENGTH_SHORT).show();
	    			 progress.dismiss();
	    			 // Without the user's current data the form is never shown, and the screen
	    			 // closes.
	    			 finish();
	    			 break;
	    		 case 1:
	    			 setJoinPage_1(); /// 초기 화면으로 가기
	    			 progress.dismiss();
	    			 break;
	    		 }
        }
    };
    class ViewThread extends Thread
    {
        public void run()
        {
        	
			String cResult = tryView(gi.getDeviceId(context));
			// Any result other than N/C counts as success and builds the form, including an email
			// left empty.
			if(cResult.equals("N/C")) /// 네트워크 상에서 에러
				ViewHandler.sendEmptyMessage(0);
			else ViewHandler.sendEmptyMessage(1);
        }
    }
    public String tryView(String cDeviceId) throws NullPointerException
	{
		InputStream in = null;
		try 
		{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		    factory.setNamespaceAware(true);
		    XmlPullParser xpp = factory.newPullParser();
		    
		    URL mSRC = new URL( "http://www.app-server.example/android/betroid2/ViewUserInfo.php?DeviceId="+cDeviceId);
		    
		    in = mSRC.openStream();
		       
		    xpp.setInput( in ,"euc-kr" ); 
		       
		       while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) 
		       {
		            if(xpp.getEventType() == XmlPullParser.START_TAG)
		            {
		                if(xpp.getName().equals("UserEmail"))
		                	cUserEmail = xpp.getAttributeValue(0);
		            }    
		            xpp.next();
		       }
		} 
		catch (Throwable e) 
		{
			return "N/C"; /// 네트워크 상에서 에러
		}
		finally
		{
			GetInfo.closeStream(in);
		}
		// Returns the email rather than a status code; the value also stays in cUserEmail for
		// setJoinPage_1 to show.
		return cUserEmail;
	}
}
