package com.zentaro.bemo.gui.util;

/**
 * Decodes the Base64 images and clips of the page XML; line breaks and spaces inside are skipped.
 */
public class Base64Decoder {

	public static byte[] decode(String data) {
		// DEFAULT throws IllegalArgumentException on bad padding.
		return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
	}
}
