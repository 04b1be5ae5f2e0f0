/*
 * Stand-in for mapsforge 0.3's Projection (not served by any registry): a flat projection around
 * the map's centre, scale doubling with each zoom level.
 */
package org.mapsforge.android.maps;

import android.graphics.Point;

import org.mapsforge.core.GeoPoint;

public class Projection {
	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	private double pixelsPerDegree() {
		return 256 * Math.pow(2, mapView.getZoomLevel()) / 360.0;
	}

	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		GeoPoint center = mapView.getMapCenter();
		out.x = (int) Math.round(mapView.getWidth() / 2.0 + (in.getLongitude() - center.getLongitude()) * pixelsPerDegree());
		out.y = (int) Math.round(mapView.getHeight() / 2.0 - (in.getLatitude() - center.getLatitude()) * pixelsPerDegree());
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		GeoPoint center = mapView.getMapCenter();
		return new GeoPoint(center.getLatitude() - (y - mapView.getHeight() / 2.0) / pixelsPerDegree(),
				center.getLongitude() + (x - mapView.getWidth() / 2.0) / pixelsPerDegree());
	}
}
