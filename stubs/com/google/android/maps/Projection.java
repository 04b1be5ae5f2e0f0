/*
 * Stand-in for the Google Maps add-on's Projection (not served by any registry).
 */
package com.google.android.maps;

import android.graphics.Point;

public interface Projection {
	Point toPixels(GeoPoint in, Point out);

	GeoPoint fromPixels(int x, int y);
}
