/*
 * Shared base for the tab menus. A subclass passes two parallel arrays to the constructor: per
 * index, one row of texts and one target Activity class. onCreate binds them to the list in the
 * setting layout. The adapter draws each row from the texts, and the click listener uses the same
 * position to pick the screen, so both arrays must have the same length and order. Android creates
 * each subclass through its public no-argument constructor, which supplies the arrays.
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
import android.widget.ListView;
import android.widget.TextView;

/**
 * The menu of one of ViewMainActivity's tabs, in the style of ViewWeatherListActivity: rows with
 * only a tag are section headers, the others hold a title, an arrow and a description, and a click
 * opens the row's screen.
 */
public abstract class TabMenuActivity extends Activity {
	/**
	 * Each entry is {tag, title, option, description}; a non-null tag makes the row a section
	 * header, and its other three texts are then unused.
	 */
	String[][] TabMenuListItemContents;
	Class<?>[] TabMenuListItemScreens;

	TabMenuActivity(String[][] contents, Class<?>[] screens) {
		TabMenuListItemContents = contents;
		TabMenuListItemScreens = screens;
	}

	AdapterView.OnItemClickListener clickSettingMenuListItem = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
			// Header rows carry a null screen, so clicking them starts nothing.
			if(TabMenuListItemScreens[position] != null) {
				startActivity(new Intent(TabMenuActivity.this, TabMenuListItemScreens[position]));
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting);

		// The shared setting layout has ad views, which the menus hide.
		findViewById(R.id.adview).setVisibility(View.GONE);
		findViewById(R.id.ad).setVisibility(View.GONE);

		ListView setting_listview = (ListView) findViewById(R.id.setting_listview);
		setting_listview.setAdapter(new TabMenuAdapter(this));
		setting_listview.setOnItemClickListener(clickSettingMenuListItem);
	}

	class TabMenuAdapter extends BaseAdapter {
		LayoutInflater Inflater;

		public TabMenuAdapter(Context context) {
			Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return TabMenuListItemContents.length;
		}

		public String[] getItem(int position) {
			return TabMenuListItemContents[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = Inflater.inflate(R.layout.setting_row, parent, false);
			}
			String[] item = TabMenuListItemContents[position];
			boolean tag = item[0] != null;
			// Both parts are set on every call because a recycled view may last have shown the
			// other kind of row.
			convertView.findViewById(R.id.setting_row_type_tag).setVisibility(tag ? View.VISIBLE : View.GONE);
			convertView.findViewById(R.id.setting_row_type_contents).setVisibility(tag ? View.GONE : View.VISIBLE);
			if(tag) {
				((TextView) convertView.findViewById(R.id.setting_row_tag)).setText(item[0]);
			} else {
				((TextView) convertView.findViewById(R.id.setting_row_title)).setText(item[1]);
				((TextView) convertView.findViewById(R.id.setting_row_title_option)).setText(item[2]);
				((TextView) convertView.findViewById(R.id.setting_row_contents)).setText(item[3]);
			}
			return convertView;
		}
	}
}
