package com.zentaro.bemo.gui.components;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaro.bemo.R;
import com.zentaro.bemo.gui.util.Util;

/**
 * Button containing a link in the form of an image and text.
 *
 */
public class JLinkButton extends LinearLayout implements OnClickListener {
	
	/**Link URL**/
	private String url = "";
	private String label = "";
	
	/**Button image**/
	private ImageView image = null;
	/**Button text**/
	private TextView text = null;
	
	/**Intent for open URL**/
	private Intent intent = null;
	
	private LinearLayout layout = null;
	
	/**
	 * Create a LinkButton with text and image.
	 * @param context
	 * @param icon
	 * @param url
	 * @param label 
	 */
	public JLinkButton(Context context, Bitmap icon, String url, String label){
		super(context);
		
		this.label = label;
		//Assign url link
		this.url = url;
		
		text = new TextView(context);
		text.setTextColor(Color.BLUE);
		text.setGravity(Gravity.CENTER);
		text.setText(label);
		if(Util.isTablet(context))
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_tablet_small));
		
		image = new ImageView(context);
		image.setImageBitmap(icon);
		
		
		layout = new LinearLayout(context);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		layout.setBackgroundColor(Color.WHITE);
		layout.setOnClickListener(this);
		
		layout.addView(image);
		layout.addView(text);
				
		addView(layout);
	}
	
	/**
	 * Create a LinkButton simple text.
	 * @param context
	 * @param url
	 * @param label 
	 */
	public JLinkButton(Context context, String url, String label){
		super(context);
		
		this.label = label;
		//Assign url link
		this.url = url;
		
		text = new TextView(context);
		text.setTextColor(Color.BLUE);
		text.setGravity(Gravity.CENTER);
		text.setPadding(5, 10, 5, 10);
		text.setText(label);
		if(Util.isTablet(context))
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_tablet_small));
			
		layout = new LinearLayout(context);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		layout.setBackgroundColor(Color.WHITE);
		layout.setOnClickListener(this);
		
		layout.addView(text);
		
		setPadding(5, 5, 5, 5);
		addView(layout);
	}

	/**
	 * When press the button go to out URL.
	 */
	public void onClick(View v) {
		openUrl();
	}
	
	/**
	 * This method open the external link
	 */
	private void openUrl()
	{
		try
		{
			Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			getContext().startActivity(browser);
		}
		catch (Exception e)
		{
			try
			{
				Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + url));
				getContext().startActivity(browser);
			}
			catch (Exception ne)
			{
				Log.e("BeMo", "URL Error: " + ne);
			}
		}
	}
}
