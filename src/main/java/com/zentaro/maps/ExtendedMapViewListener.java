/*
 * Lets the map view ask its owner to center the map on the user.
 */
package com.zentaro.maps;

public interface ExtendedMapViewListener
{
				public void centerMapInUserPosition();
}
