/*
 * Serializable point of interest. Browser puts it into intents for the Map activity and reads its
 * link, name and coordinates to draw markers and sort the distance list. The coordinates are 0
 * until set, and the category name and id are write-only here.
 */
package com.zentaro.bemo.geolocation;

import java.io.Serializable;

/**
 * A point of interest: its page link, name, position and category.
 */
public class GeolocationPoint implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name = null;
	private String link = null;
	private double lat = 0;
	private double lon = 0;
	private String categoryName = null;
	private String catId = null;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}
}
