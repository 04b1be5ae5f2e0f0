/*
 * Serializable wrapper around a vector of GeolocationPoint, which stays null until set.
 */
package com.zentaro.bemo.utils;

import com.zentaro.bemo.geolocation.GeolocationPoint;

import java.io.Serializable;
import java.util.Vector;

/**
 * Contenedor de datos de GeoLocalización
 *
 */
public class GeoContainer implements Serializable {

	/**
	 * Keeping this value fixed lets previously serialized containers still be read.
	 */
	private static final long serialVersionUID = -8520655517200270508L;
	private Vector<GeolocationPoint> geoPoints = null;

	public Vector<GeolocationPoint> getGeoPoints() {
		return geoPoints;
	}

	public void setGeoPoints(Vector<GeolocationPoint> geoPoints) {
		this.geoPoints = geoPoints;
	}

}
