/*
 * Shows a fixed list of fifteen batting-statistic titles and opens ViewPlayerTop5Activity for the
 * tapped one. onCreate hides both ad views in the setting layout, turns each row of the label
 * table into a TabMenuItem, hands that list to TabMenuAdapter and attaches the click listener. The
 * adapter draws each row either as a tag header or as a title row, depending on whether the item's
 * Tag is null.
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

public class ViewHitterTop5ListActivity extends Activity  {

	ArrayList<TabMenuItem> tmItem;
	/**
	 * Each row is {Tag, Title, TitleOption, Contents}. Tag is null in every row, so every row is
	 * drawn as a title row, and a row's index here becomes its list position.
	 */
	String TabMenuListItemContents[][] = {
			{null,"경 기 수",">",""},{null,"타 수",">",""},
			{null,"득 점",">",""},{null,"안 타",">",""},
			{null,"2 루 타",">",""},{null,"3 루 타",">",""},
			{null,"홈 런",">",""},{null,"타 점",">",""},
			{null,"도 루",">",""},{null,"볼 넷",">",""},
			{null,"삼 진",">",""},{null,"타 율",">",""},
			{null,"장 타 율",">",""},{null,"출 루 율",">",""},
			{null,"O P S",">",""}
	};


	@Override
    public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		// 레이아웃 셋팅
		setContentView(R.layout.setting);

		// 다음 애드뷰 숨김
		MobileAdView DaumadView = (MobileAdView) findViewById(R.id.adview);
		// Both ad views belong to the setting layout, so they must be hidden here; otherwise they
		// would show above this list.
		DaumadView.setVisibility(View.GONE);
		// 캐울리 애드뷰 숨김
		AdView ad = (AdView) findViewById(R.id.ad);
		ad.setVisibility(View.GONE);
		
		//액티비티,셋팅변수
		tmItem = new ArrayList<TabMenuItem>();
		ListView st_listview = (ListView)findViewById(R.id.setting_listview);
		
		//리스트 셋팅변수 셋팅
		for(int i=0; i< TabMenuListItemContents.length; i++)
		{
			// Columns are passed in table order, matching the constructor's Tag, Title,
			// TitleOption, Contents parameters.
			TabMenuItem item = new TabMenuItem(TabMenuListItemContents[i][0],TabMenuListItemContents[i][1],TabMenuListItemContents[i][2],TabMenuListItemContents[i][3]);
		  	tmItem.add(item);
		}
		
		// 셋팅변수와 어댑터 연결
 		TabMenuAdapter mAdapter = new TabMenuAdapter(this, R.layout.setting_row, tmItem);
		st_listview.setAdapter(mAdapter);
		st_listview.setOnItemClickListener(clickSettingMenuListItem);
		
	}
	
	AdapterView.OnItemClickListener clickSettingMenuListItem = new AdapterView.OnItemClickListener() {
		// One Intent field is reused by every click and replaced with a new Intent each time.
		Intent intent;
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				intent = new Intent(ViewHitterTop5ListActivity.this, ViewPlayerTop5Activity.class);
				// The position is offset by 100, so the first row sends 100 and the fifteenth
				// (index 14) sends 114.
				intent.putExtra("Part",position+100);
				startActivity(intent);
		}
	};
	
	class TabMenuItem{
		String Tag;
		String Title;
		String TitleOption;
		String Contents;
		
		TabMenuItem(String _Tag, String _Title, String _TitleOption, String _Contents) {
			Tag = _Tag;
			Title = _Title;
			TitleOption = _TitleOption;
			Contents = _Contents;
		}
	}
	
	class TabMenuAdapter extends BaseAdapter {
		/**
		 * These view fields only hold the row bound by the latest getView call and are overwritten
		 * on every call.
		 */
		LinearLayout setting_row_type_tag;
		TextView setting_row_tag;
		
		LinearLayout setting_row_type_contents;
		TextView setting_row_title;
		TextView setting_row_title_option;
		TextView setting_row_contents;
		
		Context mContext;
		LayoutInflater Inflater;
		ArrayList<TabMenuItem> arSrc;
		int layout;
		
		public TabMenuAdapter(Context context, int alayout, ArrayList<TabMenuItem> aarSrc) {
			mContext = context;
			Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			arSrc = aarSrc;
			layout = alayout;
		}
		
		public int getCount() {
			return arSrc.size();
		}
	
		/**
		 * This returns the row's Tag rather than the TabMenuItem, so it is null for every row
		 * built from this table.
		 */
		public String getItem(int position) {
			return arSrc.get(position).Tag;
		}
	
		public long getItemId(int position) {
			return position;
		}
	
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = Inflater.inflate(layout, parent, false);
			}
			// convertView may be a recycled row, so every lookup and visibility change is redone
			// on each call; skipping one could leave a row showing the other branch's state.
			setting_row_type_contents = (LinearLayout)convertView.findViewById(R.id.setting_row_type_contents);
			setting_row_type_tag = (LinearLayout)convertView.findViewById(R.id.setting_row_type_tag);
			setting_row_tag = (TextView)convertView.findViewById(R.id.setting_row_tag);
			
			setting_row_title = (TextView)convertView.findViewById(R.id.setting_row_title);
			setting_row_title_option = (TextView)convertView.findViewById(R.id.setting_row_title_option);
			setting_row_contents = (TextView)convertView.findViewById(R.id.setting_row_contents);
			// Contents stays hidden on both branches, so the text set in the else branch is never
			// visible.
			setting_row_contents.setVisibility(View.GONE);
				
					
			// A non-null Tag shows only the tag layout; a null Tag shows the title layout with
			// Title and TitleOption, here for example "타 수" followed by ">".
			if(arSrc.get(position).Tag!=null){
				setting_row_type_contents.setVisibility(View.GONE);
				setting_row_type_tag.setVisibility(View.VISIBLE);
				setting_row_tag.setText(arSrc.get(position).Tag);
			}else{
				setting_row_type_contents.setVisibility(View.VISIBLE);
				setting_row_type_tag.setVisibility(View.GONE);

				setting_row_title.setText(arSrc.get(position).Title);
				setting_row_title_option.setText(arSrc.get(position).TitleOption);
				setting_row_contents.setText(arSrc.get(position).Contents);
			}
				
			
			return convertView;
		}
		
	}

}
