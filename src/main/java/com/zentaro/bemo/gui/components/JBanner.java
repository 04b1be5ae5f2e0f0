/*
 * Shows a white, full-width gallery of banner images, each carrying a link and a type code.
 * addBannerElements wraps the bitmap in a BannerItem and appends it to the vector the adapter
 * reads. Clicking an item of type BANNER_TYPE_INTERNAL records its index in the shared
 * ResourceManager and passes the link to its windows manager. Type BANNER_TYPE_EXTERNAL opens the
 * link through an ACTION_VIEW intent, and any other type does nothing.
 */
package com.zentaro.bemo.gui.components;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zentaro.bemo.resourcemanager.ResourceManager;

import java.util.Vector;

public class JBanner extends Gallery implements OnItemClickListener, OnItemSelectedListener{

	private ItemAdapter adapter = null;
	private Vector<BannerItem> items = null;

	/**
	 * Type codes compared exactly, through compareTo, with the type string given to
	 * addBannerElements.
	 */
	private final String BANNER_TYPE_NONE = "-1";
	private final String BANNER_TYPE_INTERNAL = "0";
	private final String BANNER_TYPE_EXTERNAL = "1";
	
	private int itemSelected = 0;
	
	public JBanner(Context context) {
		super(context);
		items = new Vector<JBanner.BannerItem>();
		setBackgroundColor(Color.WHITE);
		setLayoutParams(new Gallery.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		adapter = new ItemAdapter(context);
		// This view is its own listener, so onItemClick and onItemSelected below receive its
		// events.
		setOnItemClickListener(this);
		setOnItemSelectedListener(this);
	}

	public void addBannerElements(Bitmap image, String link, String type){
		BannerItem item = new BannerItem(getContext(), image, link, type);
		items.add(item);
		// Setting the adapter again after each add makes the gallery pick up the new count.
		setAdapter(adapter);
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
			// convertView is ignored; the stored BannerItem is returned for its position every
			// time.
			return items.elementAt(position);
		}
		
	}
	
	private class BannerItem extends ImageView {
		
		private String link = null;
		private String type = BANNER_TYPE_NONE;
		
		public BannerItem(Context context, Bitmap image, String link, String type) {
			super(context);
			setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));
			setImageBitmap(image);
			this.type = type;
			this.link = link;
		}
		
		public String getLink(){
			return link;
		}
		
		public String getType(){
			return type;
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The item's type must not be null, because compareTo is called on it.
		if(items.elementAt(pos).getType().compareTo(BANNER_TYPE_INTERNAL) == 0){
			// Stores the clicked index before navigating, so the banner comes back to it.
			ResourceManager.getInstance().destacadosIndex = pos;
			ResourceManager.getInstance().getWindowsManager().goToLink(items.elementAt(pos).getLink());
		}else if(items.elementAt(pos).getType().compareTo(BANNER_TYPE_EXTERNAL) == 0){
			openUrl(items.elementAt(pos).getLink());
		}
	}
	
	private void openUrl(String url){
		try {
			Intent myIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
			getContext().startActivity(myIntent);
		} catch (Exception e) {
			try{
				Intent myIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://"+url));
				getContext().startActivity(myIntent);
			}catch(Exception ex2){
				Log.e("BeMo", "URL Error: " + ex2);
			}
		}
	}

	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		itemSelected = pos;
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
