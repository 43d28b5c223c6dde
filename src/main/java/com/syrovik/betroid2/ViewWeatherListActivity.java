/*
 * Lists ballpark names and addresses under section headers and, when a ballpark row is tapped,
 * opens ViewWeatherActivity with that row's list position as the "Field" extra. onCreate hides two
 * ad views, builds one TabMenuItem per row of the static table and gives the list to
 * TabMenuAdapter. The adapter shows the header or the content layout for a row depending on
 * whether its Tag is null. The click listener hard-codes the header positions 0, 8, 12 and 22, so
 * adding, removing or moving table rows means updating that check too.
 */
package com.syrovik.betroid2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cauly.android.ad.AdView;

import java.util.ArrayList;

import net.daum.mobilead.MobileAdView;

public class ViewWeatherListActivity extends Activity{
	/**
	 * Filled in table order, so a list position is also the index of its table row.
	 */
	ArrayList<TabMenuItem> tmItem;
	
	// Rows with only a tag are section headers; the others hold a stadium name, an arrow and its address.
	public static String[][] TabMenuListItemContents = {
		{"제 1 구장", null, null, null},
		{null, "서울 잠실 야구장", ">", "서울특별시 송파구 잠실동 10"},
		{null, "서울 목동 야구장", ">", "서울특별시 양천구 목1동 914"},
		{null, "인천 문학 야구장", ">", "인천광역시 남구 문학동 482"},
		{null, "대전 한밭 야구장", ">", "대전광역시 중구 부사동 177-1"},
		{null, "대구 시민 운동장", ">", "대구광역시 북구 고성동3가 6"},
		{null, "광주 무등 야구장", ">", "광주광역시 북구 임동 316"},
		{null, "부산 사직 야구장", ">", "부산광역시 동래구 사직동 930"},
		{"제 2 구장", null, null, null},
		{null, "청주 종합 운동장", ">", "충청북도 청주시 흥덕구 사직동 888-1"},
		{null, "군산 월명 야구장", ">", "전라북도 군산시 사정동 164-1"},
		{null, "마산 종합 운동장", ">", "경상남도 창원시 마산회원구 양덕동 477"},
		{"2군 구장과 훈련장", null, null, null},
		{null, "구리 챔피언스 파크 - LG", ">", "경기 구리시 아천동 231"},
		{null, "이천 베어스 필드 - 두산", ">", "경기 이천시 백사면 경사리 555-1"},
		{null, "경산 볼 파크 - 삼성", ">", "경북 경산시 진량읍 선화리 184-3"},
		{null, "강진 베이스 볼 파크 - 넥센", ">", "전남 강진군 도암면 학장리 83-9"},
		{null, "송도 LNG 야구장 - SK", ">", "인천 연수구 동춘동 1129-1"},
		{null, "김해 상동 야구장 - 롯데", ">", "경남 김해시 상동면 대감리 1045-4"},
		{null, "함평 야구장 - KIA", ">", "전남 함평군 대동면 용성리 402-1"},
		{null, "벽제 야구장 - 경찰청", ">", "경기 고양시 덕양구 내유동 산 18-1"},
		{null, "상무 야구장 - 상무", ">", "경기 성남시 수정구 창곡동 122-16"},
		{"그 외 구장", null, null, null},
		{null, "제주 오라 야구장", ">", "제주도 제주시 오라1동 1163-4"},
		{null, "수원 종합 운동장", ">", "경기도 수원시 장안구 조원동 775"},
		{null, "춘천 의암 야구장", ">", "강원도 춘천시 송암동 258"},
		{null, "부산 구덕 야구장", ">", "부산시 서구 서대신동3가 210"}
	};

