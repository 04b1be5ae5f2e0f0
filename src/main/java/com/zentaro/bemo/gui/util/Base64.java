package com.zentaro.bemo.gui.util;

/**
 * Base64 text of binary data, on one line so that it can travel in a url.
 */
public class Base64 {

	public static String encode(byte[] data, int flags) {
		// NO_WRAP is always added, so the text has no line breaks whatever flags are passed.
		return android.util.Base64.encodeToString(data, flags | android.util.Base64.NO_WRAP);
	}
}
