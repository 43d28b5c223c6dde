/*
 * Fetches a list of notices as XML over HTTP on a background daemon thread and shows them as an
 * expandable list, with one title per group and its text as the only child. onCreate shows a
 * progress dialog and starts LoadingNoticeThread, which runs loading() to fill tmItem and then
 * sends message 0 to LoadingNoticeHandler. The handler runs on the main thread, where it sets the
 * layout, attaches NoticeExpandableListAdapter over tmItem and dismisses the dialog. tmItem and
 * loadingFailed are written by the worker and read by the handler only after that message is sent.
 */
package com.syrovik.betroid2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ViewNoticeActivity extends Activity {
    ProgressDialog progress;
    boolean loadingFailed;
	LoadingNoticeThread loadingNoticeThread;
	ArrayList<TabMenuItem> tmItem;
	TabMenuItem tabMenuItem;
	GetInfo gi;
	Context context;
	/**
	 * Holds the number of the Title or Contents element whose start tag was seen last, or -1 when
	 * outside one; it is set at a matching start tag and reset at every end tag.
	 */
	int inTitle = -1;
	int inContents = -1;
	ExpandableListView notice_exp_listview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progress = ProgressDialog.show(ViewNoticeActivity.this, "알림", "데이터 수신중...", true);
		context = getBaseContext();
		gi = new GetInfo();
		loadingNoticeThread = new LoadingNoticeThread();
		// Marked daemon so this thread does not keep the VM alive on its own.
		loadingNoticeThread.setDaemon(true);
		loadingNoticeThread.start();
	}

	@Override
	protected void onDestroy() {
		// Dismissed here too, so the dialog is not left attached to a window whose activity is
		// gone.
		progress.dismiss();
		super.onDestroy();
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views.
	 */
	Handler LoadingNoticeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				setContentView(R.layout.notice);
				notice_exp_listview = (ExpandableListView) findViewById(R.id.notice_exp_listview);
				ExpandableListAdapter noticeExpandableAdapter = new NoticeExpandableListAdapter(ViewNoticeActivity.this, tmItem);
				notice_exp_listview.setAdapter(noticeExpandableAdapter);
				progress.dismiss();
				if (loadingFailed)
					GetInfo.showNetworkFailure(ViewNoticeActivity.this);
				break;
			default:
				break;
			}
		}
	};

	public void loading() throws NullPointerException {
		// "N/C" marks a half of the pair that has not been read yet; a text of exactly "N/C" is
		// treated the same way.
		String cResult[] = { "N/C", "N/C" };
		tmItem = new ArrayList<TabMenuItem>();
		InputStream in = null;
		// Any failure ends parsing and sets loadingFailed; items added so far stay in tmItem and the
		// list is still shown, with a network notice.
		try {
			int TitleCount = 0;
			int ContentsCount = 0;

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			URL mSRC = new URL("http://www.notice-server.example/android/betroid2/Broadcast/Notice/ViewNotice.php");
			in = mSRC.openStream();
			xpp.setInput(in, "euc-kr");

			// Tags are expected to be numbered in order: for
			// <Title0>A</Title0><Contents0>B</Contents0>, the item (A, B) is added and the parser
			// then looks for Title1 and Contents1.
			while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
				switch (xpp.getEventType()) {
				case XmlPullParser.START_TAG:
					// Only the next expected number matches, so a Title2 seen before Title1 is
					// ignored.
					if (xpp.getName().equals("Title" + Integer.toString(TitleCount))) {
						inTitle = TitleCount;
					} else if (xpp.getName().equals("Contents" + Integer.toString(ContentsCount))) {
						inContents = ContentsCount;
					}
					break;
				case XmlPullParser.TEXT:
					if (inTitle != -1) {
						cResult[0] = xpp.getText();
						TitleCount++;
					} else if (inContents != -1) {
						cResult[1] = xpp.getText();
						ContentsCount++;
					}
					// Both halves are present, so the pair becomes one item and both slots are
					// reset for the next notice.
					if (!cResult[0].equals("N/C") && !cResult[1].equals("N/C")) {
						tabMenuItem = new TabMenuItem(cResult[0], cResult[1]);
						tmItem.add(tabMenuItem);
						cResult[0] = "N/C";
						cResult[1] = "N/C";
					}
					break;
				case XmlPullParser.END_TAG:
					// Reset at every end tag, so whitespace text between elements is never stored
					// as a title or contents.
					inTitle = -1;
					inContents = -1;
					break;
				}
				xpp.next();
			}
		} catch (Throwable t) {
			loadingFailed = true;
		} finally {
			// Runs on success and on failure alike.
			GetInfo.closeStream(in);
		}
	}

	class TabMenuItem {
		String Title;
		String Contents;

		TabMenuItem(String aTitle, String aContents) {
			Title = aTitle;
			Contents = aContents;
		}
	}

	class LoadingNoticeThread extends Thread {
		public void run() {
			loading();
			// Sent even when loading failed, so the dialog is always dismissed and any partial
			// list is shown.
			LoadingNoticeHandler.sendEmptyMessage(0);
		}
	}

	class NoticeExpandableListAdapter extends BaseExpandableListAdapter {
		Context mContext;
		ArrayList<TabMenuItem> arSrc;
		TextView notice_row_title, notice_row_content;
		LinearLayout notice_row_top_state;

		public NoticeExpandableListAdapter(Context context, ArrayList<TabMenuItem> aarSrc) {
			mContext = context;
			arSrc = aarSrc;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return arSrc.get(groupPosition).Contents;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Each group has exactly one child, so the group position alone is unique for that
			// child.
			return groupPosition;
		}

		@Override
		public int getChildrenCount(int groupPostition) {
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return arSrc.get(groupPosition).Title;
		}

		@Override
		public int getGroupCount() {
			return arSrc.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * Reuses the recycled view when one is given, and inflates resourceId only when v is null.
		 */
		public View getConvertView(View v, int resourceId) {
			View row = v;
			LayoutInflater inflater = null;
			if (row == null) {
				inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(resourceId, null);
			}
			return row;
		}

		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			View row;
			row = getConvertView(convertView, R.layout.notice_row_title);
			notice_row_title = (TextView) row.findViewById(R.id.notice_row_title);
			notice_row_title.setText(arSrc.get(groupPosition).Title);
			return row;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			View row;
			row = getConvertView(convertView, R.layout.notice_row_contents);
			notice_row_content = (TextView) row.findViewById(R.id.notice_row_contents);
			notice_row_top_state = (LinearLayout) row.findViewById(R.id.notice_row_top_state);
			notice_row_content.setText(arSrc.get(groupPosition).Contents);
			// The top-state strip of the contents row is always hidden for notices.
			notice_row_top_state.setVisibility(View.GONE);
			return row;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}
