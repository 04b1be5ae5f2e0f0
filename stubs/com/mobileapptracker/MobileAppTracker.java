/*
 * Stand-in for the MobileAppTracker SDK (an install-tracking service, not served by any registry):
 * it keeps the advertiser's keys and records and sends nothing.
 */
package com.mobileapptracker;

import android.content.Context;

public class MobileAppTracker {
	public MobileAppTracker(Context context, String advertiserId, String conversionKey) {
	}

	public int trackInstall() {
		return 0;
	}
}
