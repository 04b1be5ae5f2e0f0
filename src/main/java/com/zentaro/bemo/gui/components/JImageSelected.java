/*
 * Shows one image at a time from a list of link and image pairs, with an up/down cursor bitmap
 * painted in the view's bottom-right corner. links and images are parallel vectors filled together
 * by addItem, and current indexes both. Tapping the cursor's lower half moves to the next image
 * and its upper half to the previous one, each with a one-second fade-in. Tapping anywhere else
 * follows the current link, and exceptions in the touch handler are logged.
 */
package com.zentaro.bemo.gui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.zentaro.bemo.R;
import com.zentaro.bemo.resourcemanager.ResourceManager;

import java.util.Vector;

/**
 * A image with one link and up/down buttons for select others images
 *  
 */
public class JImageSelected extends ImageView implements OnTouchListener {
	
	private Vector<String> links = null;
	private Vector<Bitmap> images = null;
	
	private Bitmap cursor = null;
	
	private int current = 0;
	private boolean clicked = false;

	public JImageSelected(Context context) {
		super(context);
		
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setScaleType(ScaleType.CENTER);
		
		links = new Vector<String>();
		images = new Vector<Bitmap>();
		
		cursor = BitmapFactory.decodeResource(getResources(), R.drawable.updown);
		
		setOnTouchListener(this);
	}
	
	/**
	 * Add to the options a new image with a link
	 * @param link
	 * @param image
	 */
	public void addItem(String link, Bitmap image){
		links.add(link);
		images.add(image);
		
		// Only the first added image is shown right away; later ones appear through up and down.
		if(images.size() == 1){
			setImageBitmap(image);
		}
	}
	

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		canvas.drawBitmap(cursor, 
				getWidth()-cursor.getWidth(), 
				getHeight()-cursor.getHeight(), 
				new Paint());
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try{
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				clicked = true;
			}else if(event.getAction() == MotionEvent.ACTION_UP){
				if(clicked){				
					// On a 480x300 view with a 40x60 cursor, the cursor area is x from 440 and y
					// from 240; y from 270 means down, and below that means up.
					if(event.getX() >= getWidth() - cursor.getWidth() &&
							event.getY() >= getHeight() - cursor.getHeight()){
						if(event.getY() >= getHeight() - cursor.getHeight()/2){
							down();
						}else{
							up();
						}
					}else{
						// With no items added, elementAt(0) throws here and the catch below logs
						// it.
						ResourceManager.getInstance().getWindowsManager().goToLink(links.elementAt(current));
					}
					
					clicked = false;
				}
			}else if(event.getAction() == MotionEvent.ACTION_MOVE){
				clicked = false;
			}
		}catch(Exception e){
			Log.e("BeMo", "Error en touch JImageSelected : " + e);
		}
		
		return true;
	}
	
	private void up(){
		if(current > 0){
			current--;
			setImageBitmap(images.elementAt(current));
			AlphaAnimation anim = new AlphaAnimation(0f, 1f);
	        anim.setDuration(1000);
	        startAnimation(anim);
		}
	}
	
	private void down(){
		// Stops at the last item; links.size() equals images.size() because addItem adds to both.
		if(current < links.size() - 1){
			current++;
			setImageBitmap(images.elementAt(current));
			AlphaAnimation anim = new AlphaAnimation(0f, 1f);
	        anim.setDuration(1000);
	        startAnimation(anim);
		}
	}
	

}
