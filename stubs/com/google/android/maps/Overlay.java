/*
 * Stand-in for the Google Maps add-on's Overlay (not served by any registry): draws on the map and
 * may take a tap.
 */
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
