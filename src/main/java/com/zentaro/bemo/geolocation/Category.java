/*
 * Holds a named, identified group of GeolocationPoint entries, kept in insertion order in a
 * Vector, along with an optional icon.
 */
package com.zentaro.bemo.geolocation;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.Vector;

public class Category implements Serializable  {

	private static final long serialVersionUID = -2742142542585676670L;

	private Vector<GeolocationPoint> geoPoints = null;
	private String name = null;
	private String id = null;
	/** A Bitmap is not Serializable, so the icon is not written with the category. */
	private transient Bitmap ico = null;
	
	public Category(){
		geoPoints = new Vector<GeolocationPoint>();
	}
	
	public Category(String name, String id, Bitmap ico){
		geoPoints = new Vector<GeolocationPoint>();
		this.name = name;
		this.id = id;
		this.ico = ico;
	}

	public Bitmap getIco() {
		return ico;
	}

	public void setIco(Bitmap ico) {
		this.ico = ico;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void addGeoPoint(GeolocationPoint geoPoint){
		// Each added point is stamped with the category's name and id as they are at that moment.
		// A later setName or setId does not update points already added.
		geoPoint.setCategoryName(name);
		geoPoint.setCatId(id);
		
		geoPoints.addElement(geoPoint);
	}

	public int size() {
		return geoPoints.size();
	}

	public void clear() {
		geoPoints.removeAllElements();
	}

	public GeolocationPoint getGeoPointAt(int i) {
		return geoPoints.elementAt(i);
	}

	public String getId() {
		return id;
	}

	public GeolocationPoint[] toGeoPointArray() {
		// Returns a fresh array, so changing the array leaves the category unchanged, but the
		// point objects themselves are shared.
		GeolocationPoint[] geoPoint = new GeolocationPoint[geoPoints.size()];
		this.geoPoints.copyInto(geoPoint);
		return geoPoint;
	}
	
	public void setId(String id){
		this.id = id;
	}

	/**
	 * Returns the live Vector itself. Adding points through it skips the name and id stamping that
	 * addGeoPoint does.
	 */
	public Vector<GeolocationPoint> getGeoPoints() {
		return this.geoPoints;
	}

}
