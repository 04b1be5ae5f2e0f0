/*
 * Shows added bitmaps in a horizontally swiping Gallery with an Indicator beneath it that tracks
 * the selected image. addImage appends to imageList, attaches the adapter again and updates the
 * indicator count. The gallery's selection callback moves the indicator to the selected position.
 */
package com.zentaro.bemo.gui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Vector;

/**
 * Gallery for storing images
 *
 */
public class JImageGallery extends LinearLayout implements OnItemSelectedListener
{
	private Gallery gallery = null;
	private Vector<Bitmap> imageList = null;
	private ItemAdapter itemAdapter = null;
	
	private Paint p = null;
	
	private Indicator indicator = null;
	

	public JImageGallery(Context context)
	{
		super(context);
		
		imageList = new Vector<Bitmap>();
		
		setOrientation(VERTICAL);
		
		gallery = new Gallery(context);
		gallery.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		gallery.setBackgroundColor(Color.WHITE);
		
		addView(gallery);
		
		itemAdapter = new ItemAdapter(context);
		
		p = new Paint();
		
		gallery.setOnItemSelectedListener(this);
		
		indicator = new Indicator(context, Color.DKGRAY, Indicator.SIMPLE_TYPE);
		addView(indicator);
	}
	
	/**
	 * Add a new image to the gallery.
	 * @param bitmap Image 
	 */
	public void addImage(Bitmap bitmap)
	{
		imageList.add(bitmap);
		// Setting the adapter again after each append makes the gallery read the count from
		// imageList anew; the same adapter object is reused.
		gallery.setAdapter(itemAdapter);
		indicator.setCount(imageList.size());
	}
	
	public void onItemSelected(AdapterView<?> parent, View view, int index, long id)
	{
		// The index is the adapter position, which is also the image's position in imageList.
		indicator.selectOption(index);
	}

	/**
	 * An empty selection leaves the indicator where it was.
	 */
	public void onNothingSelected(AdapterView<?> parent)
	{
		
	}
	
	private class ItemAdapter extends BaseAdapter
	{
		private Context context = null;
		
		public ItemAdapter(Context c)
		{
			context = c;
		}
		
		public int getCount()
		{
			return imageList.size();
		}

		public Object getItem(int position)
		{
			return position;
		}

		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * A new ImageView is made for every position; convertView is ignored.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			Bitmap image = imageList.elementAt(position);
			ImageView i = new ImageView(context);
			i.setImageBitmap(image);
			return i;
		}
	}
}
