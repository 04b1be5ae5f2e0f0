/*
 * Holds one map pin: a position, the bitmap drawn centred on it, a link opened from its option
 * bubble, and a label shown in that bubble, all set only by the constructor.
 */
package com.zentaro.maps;

import android.graphics.Bitmap;

import org.mapsforge.core.GeoPoint;

public class Marker {
	
	private GeoPoint geopoint = null;
	private Bitmap icon = null;
	/**
	 * Opened as given when it contains ".xml", otherwise with ".xml" appended.
	 */
	private String link = null;
	private String label = null;
	
	
	public Marker(GeoPoint geopoint, Bitmap icon, String link, String label) {
		this.geopoint = geopoint;
		this.icon = icon;
		this.link = link;
		this.label = label;
	}


	/**
	 * @return the geopoint
	 */
	public GeoPoint getGeopoint() {
		return geopoint;
	}


	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}


	/**
	 * @return the icon
	 */
	public Bitmap getIcon() {
		return icon;
	}


	/**
	 * @return the link
	 */
	public String getLink() {
		return link;
	}
	
	
	
}
