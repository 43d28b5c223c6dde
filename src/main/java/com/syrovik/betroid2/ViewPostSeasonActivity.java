/*
 * Hosts three tabs, each running ViewPostSeasonListActivity with the tab index passed as the
 * "Part" extra (0, 1 or 2), so each tab loads its own round. The tabs show icons only, with empty
 * labels.
 */
package com.syrovik.betroid2;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TabHost;

public class ViewPostSeasonActivity extends TabActivity {
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	
    	TabHost mTabHost = getTabHost();
        
        Drawable junPO_icon = getResources().getDrawable(R.drawable.jun_po);
        Drawable PO_icon = getResources().getDrawable(R.drawable.po);
        Drawable KS_icon = getResources().getDrawable(R.drawable.ks);
        // Tab order matters: each tab's index equals the Part value the child uses to pick its
        // data file and its title.
        mTabHost.addTab(mTabHost.newTabSpec("tab0")
                        .setIndicator("", junPO_icon)
                        .setContent(new Intent(this, ViewPostSeasonListActivity.class).putExtra("Part", 0))
                        );
        mTabHost.addTab(mTabHost.newTabSpec("tab1")
                        .setIndicator("", PO_icon)
                        .setContent(new Intent(this, ViewPostSeasonListActivity.class).putExtra("Part", 1))
                        );
        mTabHost.addTab(mTabHost.newTabSpec("tab2")
                        .setIndicator("", KS_icon)
                        .setContent(new Intent(this, ViewPostSeasonListActivity.class).putExtra("Part", 2))
                        );
    }	
}
