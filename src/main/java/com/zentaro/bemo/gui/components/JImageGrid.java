/*
 * Shows a copy of the icon outlined in red into four quadrants and follows one of up to four
 * links, chosen by the quadrant tapped. Links map in addItem order: top-left 0, top-right 1,
 * bottom-left 2, bottom-right 3. A tap counts only as a DOWN followed by an UP with no MOVE
 * between them, and the link opens through the window manager.
 */
package com.zentaro.bemo.gui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zentaro.bemo.resourcemanager.ResourceManager;

import java.util.Vector;

/**
 * A image clickable with up to 4 links.
 *
 */
public class JImageGrid extends ImageView implements OnTouchListener {
	
	private Vector<String> items = null;
	private final int MAX_ITEMS = 4;
	/**Click state**/
	private boolean clicked = false;

	public JImageGrid(Context context, Bitmap icon) {
		super(context);
		
		items = new Vector<String>();
		
		// Drawing goes onto a new ARGB_8888 bitmap of the same size, so the passed icon is only
		// read.
		Bitmap finalIcon = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(finalIcon);
		
		Paint p = new Paint();
		p.setColor(Color.RED);
		p.setStyle(Style.STROKE);
	
		canvas.drawBitmap(icon, 0, 0, p);		
		
		// Outlines split at half width and half height; a 200x100 icon gets boxes from (0,0) to
		// (100,50) and from (100,50) to (200,100), plus the two others.
		canvas.drawRect(0, 0, icon.getWidth()/2, icon.getHeight()/2, p);
		canvas.drawRect(icon.getWidth()/2, icon.getHeight()/2, icon.getWidth(), icon.getHeight(), p);
		canvas.drawRect(icon.getWidth()/2, 0, icon.getWidth(), icon.getHeight()/2, p);
		canvas.drawRect(0, icon.getHeight()/2, icon.getWidth()/2, icon.getHeight(), p);
		
		setImageBitmap(finalIcon);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setScaleType(ScaleType.CENTER);
		setOnTouchListener(this);
	}
	
	/**
	 * Add a new link to the options of the component
	 * @param link
	 */
	public void addItem(String link){
		// Links after the fourth are dropped.
		if(items.size()<MAX_ITEMS)
			items.add(link);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			clicked = true;
		}else if(event.getAction()==MotionEvent.ACTION_UP){
			if(clicked){
				// Halves are measured on the view, in which the bitmap is centered, not on the
				// bitmap; a point exactly on a middle line belongs to the left or top side, so
				// (200,100) on a 400x200 view picks link 0.
				if((event.getX()<=getWidth()/2)&&(event.getY()<=getHeight()/2)){
					if(items.size()>0){
						ResourceManager.getInstance().getWindowsManager().goToLink(items.elementAt(0));
					}
				}else if((event.getX()>getWidth()/2)&&(event.getY()>getHeight()/2)){
					if(items.size()>3){
						ResourceManager.getInstance().getWindowsManager().goToLink(items.elementAt(3));
					}
				}else if((event.getX()<=getWidth()/2)&&(event.getY()>getHeight()/2)){
					if(items.size()>2){
						ResourceManager.getInstance().getWindowsManager().goToLink(items.elementAt(2));
					}
				}else if((event.getX()>getWidth()/2)&&(event.getY()<=getHeight()/2)){
					if(items.size()>1){
						ResourceManager.getInstance().getWindowsManager().goToLink(items.elementAt(1));
					}
				}
				clicked = false;
			}
		}else if(event.getAction()==MotionEvent.ACTION_MOVE){
			clicked = false;
		}
		
		return true;
	}

}
