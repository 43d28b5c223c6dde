/*
 * Builds a four-tab screen in which each tab hosts its own activity, started from an Intent, and
 * opens on the tab whose index arrives in the "page" extra.
 */
package com.syrovik.betroid2;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

public class ViewMainActivity extends TabActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

 		Intent intent = getIntent();
 		// With no "page" extra the first tab is shown. The value is a position in the add order
 		// below, so a page of 2 selects the third tab.
 		int page  = intent.getIntExtra("page", 0);
 		
        TabHost tabHost = getTabHost();
        
        // 야구정보
        TabSpec firstTabSpec 	= tabHost.newTabSpec("tab0").setIndicator("야구정보");
        Intent  firstIntent     = new Intent(this, ViewInfoActivity.class);
        firstTabSpec.setContent(firstIntent);
        // 소통하기
        TabSpec secondTabSpec = tabHost.newTabSpec("tab1").setIndicator("소통하기");
        Intent  secondIntent = new Intent(this, ViewCommunityActivity.class);
        secondTabSpec.setContent(secondIntent);
        // 베팅하기
        TabSpec thirdTabSpec = tabHost.newTabSpec("tab2").setIndicator("베팅하기");
        Intent  thirdIntent = new Intent(this, ViewBettingActivity.class);
        thirdTabSpec.setContent(thirdIntent);
        // 설정하기
        TabSpec fourthSpec = tabHost.newTabSpec("tab3").setIndicator("설정하기");
        Intent  fourthIntent = new Intent(this, ViewSettingActivity.class);
        fourthSpec.setContent(fourthIntent);
        
        tabHost.addTab(firstTabSpec);
        tabHost.addTab(secondTabSpec);
        tabHost.addTab(thirdTabSpec);
        tabHost.addTab(fourthSpec);
        
        // Selection has to come after the addTab calls, because before them the host holds no tab
        // at that index.
        tabHost.setCurrentTab(page);
	}
}
