/*
 * Draws an optional caption box over an image view, then a decoration bitmap. When texts are set,
 * onDraw paints a half-transparent black box and stacks the strings inside it right-aligned, the
 * first line bold and each later line smaller. It then draws the decoration centred horizontally
 * and flush with the bottom edge. setTexts only stores values, and drawing happens on the next
 * onDraw.
 */
package com.zentaro.bemo.gui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.widget.ImageView;

import com.zentaro.bemo.gui.util.Util;

public class ComplexImage extends ImageView {

	private Bitmap decoration = null;
	private String[] texts = null;
	
	private int posX;
	private int posY;
	private int sizeX;
	private int sizeY;
	
	public ComplexImage(Context context, Bitmap image) {
		super(context);
		decoration = image;
	}
	
	/**
	 * Coordinates and sizes are canvas pixels; with texts left null, no box or text is drawn.
	 */
	public void setTexts(String[] texts, int x, int y, int sizeX, int sizeY){
		this.texts = texts;
		this.posX = x; 
		this.posY = y;
		this.sizeX = sizeX;
		this.sizeY = sizeY;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint p = new Paint();
		Paint p2 = new Paint();
		
		p.setColor(Color.BLACK);
		p.setAlpha(128);
		p.setStyle(Style.FILL);
		p2.setColor(Color.WHITE);
		p2.setAntiAlias(true);
		
		// The font starts at 24 density-scaled pixels and shrinks by 5*density per line; at
		// density 2 the lines are 48, 38, 28 px and so on.
		int textSize = (int) (24 * getContext().getResources().getDisplayMetrics().density);
		int textOffset = textSize;
		p2.setTextSize(textSize);
		
		if(texts != null){
			canvas.drawRect(posX, posY, posX+sizeX, posY + sizeY, p);
			for(int i = 0; i < texts.length; i++){
				if(i == 0){
					p2.setTypeface(Typeface.DEFAULT_BOLD);
				}else{
					p2.setTypeface(Typeface.DEFAULT);
				}
				// Right-aligns each line by subtracting its measured width from the box's right
				// edge, less a 5*density margin.
				int posXText = posX + sizeX - (int) (getContext().getResources().getDisplayMetrics().density * 5)-Util.getTextWidth(texts[i], p2);
				canvas.drawText(texts[i], posXText, posY+textOffset, p2);
				// The next baseline drops by the size just used, before that size is reduced; at
				// density 2 the baselines sit at posY+48, then posY+96, then posY+134.
				textOffset += (int) p2.getTextSize();
				textSize -= (int) (getContext().getResources().getDisplayMetrics().density * 5);
				p2.setTextSize(textSize);
			}
		}
		// Drawn last and unconditionally, so decoration must be non-null and always sits on top of
		// the box and text.
		canvas.drawBitmap(decoration, getWidth()/2 - decoration.getWidth()/2, getHeight() - decoration.getHeight(), new Paint());
	}	
}
