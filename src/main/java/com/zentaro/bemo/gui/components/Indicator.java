/*
 * Draws a page indicator: count circles on a coloured background, with the one at index selected
 * in white. NUMERIC_TYPE draws numbered circles in a row that scrolls sideways by changing offset.
 * SIMPLE_TYPE draws small dots right-aligned near the bottom and ignores offset. Callers set the
 * count with setCount and move the highlight with selectOption, which adjusts offset and asks for
 * a redraw through postInvalidate.
 */
package com.zentaro.bemo.gui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zentaro.bemo.gui.util.Util;

public class Indicator extends ImageView {

	/**
	 * One Paint reused for all drawing; its default text size is the unit from which every circle
	 * size, spacing and the view height are derived.
	 */
	private Paint p = null;
	private int offset = 0;
	
	private int count = 0;
	private int selected = 0;
	
	private int type = 0;
	
	public final static int NUMERIC_TYPE = 0;
	public final static int SIMPLE_TYPE = 1;
	
	public Indicator(Context context, int color, int type) {
		super(context);
		p = new Paint();
		this.type = type;
		if(type == NUMERIC_TYPE){
			// Height is four units for the numeric row and two units for the dots.
			setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					(int)p.getTextSize()*4));
		}else{
			setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					(int)p.getTextSize()*2));
		}
		setBackgroundColor(color);
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(type == NUMERIC_TYPE){
			drawNumeric(canvas);
		}else{
			drawSimple(canvas);
		}
	}
	
	public void selectOption(int option){
		selected = option;
		// Centre of the selected circle is offset plus 2 units plus 3 units per index; with a 12
		// px unit and offset 0, option 5 lies at 24+180=204. If that circle's right edge passes
		// the width, the row shifts left by one 3-unit step; if its left edge falls below zero, it
		// shifts right by one step. Only one step is taken per call.
		int positionX = offset + (int)p.getTextSize()*2 + (int)p.getTextSize()*3*selected;
		if(positionX + p.getTextSize() > getWidth()){
			offset += (int)p.getTextSize()*3*(-1);
		}else if(positionX - p.getTextSize() < 0){
			offset += (int)p.getTextSize()*3;
		}
		postInvalidate();
	}
	
	private void drawNumeric(Canvas canvas){
		p.setStyle(Style.FILL);
		p.setColor(Color.GRAY);
		p.setAntiAlias(true);
		
		p.setTypeface(Typeface.DEFAULT_BOLD);
		
		// White is set only for the selected index and gray is restored after each circle, so all
		// other circles stay gray.
		for(int i = 0; i < count; i++){
			if(i == selected){
				p.setColor(Color.WHITE);
			}
			canvas.drawCircle(offset + p.getTextSize()*2 + p.getTextSize()*3*i, p.getTextSize()*2, p.getTextSize(), p);
			p.setColor(Color.BLACK);
			// The label is the zero-based index, centred on the circle by half its measured width
			// and placed half a unit below the circle's centre line.
			canvas.drawText(String.valueOf(i), offset + p.getTextSize()*2 + p.getTextSize()*3*i - Util.getTextWidth(String.valueOf(i), p)/2, p.getTextSize()*2+p.getTextSize()/2f, p);
			p.setColor(Color.GRAY);
		}
	}
	
	private void drawSimple(Canvas canvas){
		p.setStyle(Style.FILL);
		p.setColor(Color.GRAY);
		p.setAntiAlias(true);
		
		p.setTypeface(Typeface.DEFAULT_BOLD);
		
		for(int i = 0; i < count; i++){
			if(i == selected){
				p.setColor(Color.WHITE);
			}
			// Dots are spaced 2 units apart, so the last one (i = count-1) sits 2 units from the
			// right edge; each has a half-unit radius and is one unit above the bottom.
			canvas.drawCircle(getWidth() - p.getTextSize()*2*count + p.getTextSize()*2*i, getHeight()-p.getTextSize(), p.getTextSize()/2f, p);
			p.setColor(Color.GRAY);
		}
	}


	public int getCount() {
		return count;
	}


	/**
	 * No redraw is requested; the new count shows on the next draw.
	 */
	public void setCount(int count) {
		this.count = count;
	}
}
