/*
 * Shows a three-day, three-hour weather forecast for the region number passed in the launching
 * intent. onCreate looks up that region's grid coordinates, shows a progress dialog and starts a
 * worker thread. The worker runs loading(), which streams forecast XML and files each matching
 * tag's text into a 24-row table, then messages the main-thread handler. The handler dismisses the
 * dialog and calls setView, which turns complete rows into TabMenuItem objects for the adapter.
 * The table, the per-tag counts and loadingFailed are written by the worker and read by the main
 * thread only after that message.
 */
package com.syrovik.betroid2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ViewWeatherActivity extends Activity {
    /**
     * Order fixes the column of each value in cWeatherContents and must match the field order in
     * TabMenuItem; only rows that every tag has reached are shown.
     */
    String[] cWeatherTitle = {"day","hour","temp","wfKor","pop","r12","ws","wdKor","reh"};    //xml별 Tag값
    //지역 번호(Field)별 격자 좌표 {gridx, gridy}, 빈 값은 사용하지 않는 번호
    String[][] FieldGeoPosition = {{"","",},
    							   {"62","125"},
    							   {"58","126"},
    							   {"55","124"},
    							   {"68","100"},
    							   {"89","91"},
    							   {"59","74"},
    							   {"98","76"},
    							   {"","",},
    							   {"68","106"},
    							   {"56","92"},
    							   {"89","77"},
    							   {"","",},
    							   {"63","127"},
    							   {"69","122"},
    							   {"93","91"},
    							   {"56","61"},
    							   {"55","123"},
    							   {"95","78"},
    							   {"53","72"},
    							   {"57","130"},
    							   {"63","124"},
    							   {"","",},
    							   {"52","38"},
    							   {"61","121"},
    							   {"72","133"},
    							   {"97","74"}};
	/**
	 * Row is the occurrence number of a tag and column is that tag's index in cWeatherTitle; a
	 * 25th occurrence of any tag overflows the 24 rows, which stops parsing and sets
	 * loadingFailed.
	 */
	String[][] cWeatherContents; //xml 콘텐츠값

	Intent intent;

	ArrayList<TabMenuItem> tmItem;    //TabMenuItem 객체 리스트

	/**
	 * nCount[i] is how many texts tag i has stored so far, which is also the next free row for
	 * that column.
	 */
	int[] nCount;								//xml 저장시 사용되는 변수들
	/**
	 * Indexes both FieldGeoPosition (valid rows 0 to 26) and the region name table used in
	 * setView.
	 */
	int FieldPosition = 1;

	/**
	 * Column of the tag whose text is being read, or -1 when text should be ignored.
	 */
	int inTitle = -1;

	int checkWeatherTitle;
	LoadingUserBoardThread loadingUserBoardThread;
	ProgressDialog progress;
	/**
	 * Set only by the worker; the handler reads it after the worker's message.
	 */
	boolean loadingFailed;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		intent = getIntent();
		FieldPosition = intent.getIntExtra("Field", 1);//선택된 지역 번호

		// Fresh table and counts per activity, so each column starts filling at row 0.
		cWeatherContents = new String[24][cWeatherTitle.length];
		nCount = new int[cWeatherTitle.length];

		progress = ProgressDialog.show(this, "알림", "데이터 수신중...", true);


		loadingUserBoardThread = new LoadingUserBoardThread();
		// Daemon, so a worker still blocked on the network does not keep the process alive.
		loadingUserBoardThread.setDaemon(true);
		loadingUserBoardThread.start();
	}

	@Override
	protected void onDestroy() {
		progress.dismiss();
		super.onDestroy();
	}

	//다운받은 xml정보들을 내용들로 사용		
	public void loading() throws NullPointerException {
		// Starts null so the finally block can run even when the URL or openStream fails.
		InputStream in = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();//xml파서 생성
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			// Example: FieldPosition 1 gives gridx=62&gridy=125.
			URL mSRC = new URL("http://www.kma.go.kr/wid/queryDFS.jsp?gridx="+ FieldGeoPosition[FieldPosition][0] + "&gridy=" + FieldGeoPosition[FieldPosition][1]);
																												//xml을 다음 http주소를 URL형식으로
			in = mSRC.openStream();
			xpp.setInput(in,"UTF-8");  																			//Stream 열어줌
																												//파서생성 END

			while(xpp.getEventType() != XmlPullParser.END_DOCUMENT) {

				switch(xpp.getEventType()){
				case XmlPullParser.START_TAG:
					// Tag names are distinct, so at most one index matches; a non-matching start
					// tag leaves inTitle as it was.
					for(checkWeatherTitle=0; checkWeatherTitle<cWeatherTitle.length; checkWeatherTitle++) {	//cWeatherTitle들과 같으면 그 형식의 값을 저장하겠다.
						if(xpp.getName().equals(cWeatherTitle[checkWeatherTitle])) {
							inTitle = checkWeatherTitle;
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// Any end tag stops capture, so text after a closing tag is never filed under
					// the tag just closed.
					inTitle = -1;
					break;
				case XmlPullParser.TEXT:
					if(inTitle!=-1) {
							
							// Example: the third <temp> text lands in row 2, column 2, and
							// nCount[2] becomes 3.
							cWeatherContents[nCount[inTitle]][inTitle] = xpp.getText();		//두배열에 총괄로 저장
							nCount[inTitle]++;
					}
					break;
				}
				// Advances the parser; the loop ends when the current event is END_DOCUMENT.
				xpp.next();

			}
		} catch (Throwable e) {
			// Catches everything, including the row overflow, so rows stored before the failure
			// remain usable.
			loadingFailed = true;
		} finally {
			GetInfo.closeStream(in);																			//Stream 닫음
		}
	}

	/**
	 * Runs on the main thread after loading() has returned.
	 */
	public void setView() {
		setContentView(R.layout.weather); 										
		TextView weather_filed_name = (TextView)findViewById(R.id.weather_filed_name); 			//위에 있는 텍스트 뷰에 저장
		weather_filed_name.setText(ViewWeatherListActivity.TabMenuListItemContents[FieldPosition][1]);
		tmItem = new ArrayList<TabMenuItem>();
		ListView weather_listview = (ListView)findViewById(R.id.weather_listview);				//이것이 setContentView이므로 여기서 맨아래 리스트뷰를 지정해줌

		// Uses the smallest per-tag count so every shown row has all nine values. Example: 24 day
		// texts but 23 temp texts give 23 rows; if nothing parsed, the list is empty.
		int nRows = nCount[0];
		for(int n : nCount) nRows = Math.min(nRows, n);									//끝까지 받은 행만 표시
		for(int nContentsCount=0; nContentsCount<nRows; nContentsCount++) {	 		//수신한 내용들로 TabMenuItem 생성
			// The row array is passed as is; TabMenuItem reads its columns by position.
			TabMenuItem tabMenuItem = new TabMenuItem(cWeatherContents[nContentsCount]);			
			tmItem.add(tabMenuItem);
		}
		TabMenuAdapter tabMenuAdapter = new TabMenuAdapter(this, R.layout.weather_row, tmItem);
		weather_listview.setAdapter(tabMenuAdapter);
	}
	
	/**
	 * Keeps the integer part and the first fractional digit, so "12.345" becomes "12.3". The input
	 * needs a '.' followed by at least one digit; "12" leaves no element 1 and throws.
	 */
	public String CutWs(String WsBase) {
		String[] CutWsArray = WsBase.split("\\.");
		return CutWsArray[0]+"."+CutWsArray[1].substring(0, 1);
	}
	
	class LoadingUserBoardThread extends Thread{
		public void run() {
			// The message is sent whether or not loading failed, so the dialog is always
			// dismissed.
			loading();
			LoadingUserBoardHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Created during field initialization in the activity, so its messages are handled on the main
	 * thread.
	 */
	Handler LoadingUserBoardHandler = new Handler() {
		public void handleMessage(Message msg) {
			progress.dismiss();
			switch (msg.what) {
			case 0:
				// Builds the list even after a failure, showing whatever complete rows were
				// stored, then reports the failure.
				setView();
				if(loadingFailed)
					GetInfo.showNetworkFailure(ViewWeatherActivity.this);
				break;
			}
		}
	}; 


	//어댑터 클래스
	class TabMenuAdapter extends BaseAdapter {
		Context mContext;
		LayoutInflater Inflater;
		int layout;
		ArrayList<TabMenuItem> arSrc;

		/**
		 * Recomputed in every getView call from the current row.
		 */
		String 	Day,
				Hour;

		TextView	weather_row_tag,											//글씨들
					weather_row_title,
					weather_row_contents_0,	
					weather_row_contents_1;
		
		ImageView	weather_row_image;											//그림

		LinearLayout 	weather_row_type_contents,
						weather_row_type_tag;

		public TabMenuAdapter(Context context, int alayout, ArrayList<TabMenuItem> aarSrc) {
			mContext = context;
			Inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			arSrc=aarSrc;
			layout=alayout; // 행 레이아웃
		}
		public int getCount() {
			return arSrc.size();
		}
		/**
		 * Returns the row's raw day code rather than the TabMenuItem.
		 */
		public String getItem(int position) {
			return arSrc.get(position).Day;
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {

			// Reuses a recycled row view; the child lookups below run on every call either way.
			if (convertView == null) { 
				convertView = Inflater.inflate(layout, parent, false);//레이아웃에 정보담음
			}

			weather_row_type_contents = (LinearLayout)convertView.findViewById(R.id.weather_row_type_contents);
			weather_row_type_tag = (LinearLayout)convertView.findViewById(R.id.weather_row_type_tag);
			weather_row_tag = (TextView)convertView.findViewById(R.id.weather_row_tag);
			weather_row_title = (TextView) convertView.findViewById(R.id.weather_row_title);
			weather_row_contents_0 = (TextView)convertView.findViewById(R.id.weather_row_contents_0);
			weather_row_contents_1 = (TextView)convertView.findViewById(R.id.weather_row_contents_1);
			weather_row_image = (ImageView)convertView.findViewById(R.id.weather_row_image);


			// Day codes 0, 1 and 2 map to today, tomorrow and the day after; any other code leaves
			// Day null.
			if(arSrc.get(position).Day.equals("0"))		Day = "오늘";											//이하 텍스트 가공
			else if(arSrc.get(position).Day.equals("1"))		Day = "내일";
			else if(arSrc.get(position).Day.equals("2"))		Day = "모레";
			else Day = null;
			
			// The hour is the end of a three-hour window, so "15" is shown as the 12 to 15 o'clock
			// slot; unknown values give null, which prints as "null" in the title.
			if(arSrc.get(position).Hour.equals("3"))			Hour = " 0 시 ~ 03 시";
			else if(arSrc.get(position).Hour.equals("6"))		Hour = "03 시 ~ 06 시";
			else if(arSrc.get(position).Hour.equals("9"))	Hour = "06 시 ~ 09 시";
			else if(arSrc.get(position).Hour.equals("12"))	Hour = "09 시 ~ 12 시";
			else if(arSrc.get(position).Hour.equals("15"))	Hour = "12 시 ~ 15 시";
			else if(arSrc.get(position).Hour.equals("18"))	Hour = "15 시 ~ 18 시";
			else if(arSrc.get(position).Hour.equals("21"))	Hour = "18 시 ~ 21 시";
			else if(arSrc.get(position).Hour.equals("24"))	Hour = "21 시 ~ 24 시";
			else Hour = null;


			// A day header appears on the first row and on every row whose window starts at
			// midnight.
			if((position == 0)||arSrc.get(position).Hour.equals("3")) {													//첫 행이거나 0시~3시 구간이면 날짜 태그 표시
				weather_row_tag.setText(Day);
				weather_row_type_tag.setVisibility(View.VISIBLE);
			}
				else weather_row_type_tag.setVisibility(View.GONE);

			
			// Any condition text not listed falls back to the weather_1 image.
			if(arSrc.get(position).WfKor.equals("맑음"))						//날씨별 그림 변화(ImageView)
				weather_row_image.setImageResource(R.drawable.weather_0);	
			else if(arSrc.get(position).WfKor.equals("구름조금"))
				weather_row_image.setImageResource(R.drawable.weather_1);
			else if(arSrc.get(position).WfKor.equals("구름많음"))
				weather_row_image.setImageResource(R.drawable.weather_2);
			else if(arSrc.get(position).WfKor.equals("흐림"))
				weather_row_image.setImageResource(R.drawable.weather_3);
			else if(arSrc.get(position).WfKor.equals("비"))
				weather_row_image.setImageResource(R.drawable.weather_4);
			else if(arSrc.get(position).WfKor.equals("눈/비"))
				weather_row_image.setImageResource(R.drawable.weather_5);
			else if(arSrc.get(position).WfKor.equals("눈"))
				weather_row_image.setImageResource(R.drawable.weather_6);
			else
				weather_row_image.setImageResource(R.drawable.weather_1);

			
			weather_row_title.setText(Hour+"   "+arSrc.get(position).WfKor);
			// Temperature, wind speed and rainfall pass through CutWs, so each must contain a
			// decimal point, e.g. "21.0" shows as "21.0".
			weather_row_contents_0.setText("기온 : " + CutWs(arSrc.get(position).Temp) + "˚" + "\n\n" + "풍향 : " + arSrc.get(position).WdKor + "\n\n" + "비 올 확률 : " + arSrc.get(position).Pop + "%");
			weather_row_contents_1.setText("습도 : " + arSrc.get(position).Reh + "%" + "\n\n" + "풍속 : " + CutWs(arSrc.get(position).Ws) + "m/s" + "\n\n" + "예상 강수량 : " + CutWs(arSrc.get(position).R12) + "mm");
			return convertView;  													
		}
	}
	class TabMenuItem {  
		String 	Day,						//어댑터 클래스에서 쓰일 여러내용
				Hour,
				Temp,
				WfKor,
				Pop,
				R12,
				Ws,
				WdKor,
				Reh;
		/**
		 * Expects at least nine entries in cWeatherTitle order: day, hour, temp, wfKor, pop, r12,
		 * ws, wdKor, reh.
		 */
		TabMenuItem(String[] Contents) {			//입력받은 문자열배열을 앞의 내용들로 대입

			Day = Contents[0];
			Hour = Contents[1];
			Temp = Contents[2];
			WfKor = Contents[3];
			Pop = Contents[4];
			R12 = Contents[5];
			Ws = Contents[6];
			WdKor = Contents[7];
			Reh = Contents[8];
		}
	}
}
