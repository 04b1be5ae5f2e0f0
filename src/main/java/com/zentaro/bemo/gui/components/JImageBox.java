/*
 * Shows one fixed bitmap across the full width, centered without scaling so a wider image is
 * cropped, with 5 px padding above and below.
 */
package com.zentaro.bemo.gui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A image box for static images
 *
 */
public class JImageBox extends ImageView {
	
	public JImageBox(Context context, Bitmap image) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setImageBitmap(image);
		setScaleType(ScaleType.CENTER);
		setPadding(0, 5, 0, 5);
	}

}
