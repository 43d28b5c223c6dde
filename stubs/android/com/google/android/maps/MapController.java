/*
 * Stand-in for Google Maps v1 (com.google.android.maps), which can't be had here: only what
 * ViewMapActivity uses: moves its MapView.
 */
package com.google.android.maps;

public class MapController {
	private final MapView map;

	MapController(MapView map) {
		this.map = map;
	}

	public void setCenter(GeoPoint point) {
		map.center = point;
	}

	public void animateTo(GeoPoint point) {
		map.center = point;
	}

	/**
	 * Stores any level as given here, whereas Maps v1 clamps the level to the map's range and
	 * returns the clamped value.
	 */
	public int setZoom(int zoomLevel) {
		return map.zoom = zoomLevel;
	}
}
