/*
 * Builds a full-width tappable row that passes its link to the shared windows manager when the
 * inner layout is clicked. Both constructors build the same nesting: an outer padded, centred
 * LinearLayout holding an inner layout that is centred vertically and carries the button drawable
 * as its background. The first constructor puts the given icon before the label. The second loads
 * a fixed row drawable, puts the label first with a width that leaves room for that icon, and then
 * adds the icon.
 */
package com.zentaro.bemo.gui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaro.bemo.R;
import com.zentaro.bemo.gui.util.Util;
import com.zentaro.bemo.resourcemanager.ResourceManager;

public class JButton extends LinearLayout 
implements OnClickListener {

	private TextView text = null;
	private LinearLayout layout = null;
	private ImageView image = null;
	private Bitmap icon = null;
	
	private String link;
	private String label;
	
	public JButton(Context context, Bitmap icon, String link, String label){
		super(context);
		
		this.label = label;
		this.link = link;
		
		text = new TextView(context);
		text.setTextColor(Color.BLACK);
		text.setPadding(5, 10, 5, 10);
		text.setText(label);
		// On tablets the label size comes from a dimension resource, applied in pixels; otherwise
		// the TextView default stays.
		if(Util.isTablet(context)){
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_tablet_medium));
		}
		
		image = new ImageView(context);
		image.setImageBitmap(icon);
		
		layout = new LinearLayout(context);
		
		layout.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		layout.setGravity(Gravity.CENTER_VERTICAL);
		setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER);
		layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.button));
		// The listener sits on the inner layout, so taps on the outer 5 px padding do not
		// navigate.
		layout.setOnClickListener(this);
		layout.addView(image);
		layout.addView(text);
		setPadding(5, 5, 5, 5);
		addView(layout);
		
	}
	
	public JButton(Context context, String link, String label){
		super(context);
		// This constructor takes no icon; a local bitmap is decoded from resources, and the icon
		// field stays null.
		Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.row);
		this.label = label;
		this.link = link;
		
		text = new TextView(context);
		text.setTextColor(Color.BLACK);
		text.setPadding(10, 10, 5, 10);
		text.setText(label);
		if(Util.isTablet(context)){
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_tablet_medium));
		}
		// Label width is the screen width less the icon width plus 35 px; a 480 px screen with a
		// 30 px icon gives 415 px.
		text.setLayoutParams(new LayoutParams(
				ResourceManager.getInstance().getWidthScreen()-(icon.getWidth()+35),
				LayoutParams.WRAP_CONTENT));
		
		// This local ImageView shadows the image field, which stays null in this constructor.
		ImageView image = new ImageView(context);
		image.setPadding(10, 0, 10, 0);
		image.setImageBitmap(icon);
		
		layout = new LinearLayout(context);
		
		layout.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		layout.setGravity(Gravity.CENTER_VERTICAL);
		setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER);
		layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.button));
		layout.setOnClickListener(this);
		layout.addView(text);
		layout.addView(image);
		setPadding(5, 5, 5, 5);
		addView(layout);
		
	}
	
	/**
	 * Both constructors route clicks here, and the link goes to goToLink exactly as it was given.
	 */
	public void onClick(View v) {
		ResourceManager.getInstance().getWindowsManager().goToLink(link);
	}

}
