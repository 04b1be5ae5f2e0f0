/*
 * Keeps the list of categories and builds the Windows list screens used to browse them, plus a
 * static distance helper. Each list item carries a command string equal to the id of the screen it
 * leads to. The category list links to "command:previewcategory:<id>" screens from
 * getPreviewCategory, which link to "command:category:<id>" lists from getCategory, whose items
 * open "command:geopoint:<cat>:<link>" screens from getPreviewGeoPoint. Categories are found by
 * comparing ids, and the first match wins. A category with a null id makes these lookups throw.
 */
package com.zentaro.bemo.geolocation;

import android.content.Context;
import android.graphics.Bitmap;

import com.zentaro.bemo.gui.components.JListOld;
import com.zentaro.bemo.gui.container.Windows;
import com.zentaro.bemo.utils.Functions;

import java.util.Vector;

public class Geo {
	
	private Vector<Category> categories = null;
	private Context context = null;
	
	public Geo(Context context){
		categories = new Vector<Category>();
		this.context = context;
	}
	
	public void addCategory(Category cat){
		categories.addElement(cat);
	}
	
	public Windows getCategoryList(){
		
		String id = "categories";
		Windows window = new Windows(context, id, false, false);
		window.setTitle("Puntos de interes");
		
		JListOld lista = new JListOld(context);
		
		for(Category cat : categories){
			// Category.ico is transient, so a deserialized category passes a null icon here.
			lista.addItem(cat.getIco(), "command:previewcategory:" + cat.getId(), cat.getName(), null);
		}
		window.setListMode(lista);
		
		return window;
	}
	
	public Windows getCategory(String catname){
		
		String id = "command:category:" + catname;
		Windows window = new Windows(context, id, false, false);
		
		JListOld lista = new JListOld(context);
		
		Category geoCategory = null;
		for(Category cat : categories){
			if(cat.getId().compareTo(catname) == 0){
				geoCategory = cat;
				break;
			}
		}
		
		// For an unknown id the window gets no title and an empty list.
		if(geoCategory != null){
			window.setTitle(geoCategory.getName());
			
			// Points are listed in the order they were added to the category.
			for(int i = 0; i < geoCategory.size(); i++){
				GeolocationPoint geo = geoCategory.getGeoPointAt(i);
				lista.addItem(null, "command:geopoint:" + catname + ":" + geo.getLink(), geo.getName(), null);
			}
		}
		
		window.setListMode(lista);
		
		return window;
	}
	
	/**
	 * Great-circle distance in kilometres between two coordinates given in degrees
	 */
	public static double distance(double click_lat, double click_lon, double currentLocation_lat, double currentLocation_lon) {
		double theta = click_lon - currentLocation_lon;
		// Spherical law of cosines, giving the cosine of the central angle between the two points.
		double dist = Math.sin(deg2rad(click_lat)) * Math.sin(deg2rad(currentLocation_lat))
				+ Math.cos(deg2rad(click_lat))
				* Math.cos(deg2rad(currentLocation_lat))
				* Math.cos(deg2rad(theta));
		dist = Functions.acos(dist);
		dist = rad2deg(dist);
		// Converts degrees of arc to kilometres: one degree is 60 nautical miles, times 1.1515 for
		// statute miles, times 1.609344 for kilometres. So 1 degree gives 69.09 miles, about
		// 111.19 km.
		dist = dist * 60 * 1.1515;
		dist = dist * 1.609344;
		// A NaN result is returned as 0 km, so callers never receive NaN.
		if (Double.isNaN(dist))
			dist = 0;
		return (dist);
	}

	private static double deg2rad(double deg) {
		return (deg * Math.PI / 180.0);
	}

	private static double rad2deg(double rad) {
		return (rad * 180.0 / Math.PI);
	}

	public GeolocationPoint[] getCategoryData(String id) {
		return null;
	}

	public Bitmap getCategoryIcon(String id) {
		return null;
	}

	public Windows getCategory(String catname, double distance, double radius) {
		Windows window = new Windows(context, "command:category:" + catname, false, false);
		
		JListOld lista = new JListOld(context);
		
		Category geoCategory = null;
		for(Category cat : categories){
			if(cat.getId().compareTo(catname) == 0){
				geoCategory = cat;
				break;
			}
		}
		
		if(geoCategory != null){
			window.setTitle(geoCategory.getName());
			
			for(int i = 0; i < geoCategory.size(); i++){
				GeolocationPoint geo = geoCategory.getGeoPointAt(i);
				lista.addItem(null, "command:geopoint:" + catname + ":" + geo.getLink(), geo.getName(), null);
			}
		}
		
		window.setListMode(lista);
		
		return window;
	}

	public Windows getPreviewGeoPoint(String category, String entry) {
		String id = "command:geopoint:" + category + ":" + entry;
		
		Windows window = new Windows(context, id, false, false);
		
		Category geoCategory = null;
		GeolocationPoint geoPoint = null;
		
		for(Category cat : categories){
			if(cat.getId().compareTo(category) == 0){
				geoCategory = cat;
				break;
			}
		}
		
		// If either the category or the point is not found, the window is returned with no title
		// and no list mode set.
		if(geoCategory != null){
			
			for(int i = 0; i < geoCategory.size(); i++){
				GeolocationPoint geo = geoCategory.getGeoPointAt(i);
				if(geo.getLink().compareTo(entry) == 0){
					geoPoint = geo;
					break;
				}
			}
		
			if(geoPoint != null){
				window.setTitle(geoPoint.getName());
				
				JListOld lista = new JListOld(context);
				// This item's key is the bare entry link plus ".xml", not a command string like
				// the map item's.
				lista.addItem(null, entry + ".xml", "Ver información", null);
				lista.addItem(null, "command:showmap:" + category + ":" + entry, "Ver en el mapa", null);
				
				window.setListMode(lista);
			}
		}
		
		return window;
	}

	public Windows getPreviewCategory(String category) {
		Windows window = new Windows(context, "command:previewcategory:" + category, false, false);
		
		// An unknown id leaves the window without a title or a list.
		for(Category cat : categories){
			if(cat.getId().compareTo(category) == 0){
				//Tenemos la categoría
			
				JListOld lista = new JListOld(context);
				
				window.setTitle(cat.getName());
				lista.addItem(null, "command:category:" + category, "Ver lista", null);
				lista.addItem(null, "command:showcategorymap:" + category, "Ver mapa", null);
				window.setListMode(lista);
				
				break;
			}
			
		}
		
		return window;
	}

	/**
	 * Returns the live Vector, so changes made through it affect every screen built here
	 * afterwards.
	 */
	public Vector<Category> getCategories() {
		return this.categories;
	}
	
}
