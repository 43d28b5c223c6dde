/*
 * Stand-in for the Daum mobile ad SDK's banner view, which can't be had here: it inflates from a
 * layout and shows nothing.
 */
package net.daum.mobilead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MobileAdView extends FrameLayout {
	public MobileAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
