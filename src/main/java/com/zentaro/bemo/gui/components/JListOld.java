/*
 * A full-height list whose rows show an optional icon, a bold label, an optional gray summary and
 * a trailing arrow image; tapping a row passes that item's link to the windows manager held by
 * ResourceManager. Items build up in a Vector, and each addItem attaches the adapter again so the
 * list reads its size and rows from that Vector. The adapter builds every row from scratch,
 * reading the item at the given position and sizing the text column from the screen width,
 * ResourceManager.toolBarSize and the arrow bitmap's width.
 */
package com.zentaro.bemo.gui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaro.bemo.R;
import com.zentaro.bemo.gui.util.Item;
import com.zentaro.bemo.resourcemanager.ResourceManager;

import java.util.Vector;

public class JListOld extends ListView implements AdapterView.OnItemClickListener{

	/**
	 * Elementos de la lista
	 */
	private Vector<Item> items = null;
	
	private Context context = null;
	
	private ItemListAdapter itemListAdapter = null;
	
	private boolean row = false;
	
	/**
	 * Decoded once in the constructor and shared by the arrow of every row; its width also goes
	 * into the text column width in getView.
	 */
	private Bitmap imageRow = null;
	
	public JListOld(Context context) {
		super(context);
		this.context = context;
		items = new Vector<Item>();
		itemListAdapter = new ItemListAdapter();
		
		imageRow = BitmapFactory.decodeResource(this.getResources(), R.drawable.row);
	
		// The list takes the screen height minus the toolbar and title sizes; with a screen height
		// of 800 and sizes of 60 and 40, it is 700 pixels tall.
		this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
				ResourceManager.getInstance().getHeightScreen() - (ResourceManager.toolBarSize + ResourceManager.titleSizeY)));
		
		this.setOnItemClickListener(this);
	}
	
	public void setRow(boolean row){
		this.row = row;
	}
	
	/**
	 * The link is what onItemClick later hands to the windows manager; the fifth Item argument is
	 * always null here.
	 */
	public void addItem(Bitmap image, String link, String label, String summary){
		Item item = new Item(image, link, label, summary,null);
		items.add(item);
		// Setting the adapter after each add makes the ListView read getCount again, so the new
		// row appears.
		this.setAdapter(itemListAdapter);
	}
	
	
	private class ItemListAdapter extends BaseAdapter{
		
		
		public ItemListAdapter(){
			
		}
		
		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			// Returns the position rather than the Item; code that needs the data reads items by
			// index, as getView and onItemClick do.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * convertView is ignored, so a new view tree is built for each row each time it is shown.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			
			LinearLayout linearInterno = new LinearLayout(context);
			// This container sits at the row's right end and holds only the arrow image, padded 10
			// pixels on each side.
			linearInterno.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			linearInterno.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, ResourceManager.toolBarSize));
			ImageView row = new ImageView(context);
			row.setPadding(10, 0, 10, 0);
			row.setImageBitmap(imageRow);
			linearInterno.addView(row);
			linearInterno.setOrientation(LinearLayout.HORIZONTAL);
			
			LinearLayout linear = new LinearLayout(context);
			linear.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, ResourceManager.toolBarSize));
			linear.setOrientation(LinearLayout.HORIZONTAL);
			linear.setGravity(Gravity.CENTER_VERTICAL);
			
			ImageView imageView = new ImageView(context);
			// With an icon, a square toolBarSize image leads the row; without one, the text column
			// starts at the left edge.
			if(items.elementAt(position).getIcon()!=null){
				imageView.setImageBitmap(items.elementAt(position).getIcon());
				imageView.setLayoutParams(new AbsListView.LayoutParams(ResourceManager.toolBarSize, ResourceManager.toolBarSize));
				imageView.setPadding(0, 0, 0, 0);
				linear.addView(imageView);
			}
		
			LinearLayout linearText = new LinearLayout(context);
			linearText.setOrientation(LinearLayout.VERTICAL);
			linearText.setGravity(Gravity.CENTER_VERTICAL);
			
			if(items.elementAt(position).getIcon()!=null){
				// The 20 matches the arrow's left and right padding; with a screen width of 480,
				// an arrow 30 wide and a toolBarSize of 60, the text column is 480 - (30 + 60 +
				// 20) = 370 pixels.
				int width = ResourceManager.getInstance().getWidthScreen() - (imageRow.getWidth() + ResourceManager.toolBarSize + 20);
				linearText.setLayoutParams(new AbsListView.LayoutParams(width, ResourceManager.toolBarSize));
			}else{
				// The arrow's width is taken from its bitmap and padding, as the fresh ImageView has
				// not been measured yet.
				int width = ResourceManager.getInstance().getWidthScreen() - (imageRow.getWidth() + 20 + ResourceManager.toolBarSize);
				linearText.setLayoutParams(new AbsListView.LayoutParams(width, ResourceManager.toolBarSize));
			}
			
			TextView text = new TextView(context);
			text.setText(items.elementAt(position).getLabel());
			text.setTextColor(Color.BLACK);
			text.setTypeface(Typeface.DEFAULT_BOLD);
			text.setTextSize(16);
			text.setGravity(Gravity.CENTER_VERTICAL);
			linearText.addView(text);
			
			// The gray summary line is added only when the item has one; otherwise the label
			// stands alone, vertically centered.
			if(items.elementAt(position).getSummary()!=null){
				TextView textSummary = new TextView(context);
				textSummary.setText(items.elementAt(position).getSummary());
				textSummary.setTextColor(Color.GRAY);
				textSummary.setTypeface(Typeface.SANS_SERIF);
				textSummary.setTextSize(12);
				textSummary.setGravity(Gravity.CENTER_VERTICAL);
				linearText.addView(textSummary);
			}
			
			linear.addView(linearText);
			linear.setBackgroundColor(Color.WHITE);
			// Children end up in the order icon (if any), text column, arrow.
			linear.addView(linearInterno);
			
			linear.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bgoption));
			return linear;
		}
		
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click position indexes items directly, matching the positions the adapter used to
		// build the rows.
		ResourceManager.getInstance().getWindowsManager().goToLink(items.elementAt(position).getLink());
	}



}