	/**
	 * Headers are not skipped when counting, so Field carries the raw list position; for example,
	 * the first stadium under the second header is index 9 and sends Field=9, not 8.
	 */
	AdapterView.OnItemClickListener clickSettingMenuListItem = new AdapterView.OnItemClickListener() {
		// Created again on each qualifying click, so no extras from an earlier click carry over.
		Intent intent;
		@Override
		public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
			// Section header rows open nothing.
			if(position != 0
				&& position != 8
				&& position != 12
				&& position != 22
				) {
					intent = new Intent(ViewWeatherListActivity.this, ViewWeatherActivity.class);
					intent.putExtra("Field", position);
					startActivity(intent);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This layout must contain adview, ad and setting_listview, because the lookups below are
		// cast and used without null checks.
		setContentView(R.layout.setting);

		// GONE, unlike INVISIBLE, also removes the ad views from the layout so they take no space.
		MobileAdView DaumadView = (MobileAdView) findViewById(R.id.adview);
        DaumadView.setVisibility(View.GONE);
		AdView adView = (AdView) findViewById(R.id.ad);
		adView.setVisibility(View.GONE);
		
		tmItem = new ArrayList<TabMenuItem>();
		ListView setting_listview = (ListView) findViewById(R.id.setting_listview);
		// Columns 0 to 3 of each row become Tag, Title, TitleOption and Contents in that order.
		for(int i = 0; i < TabMenuListItemContents.length; i++){
			TabMenuItem tabMenuItem = new TabMenuItem(
					TabMenuListItemContents[i][0],
					TabMenuListItemContents[i][1],
					TabMenuListItemContents[i][2],
					TabMenuListItemContents[i][3]
					);
			tmItem.add(tabMenuItem);
		}
		TabMenuAdapter tabMenuAdapter = new TabMenuAdapter(this, R.layout.setting_row, tmItem);
		setting_listview.setAdapter(tabMenuAdapter);
		setting_listview.setOnItemClickListener(clickSettingMenuListItem);
	}

	/**
	 * Holds the list passed in rather than a copy of it, so it renders whatever tmItem contains.
	 */
	class TabMenuAdapter extends BaseAdapter {
		Context mContext;
		LayoutInflater Inflater;
		ArrayList<TabMenuItem> arSrc;
		int layout;

		public TabMenuAdapter(Context context, int alayout, ArrayList<TabMenuItem> aarSrc) {
			mContext = context;
			Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			arSrc = aarSrc;
			layout = alayout;
		}
							
		public int getCount() {
			return arSrc.size();
		}

		/**
		 * Returns the section label, which is null for every ballpark row.
		 */
		public String getItem(int position) {
			return arSrc.get(position).Tag;
		}

		/**
		 * The id equals the position, so the listener's id and position arguments match.
		 */
		public long getItemId(int position) {
			return position;
		}
					
		/**
		 * These fields hold the views of the row being bound and are overwritten on every getView
		 * call, so they are only meaningful inside that call.
		 */
		LinearLayout setting_row_type_contents;
		LinearLayout setting_row_type_tag;
		TextView setting_row_tag;
		TextView setting_row_title;
		TextView setting_row_title_option;
		TextView setting_row_contents;
		
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view may come from either kind of row, so both branches below set the
			// visibility of both layouts instead of relying on the inflated defaults.
			if (convertView == null) {
				convertView = Inflater.inflate(layout, parent, false);
			}
			
				setting_row_type_contents = (LinearLayout) convertView.findViewById(R.id.setting_row_type_contents);
				setting_row_type_tag = (LinearLayout) convertView.findViewById(R.id.setting_row_type_tag);

				setting_row_tag = (TextView) convertView.findViewById(R.id.setting_row_tag);

				setting_row_title = (TextView) convertView.findViewById(R.id.setting_row_title);
				setting_row_title_option = (TextView) convertView.findViewById(R.id.setting_row_title_option);
				setting_row_contents = (TextView) convertView.findViewById(R.id.setting_row_contents);
				
			// A non-null Tag marks a header row; its title, arrow and address fields are null and
			// are not shown.
			if(arSrc.get(position).Tag != null) {
				setting_row_type_contents.setVisibility(View.GONE);
				setting_row_type_tag.setVisibility(View.VISIBLE);

				setting_row_tag.setText(arSrc.get(position).Tag);
			} else {
				setting_row_type_contents.setVisibility(View.VISIBLE);
				setting_row_type_tag.setVisibility(View.GONE);

				setting_row_title.setText(arSrc.get(position).Title);
				setting_row_title_option.setText(arSrc.get(position).TitleOption);
				setting_row_contents.setText(arSrc.get(position).Contents);
			}
			return convertView;
		}
	}	
	/**
	 * In a header row only Tag is set; in a ballpark row Tag is null and the other three fields
	 * hold the name, the ">" marker and the address.
	 */
	class TabMenuItem {
        String Tag;
        String Title;
        String TitleOption;
        String Contents;
        
        TabMenuItem(String aTag, String aTitle,  String aTitleOption, String aContents) {
            Tag = aTag;
            Title = aTitle;
            TitleOption = aTitleOption;
            Contents = aContents;
        }
    }	
}
