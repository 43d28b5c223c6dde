/*
 * Stand-in for Google Maps v1 (com.google.android.maps), which can't be had here: only what
 * ViewMapActivity uses: something drawn over the map.
 */
package com.google.android.maps;

import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean onTouchEvent(MotionEvent e, MapView mapView) {
		return false;
	}
}
