/*
 * Stand-in for Google Maps v1 (com.google.android.maps), which can't be had here: only what
 * ViewMapActivity uses: the device's position from the GPS provider through
 * LocationManager.
 */
package com.google.android.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;

public class MyLocationOverlay extends Overlay implements LocationListener {
	private final LocationManager lm;
	private final List<Runnable> onFirstFix = new ArrayList<Runnable>();
	private GeoPoint fix;

	/**
	 * The MapView is ignored here, whereas Maps v1 redraws it as the position changes.
	 */
	public MyLocationOverlay(Context context, MapView mapView) {
		lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * This always returns true and asks only GPS, whereas Maps v1 also uses the network provider
	 * and returns false when no provider could be enabled.
	 */
	public boolean enableMyLocation() {
		lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
		return true;
	}

	public void disableMyLocation() {
		lm.removeUpdates(this);
	}

	/** Runs the Runnable now when there is a fix, else on the first one. */
	public boolean runOnFirstFix(Runnable r) {
		if (fix != null) {
			r.run();
			return true;
		}
		onFirstFix.add(r);
		return false;
	}

	public GeoPoint getMyLocation() {
		return fix;
	}

	@Override
	public void onLocationChanged(Location l) {
		fix = new GeoPoint((int) (l.getLatitude() * 1E6), (int) (l.getLongitude() * 1E6));
		List<Runnable> run = new ArrayList<Runnable>(onFirstFix);
		onFirstFix.clear();
		for (Runnable r : run) r.run();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
