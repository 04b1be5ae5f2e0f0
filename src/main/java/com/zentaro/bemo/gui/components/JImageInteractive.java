/*
 * Shows a picture inside a horizontal scroll view and draws a marker bitmap at each item's
 * position. A tap on a marker makes that item current, and the inner view then draws a white label
 * box with the item's text under the marker. A tap inside that box follows the item's link through
 * the window manager. The outer touch handler and the inner view's onDraw share items, marker and
 * currentItem. A tap is a DOWN followed by an UP with no MOVE between them.
 */
package com.zentaro.bemo.gui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.zentaro.bemo.R;
import com.zentaro.bemo.gui.util.Util;
import com.zentaro.bemo.resourcemanager.ResourceManager;

import java.util.Vector;

/**
 * A image with several points into referring to a link 
 *
 */
public class JImageInteractive extends HorizontalScrollView implements OnTouchListener {
	private Interactive interactive = null;
	private Vector<InteractiveItem> items = null;
	private Bitmap marker = null;
	
	/**
	 * Index into items of the item whose label is shown, or -1 when none is.
	 */
	private int currentItem = -1;
	
	private boolean clicked = false;

	public JImageInteractive(Context context, Bitmap image) {
		super(context);
		
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		interactive = new Interactive(context, image);
		interactive.setOnTouchListener(this);
		marker = BitmapFactory.decodeResource(getResources(), R.drawable.marker);
		
		items = new Vector<InteractiveItem>();
		
		addView(interactive);
	}
	
	/**
	 * Add a new interactive asociated to a text and a link
	 * @param link
	 * @param label
	 * @param posX
	 * @param posY
	 */
	public void addItem(String link, String label, int posX, int posY){
		// Positions are pixel offsets of the marker's top-left corner within the picture view.
		InteractiveItem item = new InteractiveItem(link, label, posX, posY);
		
		items.addElement(item);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			clicked = true;
		}else if(event.getAction() == MotionEvent.ACTION_UP){
			if(clicked){
				int count = 0;
				
				// The label hit box repeats the rectangle drawn in onDraw: with posX 50, posY 80,
				// a 32 px high marker and a 60 px label, it spans x 50 to 120 and y 112 to 142.
				if(currentItem != -1){
					InteractiveItem i = items.elementAt(currentItem);
					if(event.getX()>=i.getPosX()&&
						event.getX()<=i.getPosX() + Util.getTextWidth(i.getLabel(), new Paint()) + 10&&
						event.getY()>=i.getPosY() + marker.getHeight()&&
						event.getY()<=i.getPosY() + marker.getHeight() + 30){
						ResourceManager.getInstance().getWindowsManager().goToLink(i.getLink());
						return true;
					}
				}
				
				// Markers are checked in insertion order and the first hit wins; each miss resets
				// currentItem to -1, so a tap away from every marker hides the open label.
				for(InteractiveItem i : items){
					if(event.getX()>=i.getPosX()&&
							event.getX()<=i.getPosX() + marker.getWidth()&&
							event.getY()>=i.getPosY()&&
							event.getY()<=i.getPosY() + marker.getHeight()){
							
						currentItem = count;
						break;
					}else{
						currentItem = -1;
					}
					count++;
				}
				clicked = false;
			}
		}else if(event.getAction() == MotionEvent.ACTION_MOVE){
			clicked = false;
		}
			
		// The touched picture redraws its markers and the label box of the current item
		v.invalidate();

		// Consuming every event, DOWN included, keeps the later UP and MOVE events coming to this
		// listener.
		return true;
	}
	
	private class Interactive extends ImageView{

		public Interactive(Context context, Bitmap image) {
			super(context);
			setScaleType(ScaleType.CENTER);
			// The picture keeps its natural size, so one wider than the screen scrolls sideways.
			setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			setImageBitmap(image);
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			
			for(int i = 0; i < items.size(); i++){
				canvas.drawBitmap(marker, 
						items.elementAt(i).getPosX(), 
						items.elementAt(i).getPosY(), 
						new Paint());
			}
			
			if(currentItem != -1){
				InteractiveItem i = items.elementAt(currentItem);
				
				Paint p = new Paint();
				p.setStyle(Style.FILL);
				p.setColor(Color.WHITE);
				
				RectF r = new RectF();
				// The box starts at the marker's bottom edge, is 30 px high and is 10 px wider
				// than the label text.
				r.set(i.getPosX(), i.getPosY()+marker.getHeight(), i.getPosX() + Util.getTextWidth(i.getLabel(), p) + 10, i.getPosY() + 30 + marker.getHeight());
				
				canvas.drawRoundRect(r, 0, 0, p);
				
				p.setStyle(Style.STROKE);
				p.setColor(Color.BLACK);
				canvas.drawRect(r, p);
				canvas.drawRoundRect(r, 0, 0, p);
				
				
				p.setColor(Color.BLUE);
				canvas.drawText(i.getLabel(), i.getPosX() + 5, i.getPosY() + marker.getHeight() + 20, p);
				canvas.drawLine(i.getPosX() + Util.getTextWidth(i.getLabel(), p)+4, i.getPosY() + marker.getHeight() + 22, i.getPosX() + 4, i.getPosY() + marker.getHeight() + 22, p);
			}
			
			
		}
	}
	
	private class InteractiveItem{
		private String label = "";
		private String link = "";
		
		private int posX = 0;
		private int posY = 0;
	
		public InteractiveItem(String link, String label, int posX, int posY){
			this.label = label;
			
			this.link = link;
			
			this.posX = posX;
			this.posY = posY;
		}

		/**
		 * @return the posX
		 */
		public int getPosX() {
			return posX;
		}

		/**
		 * @param posX the posX to set
		 */
		public void setPosX(int posX) {
			this.posX = posX;
		}

		/**
		 * @return the posY
		 */
		public int getPosY() {
			return posY;
		}

		/**
		 * @param posY the posY to set
		 */
		public void setPosY(int posY) {
			this.posY = posY;
		}

		/**
		 * @return the label
		 */
		public String getLabel() {
			return label;
		}

		/**
		 * @param label the label to set
		 */
		public void setLabel(String label) {
			this.label = label;
		}

		/**
		 * @return the link
		 */
		public String getLink() {
			return link;
		}

		/**
		 * @param link the link to set
		 */
		public void setLink(String link) {
			this.link = link;
		}
		
	}
}
