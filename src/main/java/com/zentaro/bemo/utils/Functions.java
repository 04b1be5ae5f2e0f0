package com.zentaro.bemo.utils;

/**
 * Math and byte helpers.
 */
public class Functions {

	public static double acos(double value) {
		return Math.acos(value);
	}

	/**
	 * Big-endian, most significant byte first.
	 */
	public static byte[] intToByteArray(int value) {
		// Example: 258 gives the bytes 0, 0, 1, 2.
		return new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
	}
}
