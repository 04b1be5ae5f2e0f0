/*
 * Cuts text to fit a pixel width, using the paint's width for each character, and appends "..." at
 * the first character that does not fit.
 */
package com.zentaro.bemo.utils;

import android.graphics.Paint;

public class TextMeasure {

	public static String textForSpace(int spaceAvailable,String text,Paint paint){
		String result="";
		int sizeCount=0;
		
		float[] size =  new float[text.length()];
		
		paint.getTextWidths(text, size);
		
		for(int characterCount=0;characterCount<size.length;characterCount++){
			// Strict comparison: with space 20 and widths 8, 8, 8, the sums 8 and 16 fit, but 24
			// does not, so the result is "ab...".
			if(spaceAvailable>sizeCount+size[characterCount]){
				result+=""+text.charAt(characterCount);
				sizeCount+=size[characterCount];
			}else {
				result+="...";
				break;
			}
		}
		
		return result;
	
	}
}
