/*
 * Shows a fixed menu of fourteen pitcher stat categories and opens ViewPlayerTop5Activity for the
 * one that is tapped. onCreate reuses the setting screen layout and hides its two ad views. It
 * then copies each row of TabMenuListItemContents into a TabMenuItem and binds the list through
 * TabMenuAdapter. The click listener passes the tapped row's position as the "Part" extra, so the
 * order of the table decides which number means which category.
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

public class ViewPitcherTop5ListActivity extends Activity {
	/**
	 * The columns are tag, title, option marker and contents; a non-null tag would show the row as
	 * a section header, but every tag here is null, so all rows show as titled items.
	 */
	String TabMenuListItemContents[][] = {
			{ null, "경 기 수", ">", "" },
			{ null, "승 리", ">", "" },
			{ null, "패 배", ">", "" },
			{ null, "세 이 브", ">", "" },
			{ null, "홀 드", ">", "" },
			{ null, "이 닝", ">", "" },
			{ null, "피 안 타", ">", "" },
			{ null, "피 홈 런", ">", "" },
			{ null, "탈 삼 진", ">", "" },
			{ null, "볼 넷", ">", "" },
			{ null, "실 점", ">", "" },
			{ null, "자 책 점", ">", "" },
			{ null, "평균자책점", ">", "" },
			{ null, "W H I P", ">", "" } };

	ArrayList<TabMenuItem> tmItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		// Daum Ad
		MobileAdView adView = (MobileAdView) findViewById(R.id.adview);
		adView.setVisibility(View.GONE);
		// Cauly Ad
		AdView ccad = (AdView) findViewById(R.id.ad);
		ccad.setVisibility(View.GONE);

		int i;
		tmItem = new ArrayList<TabMenuItem>();

		ListView setting_listview = (ListView) findViewById(R.id.setting_listview);
		// Row i of the table becomes item i; for example, row 12, "평균자책점", is list position 12.
		for (i = 0; i < TabMenuListItemContents.length; i++) {
			TabMenuItem tabMenuItem = new TabMenuItem(
					TabMenuListItemContents[i][0],
					TabMenuListItemContents[i][1],
					TabMenuListItemContents[i][2],
					TabMenuListItemContents[i][3]);
			tmItem.add(tabMenuItem);
		}
		// R.layout.setting_row is inflated for every row, whether it is shown as a header or as an
		// item.
		TabMenuAdapter tabMenuAdapter = new TabMenuAdapter(this,
				R.layout.setting_row, tmItem);
		setting_listview.setAdapter(tabMenuAdapter);
		setting_listview.setOnItemClickListener(clickSettingMenuListItem);
	}

	class TabMenuItem {
		String Tag;
		String Title;
		String TitleOption;
		String Contents;

		TabMenuItem(String aTag, String aTitle, String aTextOption,
				String aContents) {
			Tag = aTag;
			Title = aTitle;
			TitleOption = aTextOption;
			Contents = aContents;
		}
	}

	class TabMenuAdapter extends BaseAdapter {
		Context mContext;

		LayoutInflater Inflater;

		ArrayList<TabMenuItem> arSrc;

		int layout;

		public TabMenuAdapter(Context context, int alayout,
				ArrayList<TabMenuItem> aarSrc) {
			mContext = context;
			Inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			arSrc = aarSrc;
			layout = alayout;
		}

		@Override
		public int getCount() {
			return arSrc.size();
		}

		@Override
		public String getItem(int position) {
			return arSrc.get(position).Tag;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		LinearLayout setting_row_type_contents, setting_row_type_tag;
		TextView setting_row_tag, setting_row_title, setting_row_title_option;
		TextView setting_row_contents;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			if (row == null) {
				// Passes the parent with false, so the row gets the parent's layout params but is
				// added to the list by the ListView itself.
				row = Inflater.inflate(layout, parent, false);
			}

			// The views are looked up again on every call, because a recycled row may be passed
			// in.
			setting_row_type_contents = (LinearLayout) row
					.findViewById(R.id.setting_row_type_contents);
			setting_row_type_tag = (LinearLayout) row
					.findViewById(R.id.setting_row_type_tag);
			setting_row_tag = (TextView) row
					.findViewById(R.id.setting_row_tag);
			setting_row_title = (TextView) row
					.findViewById(R.id.setting_row_title);
			setting_row_title_option = (TextView) row
					.findViewById(R.id.setting_row_title_option);
			setting_row_contents = (TextView) row
					.findViewById(R.id.setting_row_contents);
			setting_row_contents.setVisibility(View.GONE);

			// A non-null tag selects the header layout; otherwise the title and option marker are
			// shown.
			if (arSrc.get(position).Tag != null) {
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

			return row;
		}
	}

	AdapterView.OnItemClickListener clickSettingMenuListItem = new AdapterView.OnItemClickListener() {
		Intent intent;

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			intent = new Intent(ViewPitcherTop5ListActivity.this,
					ViewPlayerTop5Activity.class);
			// The position maps one-to-one to the table row, so tapping "승 리" at index 1 sends
			// Part = 1.
			intent.putExtra("Part", position);
			startActivity(intent);
		}
	};
}
