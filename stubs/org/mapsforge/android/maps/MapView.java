/*
 * Stand-in for mapsforge 0.3's MapView (not served by any registry). It renders no map tiles: it
 * draws a plain background and its overlays, maps coordinates to pixels and back through its
 * Projection, and hands a tap to its overlays, topmost first, then redraws.
 */
package org.mapsforge.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.mapsforge.android.maps.overlay.Overlay;
import org.mapsforge.core.GeoPoint;

public class MapView extends ViewGroup {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final Projection projection = new Projection(this);
	private final MapController controller = new MapController(this);
	private GeoPoint center = new GeoPoint(0, 0);
	private byte zoomLevel = 12;

	public MapView(Context context) {
		super(context);
		setWillNotDraw(false);
		setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return projection;
	}

	public MapController getController() {
		return controller;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	void setMapCenter(GeoPoint point) {
		center = point;
		invalidate();
	}

	public byte getZoomLevel() {
		return zoomLevel;
	}

	void setZoomLevel(byte zoomLevel) {
		this.zoomLevel = zoomLevel;
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay overlay : overlays) {
			overlay.draw(this, canvas, projection, zoomLevel);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint tap = projection.fromPixels((int) event.getX(), (int) event.getY());
			for (int i = overlays.size() - 1; i >= 0; i--) {
				if (overlays.get(i).onTap(tap, this)) {
					break;
				}
			}
			invalidate();
		}
		return true;
	}
}
