/*
 * Builds a two-tab screen whose tabs show only icons. The first tab hosts
 * ViewPitcherTop5ListActivity and the second hosts ViewHitterTop5ListActivity.
 */
package com.syrovik.betroid2;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TabHost;

public class ViewTop5Activity extends TabActivity{
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
        TabHost tabHost = getTabHost();
        
        // 이미지 셋팅
        Drawable pitcher_icon	= getResources().getDrawable(R.drawable.pitcher_75_75);
        Drawable hitter_icon	= getResources().getDrawable(R.drawable.hitter_75_75);
        
        // 탭 셋팅
        tabHost.addTab(tabHost.newTabSpec("tab0").setIndicator("",pitcher_icon).setContent(new Intent(this, ViewPitcherTop5ListActivity.class)));
        // The tags tab0 and tab1 identify the tabs, and the empty label leaves the drawable as the
        // only indicator. Each tab launches its own activity from the given Intent.
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("",hitter_icon).setContent(new Intent(this, ViewHitterTop5ListActivity.class)));
    }
}
