/*
 * A text view whose size depends on the device type, with a later call that sets its color, one
 * style and one size from string keys. On tablets, sizes come from dimension resources in pixels;
 * on other devices they are fixed scaled-pixel values.
 */
package com.zentaro.bemo.gui.components;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.zentaro.bemo.R;
import com.zentaro.bemo.gui.util.Util;

public class JTextBox extends TextView{
	
	/**Style text*/
	public static String STYLE_BOLD = "bold";
	public static String STYLE_PLAIN = "plain";
	public static String STYLE_ITALIC = "italic";
	public static String STYLE_UNDERLINED = "underline";
	
	/**Size*/
	public static String SIZE_SMALL = "small";
	public static String SIZE_MEDIUM = "medium";
	public static String SIZE_LARGE = "large";
	
	/**Text value*/
	private String text = null;
	
	/**Text context*/
	private Context context = null;
	
	/**
	 * JTextBox constructor.
	 * 
	 * @param context
	 * @param text
	 */
	public JTextBox(Context context, String text){
		super(context);
		this.text = text;
		// The starting size equals the medium tablet size, or 14 on other devices, so a box that
		// is never given features still has a size.
		if(Util.isTablet(context)){
			this.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_tablet_medium));
		} else {
			this.setTextSize(14f);
		}
		this.setGravity(Gravity.NO_GRAVITY);
		this.setText(this.text);
		this.setPadding(10, 0, 10, 10);
		this.context = context;
	}
	
	/**
	 * Sets text features.
	 * 
	 * @param style, size, color.
	 */
	public void setTextFeatures(String style, String size, int color){		
		this.setTextColor(color);
		// Both keys must be non-null, because compareTo is called on them. At most one style
		// applies, and plain or any unknown key keeps the current typeface.
		if(style.compareTo(STYLE_BOLD)==0){
			this.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		} else {
			if(style.compareTo(STYLE_ITALIC)==0){
				this.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
			} else {
				if(style.compareTo(STYLE_UNDERLINED)==0){
					// The underline spans the constructor's text from index 0 to its full length,
					// and setting it replaces whatever is shown with that text.
					SpannableString content = new SpannableString(this.text);
					content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
					this.setText(content);
				}
			}
		}
		// An unknown size key leaves the size unchanged. On other devices, small gives 14, medium
		// 16 and large 24.
		if(size.compareTo(SIZE_SMALL)==0){
			if(Util.isTablet(context)){
				this.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_tablet_small));				
			} else {
				this.setTextSize(14f);
			}
		} else {
			if(size.compareTo(SIZE_MEDIUM)==0){
				if(Util.isTablet(context)){
					this.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_tablet_medium));
				} else {
					this.setTextSize(16f);
				}
			} else {
				if(size.compareTo(SIZE_LARGE)==0){
					if(Util.isTablet(context)){
						this.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_tablet_large));
					} else {
						this.setTextSize(24f);
					}
				}
			}
		}
	}
	
}
