/*
 * Stand-in for mapsforge 0.3's MapController (not served by any registry): moves and zooms its
 * MapView.
 */
package org.mapsforge.android.maps;

import org.mapsforge.core.GeoPoint;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.setMapCenter(point);
	}

	public void setZoom(int zoomLevel) {
		mapView.setZoomLevel((byte) zoomLevel);
	}
}
