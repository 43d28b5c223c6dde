/*
 * Shows a blank activity: onCreate runs only the base setup and sets no layout.
 */
package com.syrovik.betroid2;

import android.app.Activity;
import android.os.Bundle;

public class ViewAdvActivity extends Activity
{
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
}
