/*
 * Builds a vertical menu: a horizontal gallery of reflected images above a centred caption. Each
 * added item precomputes three bitmaps, one straight and two rotated in opposite directions. On a
 * selection change, the selected item is shown straight and the one it replaced is turned toward
 * the side it moved to; the caption then updates with a one-second fade-in. A tap navigates
 * through the shared windows manager only when it lands on the item already recorded as current;
 * taps on any other position are ignored.
 */
package com.zentaro.bemo.gui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaro.bemo.gui.util.Util;
import com.zentaro.bemo.resourcemanager.ResourceManager;

import java.util.Vector;

public class JCircleMenu extends LinearLayout 
implements OnItemClickListener, OnItemSelectedListener {

	private ItemAdapter itemAdapter = null;
	/**
	 * Index of the currently centred item; onItemSelected reads it to find the item being left.
	 */
	private int currentItem = 0;
	
	private Gallery gallery = null;
	private TextView label = null;
	
	/**
	 * Read by the adapter; an item's index in this vector is its gallery position.
	 */
	private Vector<Item> items = new Vector<JCircleMenu.Item>();
	
	public JCircleMenu(Context context) {
		super(context);
		
		setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.VERTICAL);
		
		label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setTextColor(Color.BLACK);
		label.setTextSize(24);
		
		label.setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		
		gallery = new Gallery(context);
		gallery.setLayoutParams(new Gallery.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		gallery.setOnItemClickListener(this);
		gallery.setOnItemSelectedListener(this);
		itemAdapter = new ItemAdapter(context);
		
		addView(gallery);
		addView(label);
	}
	
	public void addItem(Bitmap image, String link, String label){
		Item item = new Item(getContext(), image, link, label);
		
		// Every item after the first starts in RIGHT mode, and only the first item sets the
		// caption.
		if(items.size()>0){
			item.setMode(Item.RIGHT);
		}else{
			this.label.setText(label);
		}
		
		items.add(item);
		
		// Setting the adapter again after each add makes the gallery pick up the new count.
		gallery.setAdapter(itemAdapter);
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(currentItem == position){
			ResourceManager.getInstance().getWindowsManager().goToLink(items.elementAt(position).getLink());
		}
	}
	
	private class Item extends ImageView {
		
		public static final int CENTER = 0;
		public static final int LEFT = 1;
		public static final int RIGHT = 2;
		
		private Bitmap image = null;
		private Bitmap imageLeft = null;
		private Bitmap imageRight = null;
		private String link = null;
		private String label = null;
		
		public Item(Context context, Bitmap image, String link, String label) {
			super(context);
			
			// The reflection is added first, so both rotated copies (+60 and -60) are made from
			// the reflected bitmap.
			this.image = Util.getBitmapWithReflection(image);
			setImageBitmap(this.image);
			imageLeft = Util.getImageRotate(this.image, 60);
			imageRight = Util.getImageRotate(this.image, -60);
			
			this.link = link;
			this.label = label;
		}
		
		public Bitmap getImage() {
			return image;
		}
		
		/**
		 * Only replaces the straight bitmap; the rotated copies are not rebuilt, and the new image
		 * shows only after setMode(CENTER).
		 */
		public void setImage(Bitmap image) {
			this.image = image;
		}
		
		public String getLink() {
			return link;
		}
		
		public void setLink(String link) {
			this.link = link;
		}
		
		public String getLabel() {
			return label;
		}
		
		public void setLabel(String label) {
			this.label = label;
		}
		
		/**
		 * Any unknown mode falls back to the straight image.
		 */
		public void setMode(int mode){
			switch (mode) {
			case CENTER:{
				setImageBitmap(image); 
			} break;
			case LEFT: {
				setImageBitmap(imageLeft);
			} break;
			case RIGHT: {
				setImageBitmap(imageRight);
			} break;
			default:
				setImageBitmap(image);	
			break;
			}
		}
	}
	
	private class ItemAdapter extends BaseAdapter {

		private Context context = null;
		
		public ItemAdapter(Context context){
			this.context = context;
		}
		
		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Item image = items.elementAt(position);
			// Each call resets a fixed 80×124 px cell, center-inside scaling and 5 px padding on
			// the stored item, then returns that same instance; convertView is ignored.
			image.setLayoutParams(new Gallery.LayoutParams(80, 124));
			image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			image.setPadding(5, 5, 5, 5);
			return image;
		}
		
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
		// The item being left turns LEFT when the new position is further right, otherwise RIGHT.
		// When position equals currentItem, as on the first callback for position 0, it gets RIGHT
		// and is then set back to CENTER by the lines below.
		Item item = items.elementAt(currentItem);
		if(position > currentItem){
			item.setMode(Item.LEFT);
		}else{
			item.setMode(Item.RIGHT);
		}
		
		Item itemSelected = items.elementAt(position);
		itemSelected.setMode(Item.CENTER);
		
		label.setText(itemSelected.getLabel());
		// Stored only after both items are updated, because the lines above still need the old
		// index.
		currentItem = position;
		
		//Efecto de cambio de texto
		AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(1000);
		label.startAnimation(anim);
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
