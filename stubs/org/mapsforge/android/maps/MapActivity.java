/*
 * Stand-in for mapsforge 0.3's MapActivity (not served by any registry): a plain Activity, since
 * the project's activities only use what Activity gives.
 */
package org.mapsforge.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
}
