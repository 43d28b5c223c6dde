/*
 * Stand-in for the Cauly ad SDK's banner view, which can't be had here: it inflates from a
 * layout and shows nothing.
 */
package com.cauly.android.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
