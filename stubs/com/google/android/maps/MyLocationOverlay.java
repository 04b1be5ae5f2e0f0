/*
 * Stand-in for the Google Maps add-on's MyLocationOverlay (not served by any registry). The device's
 * compass and position are not rebuilt: it draws nothing.
 */
package com.google.android.maps;

import android.content.Context;

public class MyLocationOverlay extends Overlay {
	public MyLocationOverlay(Context context, MapView mapView) {
	}

	/**
	 * Always true here; the add-on returns false when the device has no compass.
	 */
	public boolean enableCompass() {
		return true;
	}

	public boolean enableMyLocation() {
		return true;
	}
}
