/*
 * Builds a full-width white row with a phone icon and a label. Tapping the inner layout starts an
 * ACTION_VIEW intent for a tel: URI built from the given number, which opens a handler such as the
 * dialer rather than placing the call.
 */
package com.zentaro.bemo.gui.components;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaro.bemo.R;
import com.zentaro.bemo.gui.util.Util;

public class JCallButton extends LinearLayout implements OnClickListener{

	private String phone = "";
	private String label = "";
	private ImageView image = null;
	private TextView text = null;
	private Intent intent = null;
	private LinearLayout layout = null;
	
	public JCallButton(Context context, String label, String phone){
		super(context);
		this.label = label;
		this.phone = phone;
		
		image = new ImageView(context);
		text = new TextView(context);
		
		image.setImageDrawable(getResources().getDrawable(R.drawable.telf));
		text.setTextColor(Color.BLACK);
		text.setText(label);
		// On tablets the label uses the small tablet dimension, applied in pixels.
		if(Util.isTablet(context)){
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_tablet_small));
		}
		layout = new LinearLayout(context);
		
		layout.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		
		layout.setBackgroundColor(Color.WHITE);
		layout.setOnClickListener(this);
		
		layout.addView(image);
		layout.addView(text);
		addView(layout);
	}
	
	private void makeCall(){
		// The number is appended as given and left to Uri.parse, so any spaces or symbols in it
		// end up in the URI.
		String url = "tel:"+phone;
		
		// The intent field is replaced on every tap.
		intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		getContext().startActivity(intent);
	}
	
	
	public void onClick(View v) {
		makeCall();
	}

}
