/*
 * Stand-in for the Google Maps add-on's MyLocationOverlay (not served by any registry). The device's
 * compass and position are not rebuilt: it only records that they were asked for and draws nothing.
 */
package com.google.android.maps;

import android.content.Context;

public class MyLocationOverlay extends Overlay {
	private boolean compass = false;
	private boolean myLocation = false;

	public MyLocationOverlay(Context context, MapView mapView) {
	}

	public boolean enableCompass() {
		compass = true;
		return compass;
	}

	public boolean enableMyLocation() {
		myLocation = true;
		return myLocation;
	}
}
