/*
 * Stand-in for Google Maps v1 (com.google.android.maps), which can't be had here: only what
 * ViewMapActivity uses: a point in microdegrees.
 */
package com.google.android.maps;

public class GeoPoint {
	private final int lat, lon;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		lat = latitudeE6;
		lon = longitudeE6;
	}

	public int getLatitudeE6() {
		return lat;
	}

	public int getLongitudeE6() {
		return lon;
	}
}
