/*
 * Shows caller-supplied item views in a black, full-width horizontal gallery. Each added item goes
 * into a shared vector, and the inner adapter hands those same view objects back by position, so
 * views are never inflated or recycled here.
 */
package com.zentaro.bemo.gui.components;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.zentaro.bemo.gui.components.items.ComplexGalleryItem;

import java.util.Vector;

public class ComplexGallery extends Gallery {

	/**
	 * Backing list read by the adapter; its size is the gallery's item count.
	 */
	private Vector<ComplexGalleryItem> items = null;
	private ItemAdapter adapter = null;
	
	public ComplexGallery(Context context) {
		super(context);
		setLayoutParams(new Gallery.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		items = new Vector<ComplexGalleryItem>();
		
		setBackgroundColor(Color.BLACK);
		
		adapter = new ItemAdapter();
	}

	public void addGalleryItem(ComplexGalleryItem item){
		items.add(item);
		// Setting the same adapter again after each add makes the gallery query the count again
		// and rebuild its children with the new item included.
		setAdapter(adapter);
	}
	private class ItemAdapter extends BaseAdapter{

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
			// convertView is ignored; the stored item view itself is returned, so a position
			// always shows the same instance.
			return items.elementAt(position);
		}
		
	}
}
