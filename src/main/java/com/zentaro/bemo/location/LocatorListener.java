/*
 * Callbacks from Locator: location fixes, null on provider loss, and intents to start.
 */
package com.zentaro.bemo.location;

import android.content.Intent;
import android.location.Location;

public interface LocatorListener {
	public void updateLocation(Location location);
	public void requestStartIntent(Intent intent);
	

}
