/*
 * Builds a white vertical card whose body row holds an icon slot on the left, 40% of screen width,
 * and a vertical column on the right that addData fills in call order. The second constructor also
 * puts a text box above that row. setImage shrinks a bitmap to fit the icon slot, shows it and
 * stores a link type and link. A tap on the icon then either hands the link to the window manager
 * or opens it through an ACTION_VIEW intent. addImage keeps scaled bitmaps that the inner adapter
 * serves by position.
 */
package com.zentaro.bemo.gui.components;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaro.bemo.R;
import com.zentaro.bemo.gui.util.Util;
import com.zentaro.bemo.resourcemanager.ResourceManager;

import java.util.Vector;

/**
 * A layout which contains information 
 *
 */
public class JData extends LinearLayout implements OnClickListener {
	
	//Type images for extern or intern links
	private final String BANNER_TYPE_NONE = "-1";
	/**
	 * Compared against the type given to setImage; onClick acts only on the internal and external
	 * values, so the none value, null or any other string leaves a tap on the icon with no effect.
	 */
	private final String BANNER_TYPE_INTERNAL = "0";
	private final String BANNER_TYPE_EXTERNAL = "1";
	
	private Vector<Bitmap> imageList = null;
	private Context context = null;
	private ItemAdapter itemAdapter = null;
	/**
	 * Right-hand column beside the icon; each addData call appends to it, so rows appear in call
	 * order.
	 */
	private LinearLayout dataContainer = null;
	private ImageView iconView = null;
	/**This variable stores the link of the icon, if exist**/
	private String iconLink = null;
	/**Define the the kind of link for redirect the action**/
	private String typeLink = null;
	
	/**
	 * Create a new empty JData object.
	 * @param context
	 */
	public JData(Context context){
		super(context);
		imageList = new Vector<Bitmap>();
		
		this.context = context;
		
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);
		
		LinearLayout bodyContainer = new LinearLayout(context);
		bodyContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		bodyContainer.setOrientation(LinearLayout.HORIZONTAL);
		
		iconView = new ImageView(context);
		// Icon slot is 40% of screen width, so 1080 px gives 432 px; this constructor keeps its
		// height WRAP_CONTENT, while the other stretches icon and column to the row height.
		iconView.setLayoutParams(new LayoutParams(40*ResourceManager.getInstance().getWidthScreen()/100, LayoutParams.WRAP_CONTENT));
		iconView.setPadding(5, 5, 5, 5);
		
		dataContainer = new LinearLayout(context);
		dataContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		dataContainer.setOrientation(LinearLayout.VERTICAL);
		
		bodyContainer.addView(iconView);
		bodyContainer.addView(dataContainer);
		
		addView(bodyContainer);
		
		itemAdapter = new ItemAdapter(this.context);
	}
	
	/**
	 * Create a new JData object
	 * @param context
	 * @param text JTextBox with the text of diferent lines
	 * @param icon Graphic icon
	 */
	public JData(Context context, JTextBox text, Bitmap icon) {
		super(context);
		imageList = new Vector<Bitmap>();
		
		this.context = context;
		
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);
			
		text.setPadding(5, 5, 0, 0);
		addView(text);
		
		LinearLayout bodyContainer = new LinearLayout(context);
		bodyContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		bodyContainer.setOrientation(LinearLayout.HORIZONTAL);
		
		iconView = new ImageView(context);
		iconView.setImageBitmap(icon);
		iconView.setLayoutParams(new LayoutParams(40*ResourceManager.getInstance().getWidthScreen()/100, LayoutParams.MATCH_PARENT));
		iconView.setPadding(5, 5, 5, 5);
		
		dataContainer = new LinearLayout(context);
		dataContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dataContainer.setOrientation(LinearLayout.VERTICAL);
		
		bodyContainer.addView(iconView);
		bodyContainer.addView(dataContainer);
		
		addView(bodyContainer);
		
		itemAdapter = new ItemAdapter(this.context);
	}
	
	public void setImage(Bitmap image, String type, String link){
		
		//Comprobamos el tamaño de la imagen
		if(image.getWidth()>40*ResourceManager.getInstance().getWidthScreen()/100-10){
			int newWidth = 40*ResourceManager.getInstance().getWidthScreen()/100-10;
			// Scaling uses a whole-number percentage, so the ratio is approximate: a 422 px slot
			// and a 500 px width give 84, and a 300 px height becomes 252.
			int porcentaje = newWidth*100/image.getWidth();
			int newHeight = image.getHeight()*porcentaje/100;
			
			image = Util.getImageScale(image, newWidth, newHeight);
		}
		
		iconView.setImageBitmap(image);
		// The icon becomes clickable only here, so before setImage a tap on it does nothing; the
		// type and link that onClick reads come from this call.
		iconView.setOnClickListener(this);
		typeLink = type;
		iconLink = link;
	}
	
	/**
	 * Add a line of information
	 * @param data
	 * @param icon
	 * @param color Text color
	 */
	public void addData(String data, Bitmap icon, int color){
		LinearLayout bodyContainer = new LinearLayout(context);
		bodyContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		bodyContainer.setOrientation(LinearLayout.HORIZONTAL);
		
		ImageView imageView = new ImageView(context);
		imageView.setImageBitmap(icon);
		
		TextView textView = new TextView(context);
		textView.setText(data);
		textView.setTextColor(color);
		if(Util.isTablet(context))
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_tablet_small));
		
		bodyContainer.addView(imageView);
		bodyContainer.addView(textView);
		
		dataContainer.addView(bodyContainer);
	}
	
	/**
	 * Add a new View of the data box
	 * @param view
	 */
	public void addData(View view){
		dataContainer.addView(view);
	}
	
	public void addImage(Bitmap bitmap){
		// Util.getImageScale receives the full screen width and a third of the screen height as
		// the target size.
		imageList.add(Util.getImageScale(bitmap, ResourceManager.getInstance().getWidthScreen(), ResourceManager.getInstance().getHeightScreen() / 3));
	}
	
	/**
	 * This event goTo the specific interior parameter
	 */
	@Override
	public void onClick(View v) {
		if(typeLink != null){
			// compareTo returning 0 means the strings are equal; the internal type hands the link
			// to the window manager, and the external type opens it in an activity.
			if(typeLink.compareTo(BANNER_TYPE_INTERNAL) == 0){
				ResourceManager.getInstance().getWindowsManager().goToLink(iconLink);
			}else if(typeLink.compareTo(BANNER_TYPE_EXTERNAL) == 0){
				openUrl();
			}
		}
	}
	
	/**
	 * This method open the external link
	 */
	private void openUrl()
	{
		try
		{
			Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(iconLink));
			getContext().startActivity(browser);
		}
		catch (Exception e)
		{
			try
			{
				Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + iconLink));
				getContext().startActivity(browser);
			}
			catch (Exception ne)
			{
				Log.e("BeMo", "URL Error: " + ne);
			}
		}
	}
	
	/**
	 * Serves imageList to an adapter view: the count is the list size, item and id are just the
	 * position, and getView builds a new ImageView on each call without reusing convertView.
	 */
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

		public View getView(int position, View convertView, ViewGroup parent)
		{
			Bitmap image = imageList.elementAt(position);
			ImageView i = new ImageView(context);
			i.setImageBitmap(image);
			return i;
		}
	}
}
