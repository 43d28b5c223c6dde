/*
 * Shows the bet help screen from the bethelp layout and does nothing else.
 */
package com.syrovik.betroid2;

import android.app.Activity;
import android.os.Bundle;

public class ViewBetHelpActivity extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bethelp);
	}
}
