/*
 * A vertical panel with a black gallery of route item images at the top, a numeric position
 * indicator under it, and a body area showing the selected RouteItemContainer. Choosing a gallery
 * image swaps that container into the body, moves the indicator and stops audio controls in the
 * current window. Items sit in one Vector that both the adapter and the selection handler index by
 * position, so gallery positions and Vector indices always line up.
 */
package com.zentaro.bemo.gui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zentaro.bemo.gui.components.items.RouteItemContainer;
import com.zentaro.bemo.resourcemanager.ResourceManager;

import java.util.Vector;

public class JRouteGuide extends LinearLayout implements AdapterView.OnItemSelectedListener, View.OnClickListener{
	/**
	 * Galería según selecciono se muestra la guide
	 */
	private Gallery gallery = null;
	
	/**
	 * Indicador que muestra el item actual
	 */
	private Indicator indicator = null;
	
	/**
	 * Items del camino
	 */
	private Vector<RouteItemContainer> items = null;
	
	/**
	 * Elemento seleccionado
	 */
	private int elementSelected = 0;
	
	/**
	 * Adaptador del gallery
	 */
	private ItemAdapter itemAdapter = null;
	
	/**
	 * Holds one container at a time: the first one added, and later whichever one the gallery
	 * selects.
	 */
	private LinearLayout bodyContainer = null;
	
	public JRouteGuide(Context context) {
		super(context);
		items = new Vector<RouteItemContainer>();
		itemAdapter = new ItemAdapter(context);
		
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(Color.WHITE);
			
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		gallery = new Gallery(context);
		gallery.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		gallery.setBackgroundColor(Color.BLACK);
		gallery.setOnItemSelectedListener(this);
		
		this.addView(gallery);
		
		// Its count follows items.size() and its selected option follows the gallery position.
		indicator = new Indicator(context, Color.DKGRAY, Indicator.NUMERIC_TYPE);
		this.addView(indicator);
		
		bodyContainer = new LinearLayout(context);
		bodyContainer.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		bodyContainer.setOrientation(LinearLayout.HORIZONTAL);
		
		this.addView(bodyContainer);
	}
	
	/**
	 * Each add updates the indicator count and attaches the adapter again so the gallery sees the
	 * new size.
	 */
	public void addRouteItem(RouteItemContainer container){
		this.items.add(container);
		indicator.setCount(items.size());
		gallery.setAdapter(itemAdapter);
		
		// Only the first item is placed in the body here, so something shows before any selection
		// event; later items appear when selected.
		if(items.size() == 1){
			bodyContainer.addView(container);
		}
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
		RouteItemContainer cont = this.items.elementAt(position);
		
		// A view can have only one parent, so the current container is detached before the new one
		// is added; this also covers selecting the same item again.
		this.bodyContainer.removeAllViews();
		this.bodyContainer.addView(cont);
	
		// Stored so that other handlers can find the item now on screen.
		this.elementSelected = position;
		
		this.indicator.selectOption(position);
		
		//paramos audios si hay
		ResourceManager.getInstance().getWindowsManager().getCurrentWindows().stopAudioControls();
		
	}
	
	public void onNothingSelected(AdapterView<?> parent) {
	
	}

	public void onClick(View v) {
		RouteItemContainer container = this.items.elementAt(this.elementSelected);
		
	}
	
	private class ItemAdapter extends BaseAdapter{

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

		/**
		 * Builds a new ImageView per call showing the item's image; convertView is not reused.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			Bitmap image = items.elementAt(position).getImage();
			
			ImageView imageView = new ImageView(context);
			imageView.setImageBitmap(image);
			
			return imageView;
		}
		
	}

}
