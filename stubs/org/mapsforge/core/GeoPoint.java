/*
 * Stand-in for mapsforge 0.3's org.mapsforge.core.GeoPoint (not served by any registry): a
 * latitude and longitude in degrees.
 */
package org.mapsforge.core;

public class GeoPoint {
	private final double latitude;
	private final double longitude;

	public GeoPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
