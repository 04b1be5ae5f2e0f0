/*
 * Stand-in for mapsforge 0.3's Overlay (not served by any registry): draws on the map's canvas
 * and may take a tap.
 */
package org.mapsforge.android.maps.overlay;

import android.graphics.Canvas;
import android.graphics.Point;

import org.mapsforge.android.maps.MapView;
import org.mapsforge.android.maps.Projection;
import org.mapsforge.core.GeoPoint;

public abstract class Overlay {
	private MapView mapView = null;

	/**
	 * Draws at once at (0,0) on the calling thread; mapsforge renders overlays on a thread of
	 * their own.
	 */
	public void draw(MapView mapView, Canvas canvas, Projection projection, byte zoomLevel) {
		this.mapView = mapView;
		drawOverlayBitmap(canvas, new Point(), projection, zoomLevel);
	}

	protected abstract void drawOverlayBitmap(Canvas canvas, Point drawPosition, Projection projection, byte drawZoomLevel);

	public boolean onTap(GeoPoint geoPoint, MapView mapView) {
		return false;
	}

	public void requestRedraw() {
		if (mapView != null) {
			mapView.postInvalidate();
		}
	}
}
