/*
 * Wraps a TableLayout with fixed styling; rows passed to addRow appear in the order added.
 */
package com.zentaro.bemo.gui.components;

import android.content.Context;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.zentaro.bemo.R;

public class JTable extends TableLayout{
	
	/**Table's context*/
	private Context context = null;

	/**
	 * JTable constructor.
	 * 
	 * @param context
	 */
	public JTable(Context context){
		super(context);
		this.context = context;
		// Stretching and shrinking all columns together makes them share the table's width without
		// leaving space.
		this.setStretchAllColumns(true);
		this.setShrinkAllColumns(true);
		this.setBackgroundResource(R.drawable.shadow);
		this.setPadding(6, 4, 8, 9);
	}
	
	/**
	 * Adds a table row.
	 */
	public void addRow(TableRow row){
		this.addView(row);
	}
	
	
}
