/*
 * Vertical LinearLayout of rows, one per Item, that lists options without its own scrolling. items
 * and rows are kept as parallel vectors, so index i of one matches index i of the other. addItem
 * appends to both, and editListMode and normalListMode rebuild every row from items. The rebuild
 * swaps each row between a tappable row with an arrow and a row whose right image removes it. Taps
 * go to the windows manager held by ResourceManager, and each removal reports the item's former
 * index to the listener.
 */
package com.zentaro.bemo.gui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaro.bemo.R;
import com.zentaro.bemo.gui.util.Item;
import com.zentaro.bemo.resourcemanager.ResourceManager;

import java.util.Vector;

/**
 * List of Item rows laid out one under another, so that it can sit inside a page's scroll. A row
 * shows icon, label, summary and right icon and opens its link through the windows manager. In
 * edit mode each row shows a remove button instead of opening its link.
 */
public class JList extends LinearLayout {

	/**
	 * Told of each row removed in edit mode, with the row's index before removal.
	 */
	public interface JListListener {
		void itemRemoved(int index);
	}

	/**
	 * Same length and order as rows. Every add, remove and rebuild changes both vectors together.
	 */
	private Vector<Item> items = null;
	private Vector<View> rows = null;
	private Bitmap imageRow = null;
	private boolean editMode = false;
	private JListListener listener = null;

	public JList(Context context) {
		super(context);
		items = new Vector<Item>();
		rows = new Vector<View>();
		imageRow = BitmapFactory.decodeResource(getResources(), R.drawable.row);
		setOrientation(LinearLayout.VERTICAL);
		// Fills the parent's width and grows with its rows.
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setListener(JListListener listener) {
		this.listener = listener;
	}

	public void addItem(Bitmap icon, String link, String label, String summary, Bitmap rightIcon) {
		Item item = new Item(icon, link, label, summary, rightIcon);
		items.add(item);
		View row = createRow(item);
		rows.add(row);
		addView(row);
	}

	public void removeLastItem() {
		if (items.size() > 0) {
			// Removes the last entry from both vectors, so their indices stay in line. An empty
			// list is left alone.
			items.remove(items.size() - 1);
			removeView(rows.remove(rows.size() - 1));
		}
	}

	public void editListMode() {
		editMode = true;
		refreshRows();
	}

	public void normalListMode() {
		editMode = false;
		refreshRows();
	}

	private void refreshRows() {
		// Every old row view is dropped, and new ones are made in the current mode.
		removeAllViews();
		rows.clear();
		for (Item item : items) {
			View row = createRow(item);
			rows.add(row);
			addView(row);
		}
	}

	private View createRow(final Item item) {
		Context context = getContext();
		// Rows are as tall as the tool bar, and the left icon is a square of that size.
		int height = ResourceManager.toolBarSize;
		LinearLayout linear = new LinearLayout(context);
		linear.setOrientation(LinearLayout.HORIZONTAL);
		linear.setGravity(Gravity.CENTER_VERTICAL);
		linear.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, height));
		linear.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bgoption));
		if (item.getIcon() != null) {
			ImageView icon = new ImageView(context);
			icon.setImageBitmap(item.getIcon());
			icon.setLayoutParams(new LayoutParams(height, height));
			linear.addView(icon);
		}
		LinearLayout linearText = new LinearLayout(context);
		linearText.setOrientation(LinearLayout.VERTICAL);
		linearText.setGravity(Gravity.CENTER_VERTICAL);
		linearText.setPadding(10, 0, 0, 0);
		// Zero width with weight 1 lets the text take all space between the two icons.
		linearText.setLayoutParams(new LayoutParams(0, height, 1));
		TextView text = new TextView(context);
		text.setText(item.getLabel());
		text.setTextColor(Color.BLACK);
		text.setTypeface(Typeface.DEFAULT_BOLD);
		text.setTextSize(16);
		linearText.addView(text);
		if (item.getSummary() != null) {
			TextView summary = new TextView(context);
			summary.setText(item.getSummary());
			summary.setTextColor(Color.GRAY);
			summary.setTextSize(12);
			linearText.addView(summary);
		}
		linear.addView(linearText);
		ImageView right = new ImageView(context);
		right.setPadding(10, 0, 10, 0);
		if (editMode) {
			right.setImageDrawable(context.getResources().getDrawable(R.drawable.remove));
			right.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The index is looked up at click time, because earlier removals shift
					// positions. After row 0 is removed, the old row 2 reports index 1.
					int index = items.indexOf(item);
					items.remove(index);
					removeView(rows.remove(index));
					if (listener != null) {
						listener.itemRemoved(index);
					}
				}
			});
		} else {
			// Without a right icon of its own, the row shows the default row arrow.
			right.setImageBitmap(item.getRightIcon() != null ? item.getRightIcon() : imageRow);
			// In normal mode the whole row is tappable, not just the arrow.
			linear.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ResourceManager.getInstance().getWindowsManager().goToLink(item.getLink());
				}
			});
		}
		linear.addView(right);
		return linear;
	}
}
