/*
 * Static helpers for the screen size class, scaling, text width, a mirrored reflection and
 * rotation. The bitmap helpers build their results with Bitmap.createBitmap or createScaledBitmap.
 */
package com.zentaro.bemo.gui.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

/**
 * Screen and bitmap helpers shared by the components.
 */
public class Util {

	/**
	 * Large and extra large screens count as tablets.
	 */
	public static boolean isTablet(Context context) {
		// LARGE and XLARGE have the two highest values under the size mask, so >= covers both, and
		// small and normal fall below.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static Bitmap getImageScale(Bitmap image, float width, float height) {
		// Sizes are cut toward zero and raised to at least 1, since createScaledBitmap rejects a
		// zero size; 0.6 becomes 1.
		return Bitmap.createScaledBitmap(image, Math.max(1, (int) width), Math.max(1, (int) height), true);
	}

	public static int getTextWidth(String text, Paint paint) {
		// The float width is rounded to the nearest pixel.
		return Math.round(paint.measureText(text));
	}

	/**
	 * The image with its mirror image below it, fading out over half the image height.
	 */
	public static Bitmap getBitmapWithReflection(Bitmap image) {
		int width = image.getWidth();
		int height = image.getHeight();
		Matrix mirror = new Matrix();
		mirror.preScale(1, -1);
		// Mirrors the lower half of the image. For an odd height the reflection gets the larger
		// half, so height 101 starts at row 50 and takes 51 rows.
		Bitmap reflection = Bitmap.createBitmap(image, 0, height / 2, width, height - height / 2, mirror, false);
		Bitmap result = Bitmap.createBitmap(width, height + reflection.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(image, 0, 0, null);
		canvas.drawBitmap(reflection, 0, height, null);
		Paint fade = new Paint();
		// DST_IN keeps the reflection scaled by this gradient's alpha, which runs from 0x70 down
		// to 0, so the reflection fades to transparent.
		fade.setShader(new LinearGradient(0, height, 0, result.getHeight(), 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
		fade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height, width, result.getHeight(), fade);
		return result;
	}

	public static Bitmap getImageRotate(Bitmap image, int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// Filtered rotation. For angles that are not multiples of 90 the result grows to hold the
		// rotated corners.
		return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
	}
}
