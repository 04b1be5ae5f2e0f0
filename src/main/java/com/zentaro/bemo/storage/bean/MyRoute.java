/*
 * Plain holder for a vector of RouteItem that is null until set; the getter returns that same
 * vector.
 */
package com.zentaro.bemo.storage.bean;

import java.util.Vector;

public class MyRoute {

	private Vector<RouteItem> myRoute = null;

	public Vector<RouteItem> getMyRoute() {
		return myRoute;
	}

	public void setMyRoute(Vector<RouteItem> myRoute) {
		this.myRoute = myRoute;
	}
}
