/*
 * Shows a question-and-answer board as an expandable list. A background thread requests the board
 * from a server and parses the XML reply into title, contents and answer triples. A main-thread
 * Handler then rebuilds the screen: each entry is a group with its title, and its contents and
 * answer are shown as two children. The same request also carries the user's actions: posting a
 * question (cTitle, cContents), asking to delete a post (cDelRequsetPosition) and filtering to
 * their own questions (cMyView). Click handlers set these fields before starting a new load
 * thread, and ButtonCLK blocks a second load until the Handler has run.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ViewQnAActivity extends Activity {
	
	Context context;
	GetInfo gi;
	
	/**
	 * Number of the matching element that is currently open, or -1 outside it; the TEXT case uses
	 * these to pick which result slot gets the text.
	 */
	int inTitle = -1,inContents = -1,inAnswer = -1;
	
	String cUserId = "";
	String cTitle = "";
	String cContents = "";
	/**
	 * Post-time text of the row chosen for deletion; it is sent as DelTime on the next load and
	 * then cleared.
	 */
	String cDelRequsetPosition = "";
	/**
	 * Sent as MyView and toggled between "" and "Y" by the my-view button; it also decides that
	 * button's label.
	 */
	String cMyView = "";
	
	
	TabMenuItem tabMenuItem;
	ArrayList<TabMenuItem> tmItem;
	
	ExpandableListView notice_exp_listview;
	ProgressDialog progress;
	LoadingNoticeThread loadingNoticeThread;
	Button qna_my_view;
	/**
	 * True from the moment a click starts a load until the Handler runs, so repeated taps cannot
	 * start overlapping loads.
	 */
	boolean ButtonCLK = false;
	/**
	 * Set by loading() when anything throws; the Handler still shows whatever list was built and
	 * then reports a network failure.
	 */
	boolean loadingFailed;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progress = ProgressDialog.show(ViewQnAActivity.this, "알림", "데이터 수신중...", true);
		context = this.getBaseContext();
		gi = new GetInfo();
		loadingNoticeThread = new LoadingNoticeThread();
		loadingNoticeThread.setDaemon(true);
		loadingNoticeThread.start();
	}
	
	@Override
	protected void onDestroy() {
		progress.dismiss();
		super.onDestroy();
	}
	
	/**
	 * Elements must come numbered in sequence (Title0, Contents0, Answer0, Title1, ...). A start
	 * tag matches only the next expected number for its kind, and that kind's counter advances
	 * only when its text is read, so every element must carry text. Example: Title0 "A", Contents0
	 * "B", Answer0 "C" yields one item (A, B, C), and the parser then looks for Title1, Contents1
	 * and Answer1.
	 */
	public void loading() throws NullPointerException {
		String cResult[] = new String[3];
		cResult[0] = "N/C";cResult[1] = "N/C";cResult[2] = "N/C";
		int TitleCount = 0,ContentsCount = 0,AnswerCount = 0;
		// A new list is built on each call, and the Handler gives it to a new adapter.
		tmItem = new ArrayList<TabMenuItem>();
		loadingFailed = false;
		InputStream in = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	        factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			// All user text is URL-encoded as EUC-KR, the same charset used to read the reply.
			URL mSRC = new URL("http://www.qna-board.example/android/betroid2/Broadcast/QnA/ViewQnA.php?UserNic="+URLEncoder.encode(IntroActivity.UserNic,"euc-kr")+"&DeviceId="+gi.getDeviceId(context)+"&Title="+URLEncoder.encode(cTitle,"euc-kr")+"&Contents="+URLEncoder.encode(cContents,"euc-kr")+"&DelTime="+URLEncoder.encode(cDelRequsetPosition,"euc-kr")+"&MyView="+URLEncoder.encode(cMyView,"euc-kr"));
			in = mSRC.openStream();
			xpp.setInput(in,"euc-kr");
			while(xpp.getEventType()!=XmlPullParser.END_DOCUMENT) {
			switch(xpp.getEventType()) {
				case XmlPullParser.START_TAG:
					if(xpp.getName().equals("Title"+Integer.toString(TitleCount))) {
						inTitle = TitleCount;
					} else if(xpp.getName().equals("Contents"+Integer.toString(ContentsCount))) {
						inContents = ContentsCount;
					} else if(xpp.getName().equals("Answer"+Integer.toString(AnswerCount))) {
						inAnswer = AnswerCount;
				}
			break;
			case XmlPullParser.END_TAG:
				// Any end tag clears all three markers, so whitespace or text after a closing tag
				// is not taken as that element's value.
				inTitle = -1;
				inContents = -1;
				inAnswer = -1;
			break;
			case XmlPullParser.TEXT:
				if(inTitle != -1) {
					cResult[0] = xpp.getText();
					TitleCount++;
				} else if(inContents != -1) {
					cResult[1] = xpp.getText();
					ContentsCount++;
				} else if(inAnswer != -1) {
					cResult[2] = xpp.getText();
					AnswerCount++;
				}
				// A triple is stored only when title, contents and answer all hold text; a value
				// that is literally "N/C" counts as missing.
				if(!cResult[0].equals("N/C") && !cResult[1].equals("N/C") && !cResult[2].equals("N/C")) {
					tabMenuItem = new TabMenuItem(cResult[0],cResult[1],cResult[2]);
					tmItem.add(tabMenuItem);
					cResult[0] = "N/C";cResult[1] = "N/C";cResult[2] = "N/C";
				}
			break;
			default:
			}
			xpp.next();
			}
			} catch(Throwable t) {
				loadingFailed = true;
			} finally {
				GetInfo.closeStream(in);
			}
		// These are cleared after every attempt, successful or not, so a question or delete
		// request is sent only once. cMyView is kept, so the filter stays in effect across loads.
		cTitle = "";cContents = "";cDelRequsetPosition = "";
	}
	
	/**
	 * Hands off to the Handler with message 0, because the views may only be touched on the main
	 * thread.
	 */
	class LoadingNoticeThread extends Thread {
		public void run() {
			loading();
			LoadingNoticeHandler.sendEmptyMessage(0);
		}
	}
	
	Handler LoadingNoticeHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Resetting here re-enables the buttons after every completed load.
			ButtonCLK = false;
			switch(msg.what) {
			case 0:
				// The layout is set again on each load, so the buttons and the list are looked up
				// and wired anew each time.
				setContentView(R.layout.qna);
				Button qna_question = (Button)findViewById(R.id.qna_question);
				qna_my_view = (Button)findViewById(R.id.qna_my_view);
				// The label offers the mode that is not active: the filtered view offers all
				// questions, the full view offers the user's own.
				if(cMyView=="Y") {
					qna_my_view.setText("전체 질문 보기");
				} else {
					qna_my_view.setText("내 질문 보기");
				}
				qna_question.setOnClickListener(clickQnABtn);
				qna_my_view.setOnClickListener(clickMyViewBtn);
				notice_exp_listview = (ExpandableListView)findViewById(R.id.qna_exp_listview);
				ExpandableListAdapter noticeExpandableAdapter = new NoticeExpandableListAdapter(ViewQnAActivity.this,tmItem);
				notice_exp_listview.setAdapter(noticeExpandableAdapter);
				// Dismisses whichever progress dialog started this load, from onCreate or from a
				// click handler.
				progress.dismiss();
				if(loadingFailed)
					GetInfo.showNetworkFailure(ViewQnAActivity.this);
				break;
			}
		}
	}; 
	
	/**
	 * Opens a dialog prefilled with the last typed title and contents. On confirm, both must be
	 * non-empty to start a load that sends them as a question. Otherwise a toast names the missing
	 * field, and the typed text stays in cTitle and cContents for the next try.
	 */
	View.OnClickListener clickQnABtn = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			final LinearLayout linear = (LinearLayout)View.inflate(ViewQnAActivity.this, R.layout.popup_qna_question, null);
			final EditText popup_playernumber_question_title = (EditText) linear.findViewById(R.id.popup_playernumber_question_title);
			final EditText popup_playernumber_question_contents = (EditText) linear.findViewById(R.id.popup_playernumber_question_contents);
			popup_playernumber_question_title.setText(cTitle);
			popup_playernumber_question_contents.setText(cContents);
			new AlertDialog.Builder(ViewQnAActivity.this)
			.setTitle("질문 제목과 내용을 적어주세요")
			.setView(linear)
			.setNegativeButton("취소", null)
			.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					cTitle = popup_playernumber_question_title.getText().toString();
					cContents = popup_playernumber_question_contents.getText().toString();
					if(!cTitle.equals("") && !cContents.equals("")) {
						if(!ButtonCLK) {
							ButtonCLK = true;
							progress = ProgressDialog.show(ViewQnAActivity.this, "알림", "데이터 수신중...", true);
							loadingNoticeThread = new LoadingNoticeThread();
							loadingNoticeThread.setDaemon(true);
							loadingNoticeThread.start();
						}
					} else if(cTitle.equals("") && cContents.equals("")) {
						Toast.makeText(ViewQnAActivity.this, "제목과 내용을 입력 해 주세요", Toast.LENGTH_SHORT).show();
					} else if(cTitle.equals("") && !cContents.equals("")) {
						Toast.makeText(ViewQnAActivity.this, "제목을 입력 해 주세요", Toast.LENGTH_SHORT).show();
					} else if(!cTitle.equals("") && cContents.equals("")) {
						Toast.makeText(ViewQnAActivity.this, "내용을 입력 해 주세요", Toast.LENGTH_SHORT).show();
					}
				}
			}).show();
		}
	};
	
	View.OnClickListener clickMyViewBtn = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Ignored while a load is running; otherwise it flips the filter and reloads so the
			// server receives the new MyView.
			if(!ButtonCLK) {
				if(cMyView == "") {
					cMyView = "Y";
				} else {
					cMyView = "";
				}
				ButtonCLK = true;
				progress = ProgressDialog.show(ViewQnAActivity.this, "알림", "데이터 수신중...", true);
				loadingNoticeThread = new LoadingNoticeThread();
				loadingNoticeThread.setDaemon(true);
				loadingNoticeThread.start();
			}
		}
	}; 
	
	/**
	 * Each TabMenuItem is one group, labelled by its title, with exactly two children: child 0
	 * shows the contents with the post time and a delete link, and child 1 shows the answer.
	 */
	class NoticeExpandableListAdapter extends BaseExpandableListAdapter {
		Context mContext;
		ArrayList<TabMenuItem> arSrc;
		TextView notice_row_title;
		TextView notice_row_content;
		TextView notice_row_answer;
		TextView notice_row_time;
		TextView notice_row_delete;
		LinearLayout notice_row_total_contents;
		LinearLayout notice_row_top_state;
		
		public NoticeExpandableListAdapter(Context context, ArrayList<TabMenuItem> items) {
			mContext = context;
			arSrc = items;
		}
		
		/**
		 * Any child position other than 0 or 1 returns "".
		 */
		public Object getChild(int groupPosition, int childPosition) {
			String res = "";
			switch(childPosition) {
			case 0:
				res = arSrc.get(groupPosition).Contents;
				break;
			case 1:
				res = arSrc.get(groupPosition).Answer;
				break;
			}
			return res;
		}
		
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public int getChildrenCount(int groupPosition) {
			return 2;
		}

		public Object getGroup(int groupPosition) {
			return arSrc.get(groupPosition).Title;
		}

		public int getGroupCount() {
			return arSrc.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
		
		/**
		 * Inflates the given layout only when the list passes no recycled view.
		 */
		public View getConvertView(View v, int resource) {
			if(v == null) {
				LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(resource,null);
			}
			return v;
		}

		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			convertView = getConvertView(convertView,R.layout.notice_row_title);
			notice_row_title = (TextView)convertView.findViewById(R.id.notice_row_title);
			notice_row_title.setText(arSrc.get(groupPosition).Title);
			return convertView;
		}

		public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			convertView = getConvertView(convertView,R.layout.notice_row_contents);
			notice_row_content = (TextView)convertView.findViewById(R.id.notice_row_contents);
			notice_row_answer = (TextView)convertView.findViewById(R.id.notice_row_answer);
			notice_row_time = (TextView)convertView.findViewById(R.id.notice_row_time);
			notice_row_total_contents = (LinearLayout)convertView.findViewById(R.id.notice_row_total_contents);
			notice_row_top_state = (LinearLayout)convertView.findViewById(R.id.notice_row_top_state);
			notice_row_delete = (TextView)convertView.findViewById(R.id.notice_row_delete);
			// Contents carry the post time between "~!!~" markers
			String cContentsStep_0[] = arSrc.get(groupPosition).Contents.split("~!!~");
			// The second piece is taken as the time. The exact sequence "\n~!!~time~!!~" is then
			// cut out, quoted so the time's characters match literally, and the text before and
			// after it is joined. Example: "Hello\n~!!~T1~!!~" gives time "T1" and content
			// "Hello", because split drops the trailing empty string.
			if(cContentsStep_0.length > 1) {
				notice_row_time.setText(cContentsStep_0[1]);
				String RealContents[] = arSrc.get(groupPosition).Contents.split(Pattern.quote("\n~!!~"+cContentsStep_0[1]+"~!!~"));
				if(RealContents.length > 1) {
					notice_row_content.setText(RealContents[0]+RealContents[1]);
				} else if(RealContents.length == 1) {
					notice_row_content.setText(RealContents[0]);
				} else {
					notice_row_content.setText("");
				}
			} else {
				notice_row_time.setText("");
				notice_row_content.setText(arSrc.get(groupPosition).Contents);
			}
			// Captured so the dialog sends the time shown in this row, which the request uses as
			// the deletion key.
			final TextView rowTime = notice_row_time;
			notice_row_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(ViewQnAActivity.this)
					.setTitle("삭제 요청하시겠습니까?")
					.setMessage("본인이 쓴 글만 삭제됩니다.")
					.setNegativeButton("취소",null)
					.setPositiveButton("확인", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The time is stored even while a load is running, so it goes out with
							// whatever load runs next.
							cDelRequsetPosition = rowTime.getText().toString();
							if(!ButtonCLK) {
								ButtonCLK = true;
								progress = ProgressDialog.show(ViewQnAActivity.this, "알림", "데이터 수신중...", true);
								loadingNoticeThread = new LoadingNoticeThread();
								loadingNoticeThread.setDaemon(true);
								loadingNoticeThread.start();
							}
						}
					}).show();
				}
			});
			// Both children share one layout, and the switch below hides the part that does not
			// belong to this child; notice_row_total_contents shows only on child 0.
			notice_row_answer.setText(arSrc.get(groupPosition).Answer);
			switch(childPosition) {
			case 0:
				notice_row_total_contents.setVisibility(View.VISIBLE);
				notice_row_content.setVisibility(View.VISIBLE);
				notice_row_answer.setVisibility(View.GONE);
				break;
			case 1:
				notice_row_total_contents.setVisibility(View.GONE);
				notice_row_content.setVisibility(View.GONE);
				notice_row_answer.setVisibility(View.VISIBLE);
				break;
			}
			return convertView;
		}

		/**
		 * Group ids are group positions, and child ids are 0 or 1.
		 */
		public boolean hasStableIds() {
			return true;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
	}
	
	/**
	 * One board entry; Contents may embed the post time, which getChildView splits out.
	 */
	class TabMenuItem {
		String Title;
		String Contents;
		String Answer;
		
		TabMenuItem(String aTitle, String aContents, String aAnswer) {
			Title = aTitle;
			Contents = aContents;
			Answer = aAnswer;
		}
	}
 
}
