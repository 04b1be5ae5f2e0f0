/*
 * A screen-sized vertical panel for the app's windows, with a title bar on top and a ScrollView
 * below whose only child is a vertical container that callers fill through addComponent or
 * addEditableList. Which constructor is used picks the title bar: a search field, an icon with a
 * config button, an editable title with an edit/accept toggle, a map title with a filter button,
 * or a plain title with a back button. Navigation actions go to the shared windows manager from
 * ResourceManager. The slide methods record a state that onAnimationEnd reads to hide the window
 * or have it removed, and typed search text rebuilds the scroll content as grouped result lists.
 */
package com.zentaro.bemo.gui.container;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zentaro.bemo.R;
import com.zentaro.bemo.geolocation.Category;
import com.zentaro.bemo.gui.components.JList;
import com.zentaro.bemo.gui.components.JSimpleAudioControl;
import com.zentaro.bemo.gui.components.items.CalendarGroup;
import com.zentaro.bemo.gui.util.Util;
import com.zentaro.bemo.resourcemanager.ResourceManager;
import com.zentaro.bemo.search.SearchItem;

import java.util.Vector;

import org.mapsforge.android.maps.MapView;

public class Windows extends LinearLayout implements View.OnClickListener, TextWatcher{
	
	/**
	 * Animation end states read by onAnimationEnd: STATE_IN does nothing, STATE_OUT hides the
	 * window, and STATE_OUT_AND_REMOVE hides it and asks the manager to remove it.
	 */
	private final int STATE_IN = 0;
	private final int STATE_OUT = 1;
	private final int STATE_OUT_AND_REMOVE = 2;


	private Context context = null;
	
	/**
	 * Vertical layout placed as the scroll's child by every init variant. A search result,
	 * setListMode or setMapMode replaces or removes the scroll, and after that what was added here
	 * is no longer on screen.
	 */
	private LinearLayout 				windowsContainer = null;
	private ScrollView 					scroll = null;
	
	
	private String 						name = null;
	
	/**
	 * Shown by the text-title variants until setTitle changes it.
	 */
	private String 						title = "Inicio";
	private TextView					windowsTitle = null;
	private ImageView					windowsTitleImage = null;
	private LinearLayout				windowsTitleContainer = null;
	private Bitmap 						image = null;
	
	/**
	 * Written by each slide method just after its animation starts, and read back when the
	 * animation ends.
	 */
	private int 						state = STATE_IN;
	
	/**
	 * Type codes stored by setType; only DYNAMIC_TYPE and DYNAMIC_RSS_TYPE change the view, by
	 * adding a refresh button.
	 */
	public static final int				STATIC_TYPE = 0;
	public static final int				DYNAMIC_TYPE=1;
	public static final int				DYNAMIC_RSS_TYPE=2;
	public static final int				PASSWORD_TYPE=3;
	public static final int				ERROR_TYPE=404;
	private int							type = STATIC_TYPE;
	
	private boolean						shared = false;
	private String						urlToShared = null;
	
	/**
	 * List toggled between edit and normal mode by the title bar's edit and accept buttons; it
	 * stays null until addEditableList is called.
	 */
	private JList                      	editableList = null;
	private boolean                    	editable = false;
	private ImageButton	               	editButton = null;
	private Button						okButton = null;
	
	/**
	 * Coordinates are kept as the strings passed to setGeolocation, and geoPoint records that they
	 * were set.
	 */
	private String						lat = null;
	private String						lon = null;
	private boolean						geoPoint = false;
	
	private EditText					search = null;
	
	/**
	 * Created in every constructor, so the audio methods below never iterate a null vector.
	 */
	private Vector<JSimpleAudioControl> audioControls = null;
	/**
	 * Stops each registered control in the order it was added.
	 */
	public void stopAudioControls(){
		for(JSimpleAudioControl iter : audioControls){
			iter.stop();
		}
	}
	public void addAudioControl(JSimpleAudioControl audio){
		audioControls.add(audio);
	}
	/**
	 * Calls destroy on each control but leaves them in the vector, so a later stop or destroy
	 * reaches them again.
	 */
	public void destroyAudioControls(){
		for(JSimpleAudioControl iter : audioControls){
			iter.destroy();
		}
	}
	
	/**
	 * Assigned only in initComponent, so addRefreshButton can only add to windows built by the
	 * four-argument constructor with neither editable nor map set.
	 */
	private FrameLayout frameWindowsTitleContainer = null;
	
	
	//Strings
	private String backString = null;
	private String aceptarString = null;
	
	/**
	 * Builds a window whose title bar is a search field; text typed there drives afterTextChanged.
	 */
	public Windows(Context pContext, String pName){
		super(pContext);
		
		// configLanguage uses getContext(), which super has already set, so calling it before the
		// context field is assigned works.
		configLanguage();
		context = pContext;
		name = pName;
		
		audioControls = new Vector<JSimpleAudioControl>();
		
		windowsContainer = new LinearLayout(pContext);
		scroll = new ScrollView(pContext);
		scroll.setBackgroundColor(Color.WHITE);
		windowsContainer.setOrientation(LinearLayout.VERTICAL);
		this.setOrientation(LinearLayout.VERTICAL);
		// Full-height params that initComponentForSearch later replaces with WRAP_CONTENT; the
		// scroll gets an explicit height instead.
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, ResourceManager.getInstance().getHeightScreen()));
		
		initComponentForSearch();
	}
	
	/**
	 * Builds a window whose title bar shows the given icon plus a config button.
	 */
	public Windows(Context pContext, String pName, Bitmap icon){
		super(pContext);
		
		configLanguage();
		context = pContext;
		name = pName;
		image = icon;
		
		audioControls = new Vector<JSimpleAudioControl>();
		
		windowsContainer = new LinearLayout(pContext);
		scroll = new ScrollView(pContext);
		scroll.setBackgroundColor(Color.WHITE);
		windowsContainer.setOrientation(LinearLayout.VERTICAL);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, ResourceManager.getInstance().getHeightScreen()));
		
		initComponentForTitleImage();
	}
	
	/**
	 * Editable takes precedence: when isEditable is true, isMap is ignored.
	 */
	public Windows(Context pContext, String pName, boolean isEditable, boolean isMap) {
		super(pContext);
		
		configLanguage();
		editable = isEditable;
		context = pContext;
		name = pName;
		
		audioControls = new Vector<JSimpleAudioControl>();
		
		windowsContainer = new LinearLayout(pContext);
		scroll = new ScrollView(pContext);
		
		windowsContainer.setOrientation(LinearLayout.VERTICAL);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, ResourceManager.getInstance().getHeightScreen()));
		
		if(editable)
		{
			scroll.setBackgroundColor(Color.WHITE);
			initComponentEditable();
		}else{
			if(isMap){
				// The map variant gets the bgrigel drawable behind the scroll instead of the plain
				// white used by the other branches.
				scroll.setBackgroundDrawable(pContext.getResources().getDrawable(R.drawable.bgrigel));
				initComponentForMap();
			}else{
				scroll.setBackgroundColor(Color.WHITE);
				initComponent();
			}
		}
	}
	public void setScrollBackGround(){
		scroll.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bgrigel));
	}
	
	//Initialize the components of the windows
	private void initComponent(){
		windowsTitle = new TextView(context);
		// Replaces the full-screen height set by the constructor; the height of the scroll is set
		// on its own below.
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		windowsTitle.setText(title);
		windowsTitle.setTextColor(Color.WHITE);
		
		// Tablets size the title from a pixel dimension resource and keep it to one line with
		// marquee truncation; phones use a fixed 18 in scaled-pixel units.
		if(Util.isTablet(context)){
			windowsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_tablet_medium));
			windowsTitle.setSingleLine();
			windowsTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		}else{
			windowsTitle.setTextSize(18.0f);
		}
		
		windowsTitle.setCursorVisible(false);
		windowsTitle.setGravity(Gravity.CENTER);
		windowsTitle.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.toolbar));
		windowsTitle.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		// titleSizeY is static and shared, so this write affects every window that reads it later.
		// Scroll height is the screen height minus toolbar and title, e.g. 800 - (60 + 60) = 680
		// when toolBarSize is 60.
		ResourceManager.titleSizeY = ResourceManager.toolBarSize;
		scroll.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, ResourceManager.getInstance().getHeightScreen() -
				(
				ResourceManager.toolBarSize + ResourceManager.titleSizeY)
				)
				);
		scroll.addView(windowsContainer);
		
		// A FrameLayout stacks its children, so the centered full-width title and the back button
		// overlay each other, with the button at the left.
		frameWindowsTitleContainer = new FrameLayout(context);
		frameWindowsTitleContainer.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		frameWindowsTitleContainer.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.toolbar));
		
		Button back = new Button(context);
		back.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.back));
		back.setText(backString);
		back.setTextColor(Color.WHITE);
		back.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		back.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Handled by this class's onClick, which asks the manager to go back.
		back.setOnClickListener(this);
		LinearLayout linear = new LinearLayout(context);
		// Moves the back button 10 pixels down inside the title bar.
		linear.setPadding(0, 10, 0, 0);
		linear.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		linear.setGravity(Gravity.CENTER_HORIZONTAL);
		linear.addView(back);
		frameWindowsTitleContainer.addView(windowsTitle);
		frameWindowsTitleContainer.addView(linear);
		this.addView(frameWindowsTitleContainer);
		
		this.addView(scroll);
	}
	
	private void initComponentForMap(){
		windowsTitle = new TextView(context);
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		windowsTitle.setText(title);
		windowsTitle.setTextColor(Color.WHITE);
		if(Util.isTablet(context)){
			windowsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_tablet_medium));
		}else{
			windowsTitle.setTextSize(18.0f);
		}
		windowsTitle.setCursorVisible(false);
		windowsTitle.setGravity(Gravity.CENTER);
		windowsTitle.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.toolbar));
		windowsTitle.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		ResourceManager.titleSizeY = ResourceManager.toolBarSize;
		scroll.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, ResourceManager.getInstance().getHeightScreen() -
				(
				ResourceManager.toolBarSize + ResourceManager.titleSizeY)
				)
				);
		scroll.addView(windowsContainer);
		
		// Held in a local and not in frameWindowsTitleContainer, so setType never adds a refresh
		// button to a map window.
		FrameLayout windowsTitleContainer = new FrameLayout(context);
		windowsTitleContainer.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		windowsTitleContainer.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.toolbar));
		
		Button back = new Button(context);
		back.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.back));
		back.setText(backString);
		back.setTextColor(Color.WHITE);
		back.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		back.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		back.setOnClickListener(this);
		
		// The map title has this filter icon where other variants show a back button.
		ImageView filterButton = new ImageView(context);
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.filter);
		filterButton.setImageBitmap(bitmap);
		// A large left padding pushes the icon toward the right edge: for a 480-pixel-wide screen,
		// 480 / 1.2 = 400 pixels. Top padding is a fifth of the bitmap height.
		filterButton.setPadding((int)(ResourceManager.getInstance().getWidthScreen()/1.2), bitmap.getHeight()/5, 0, 0);
		filterButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		filterButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Navigation through a command link handled by the windows manager.
				ResourceManager.getInstance().getWindowsManager().goToLink("command:configmap.xml");
			}
		});
		
		LinearLayout linear = new LinearLayout(context);
		linear.setPadding(0, 10, 0, 0);
		linear.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		linear.setGravity(Gravity.CENTER_HORIZONTAL);
		linear.addView(filterButton);
		windowsTitleContainer.addView(windowsTitle);
		windowsTitleContainer.addView(linear);
		this.addView(windowsTitleContainer);
		
		this.addView(scroll);
	}
	
	private void initComponentEditable(){
		//Almacen de el boton EDITAR - ACEPTAR
		windowsTitleContainer = new LinearLayout(context);
		// Horizontal bar that holds the title and whichever of the edit or accept buttons is
		// active.
		windowsTitleContainer.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		windowsTitleContainer.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.toolbar));
		windowsTitleContainer.setGravity(Gravity.CENTER);
		windowsTitleContainer.setOrientation(HORIZONTAL);
		
		//Informacion de la Ventana
		scroll.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 
				ResourceManager.getInstance().getHeightScreen() -
				(ResourceManager.toolBarSize + ResourceManager.titleSizeY)));
		// This variant does not set titleSizeY; the scroll height above uses the value the last
		// window to write it left there.
		scroll.addView(windowsContainer);
		
		// Both buttons are created up front, and only one is in the bar at a time; changeToEdition
		// and changeToNoEdition swap them.
		editButton = new ImageButton(context);
		editButton.setImageDrawable(context.getResources().getDrawable(R.drawable.editable));
		editButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeToEdition();
			}
		});
		
		okButton = new Button(context);
		okButton.setText(aceptarString);
		okButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeToNoEdition();
			}
		});
		
		windowsTitle = new TextView(context);
		windowsTitle.setText(title);
		windowsTitle.setTextColor(Color.WHITE);
		windowsTitle.setTextSize(18.0f);
		windowsTitle.setCursorVisible(false);
		windowsTitle.setGravity(Gravity.CENTER);
		// Gives the title two thirds of the screen width with integer division, e.g. 480 - 480/3 =
		// 320, leaving the rest for the button.
		windowsTitle.setLayoutParams(new LayoutParams(ResourceManager.getInstance().getWidthScreen() - ResourceManager.getInstance().getWidthScreen()/3, LayoutParams.WRAP_CONTENT));
		
		
		windowsTitleContainer.addView(windowsTitle);
		windowsTitleContainer.addView(editButton);
		
		this.addView(windowsTitleContainer);
		this.addView(scroll);
	}
	
	private void initComponentForTitleImage(){
		// Decoded here both to show it and to use its pixel size for the padding of the title icon
		// and the config button.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.config);
		FrameLayout windowsTitleContainer = new FrameLayout(context);
		windowsTitleContainer.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		windowsTitleContainer.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.toolbar));
		windowsTitleImage = new ImageView(context);
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		windowsTitleImage.setImageBitmap(image);
		windowsTitleImage.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// Offsets the window icon by a fifth of the config bitmap's height.
		windowsTitleImage.setPadding(0, bitmap.getHeight()/5, 0, 0);
        
		ResourceManager.titleSizeY = ResourceManager.toolBarSize;
		scroll.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, ResourceManager.getInstance().getHeightScreen() -
				(
				ResourceManager.toolBarSize + ResourceManager.titleSizeY)
				)
				);
		scroll.addView(windowsContainer);
		
		ImageView config = new ImageView(context);
		config.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		config.setImageBitmap(bitmap);
		config.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ResourceManager.getInstance().getWindowsManager().goToLink("command:config.xml");
			}
		});
		// Places the config icon near the right edge: width minus one and a half icon widths, e.g.
		// 480 - 64 * 1.5 = 384 pixels of left padding, with top padding a third of its height.
		config.setPadding((int)(ResourceManager.getInstance().getWidthScreen() - bitmap.getWidth()*1.5), bitmap.getHeight()/3, 0, 0);
		windowsTitleContainer.addView(windowsTitleImage);
		windowsTitleContainer.addView(config);
		this.addView(windowsTitleContainer);
		this.addView(scroll);
	}
	
	/**
	 * The search bar replaces the title, so windowsTitle stays null and setTitle has no effect on
	 * these windows.
	 */
	private void initComponentForSearch(){
		windowsTitleContainer = new LinearLayout(context);
		windowsTitleContainer.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		windowsTitleContainer.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.searchbar));
		windowsTitleContainer.setGravity(Gravity.CENTER);
		
		search = new EditText(context);
		search.setTextColor(Color.BLACK);
		// Registers this window as the watcher, so every edit ends in afterTextChanged.
		search.addTextChangedListener(this);
		// Field width is the screen width less 10 pixels, leaving a small margin inside the
		// centered bar.
		search.setLayoutParams(new LayoutParams(ResourceManager.getInstance().getWidthScreen() - 10, LayoutParams.WRAP_CONTENT));
		search.setMaxLines(1);
		search.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.roundrect));
		search.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.searchibutton), null, null, null);
		search.setPadding(5, 5, 5, 5);
		
		windowsTitleImage = new ImageView(context);
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		windowsTitleImage.setImageBitmap(image);
		windowsTitleImage.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		ResourceManager.titleSizeY = ResourceManager.toolBarSize;
		scroll.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, ResourceManager.getInstance().getHeightScreen() -
				(
				ResourceManager.toolBarSize + ResourceManager.titleSizeY)
				)
				);
		scroll.addView(windowsContainer);
		
		windowsTitleContainer.addView(search);
		
		addView(windowsTitleContainer);
		addView(scroll);
	}
	
	/**
	 * Called by the edit button: swaps in the accept button and puts any list added with
	 * addEditableList into edit mode.
	 */
	private void changeToEdition(){
		windowsTitleContainer.removeView(editButton);
		windowsTitleContainer.addView(okButton);
		
		if(editableList != null)
		{
			editableList.editListMode();
		}
	}
	
	/**
	 * Called by the accept button: restores the edit button and returns the list to normal mode.
	 */
	private void changeToNoEdition(){
		windowsTitleContainer.removeView(okButton);
		windowsTitleContainer.addView(editButton);
		
		if(editableList != null)
		{
			editableList.normalListMode();
		}
	}
	
	/**
	 * Only applies when a title TextView exists; otherwise the stored title, and so getTitle,
	 * keeps its previous value.
	 */
	public void setTitle(String pTitle){
		if(windowsTitle != null){
			title = pTitle;
			windowsTitle.setText(pTitle);
		}
	}
	
	/**
	 * Marks the window as geolocated; callers can check isGeoPoint before reading getLat and
	 * getLon.
	 */
	public void setGeolocation(String pLat, String pLon){
		geoPoint = true;
		lat = pLat;
		lon = pLon;
	}
	
	public void addComponent(View v)
	{
		windowsContainer.addView(v);
	}
	
	/**
	 * Swaps the scroll for the given view while keeping the title bar; the view is added last,
	 * below the title.
	 */
	public void setListMode(View v){
		this.removeView(scroll);
		this.addView(v);
	}
	
	/**
	 * Same swap as setListMode, with a map view in place of the scroll.
	 */
	public void setMapMode(MapView map){
		this.removeView(scroll);
		this.addView(map);
	}
	
	/**
	 * Keeps a reference so the edit and accept buttons can switch this list's mode, and adds it to
	 * the scroll content.
	 */
	public void addEditableList(JList list){
		editableList = list;
		windowsContainer.addView(list);
	}
	
	public String getName(){
		return name;
	}
	
	public int getType(){
		return type;
	}
	
	/**
	 * Stores the type first, then adds a refresh button only for the two dynamic types.
	 */
	public void setType(int _type){
		type = _type;
		if(type == DYNAMIC_TYPE || type == DYNAMIC_RSS_TYPE)
			addRefreshButton();
	}
	
	/**
	 * Overlays a refresh icon on the plain title frame, padded toward the right edge like the
	 * config button; windows without that frame get nothing.
	 */
	private void addRefreshButton(){
		if(frameWindowsTitleContainer != null){
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.updatebutton);
			ImageView refresh = new ImageView(context);
			refresh.setImageDrawable(context.getResources().getDrawable(R.drawable.updatebutton));
	        refresh.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	        refresh.setPadding((int)(ResourceManager.getInstance().getWidthScreen() - bitmap.getWidth()*1.5), bitmap.getHeight()/3, 0, 0);
	        refresh.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Goes back first, then asks the manager to refresh the page by this window's
					// name.
					ResourceManager.getInstance().getWindowsManager().back();
					ResourceManager.getInstance().getWindowsManager().requestRefreshPage(name);
				}
			});
	        
	        frameWindowsTitleContainer.addView(refresh);
		}
	}
	
	public String getTitle(){
		return title;
	}
	
	/**
	 * Entry from the right: the view starts one own width to the right and slides to its place in
	 * 400 ms. It is made visible first, because an earlier slide-out left it invisible.
	 */
	public void slideIn(){
		setVisibility(VISIBLE);
		TranslateAnimation anim=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		anim.setDuration(400);
		startAnimation(anim);
		
		state = STATE_IN;
	}
	
	/**
	 * Exit to the left over 400 ms; STATE_OUT makes the window invisible when the animation ends.
	 */
	public void slideOut(){
		TranslateAnimation anim=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
							Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		anim.setDuration(400);
		startAnimation(anim);
		
		state = STATE_OUT;
	}
	
	/**
	 * Entry from the left, the reverse direction of slideIn.
	 */
	public void slideInBack(){
		setVisibility(VISIBLE);
		TranslateAnimation anim=new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		anim.setDuration(400);
		startAnimation(anim);
		
		state = STATE_IN;
	}
	
	/**
	 * Exit to the right; STATE_OUT_AND_REMOVE makes onAnimationEnd hide the window and have it
	 * removed.
	 */
	public void slideOutBack(){
		TranslateAnimation anim=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
							Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		anim.setDuration(400);
		startAnimation(anim);
		
		state = STATE_OUT_AND_REMOVE;
	}
	
	/**
	 * The same motion as slideOutBack, but it only hides the window when the animation ends.
	 */
	public void slideOutBackNoRemove(){
		TranslateAnimation anim=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
							Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		anim.setDuration(400);
		startAnimation(anim);
		
		state = STATE_OUT;
	}
	
	/**
	 * A TranslateAnimation does not move the view itself, so when it ends the view is drawn at its
	 * own place again; setting INVISIBLE stops a slid-out window from reappearing. STATE_IN needs
	 * no action.
	 */
	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		if(state == STATE_OUT){
			this.setVisibility(INVISIBLE);
		}
		else if(state == STATE_OUT_AND_REMOVE){
			this.setVisibility(INVISIBLE);
			// The manager is asked to remove this window before its children are cleared. After
			// this the window cannot be shown again, because the scroll and title views are gone.
			// Both run after the manager has drawn its children, as this is called while it draws.
			post(new Runnable() {
				@Override
				public void run() {
					ResourceManager.getInstance().getWindowsManager().requestRemoveWindows(Windows.this);
					Windows.this.removeAllViews();
				}
			});
		}
	}

	/**
	 * Registered only on the back buttons; the other buttons use their own anonymous listeners.
	 */
	@Override
	public void onClick(View arg0) {
		ResourceManager.getInstance().getWindowsManager().back();
	}
	
	/**
	 * Shortens the scroll by 25 more pixels and sizes the window to screen height minus the
	 * toolbar, e.g. with 800 and 60: scroll 800 - 120 - 25 = 655, window 740.
	 */
	public void activeGalleryControl(){
		scroll.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 
				ResourceManager.getInstance().getHeightScreen() - (ResourceManager.toolBarSize + ResourceManager.titleSizeY) - 25));
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 
				ResourceManager.getInstance().getHeightScreen() - ResourceManager.toolBarSize));
	}
	
	public boolean isShared() {
		return shared;
	}
	public void setShared(boolean shared) {
		this.shared = shared;
	}
	public String getLat() {
		return lat;
	}
	
	public String getLon() {
		return lon;
	}
	
	public boolean isGeoPoint() {
		return geoPoint;
	}
	
	public String getUrlToShared() {
		return urlToShared;
	}
	public void setUrlToShared(String urlToShared) {
		this.urlToShared = urlToShared;
	}
	
	/**
	 * Searches only once the text has at least two characters; shorter text leaves the current
	 * content in place. Results are grouped under each category whose id equals the item's
	 * category, in category order, then items with category "-1" go under "Otros". Items matching
	 * neither are not shown, and any exception is logged, leaving the previous content.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		String key = s.toString();
		try{
			if (key.length() >= 2) {
				
				Vector<SearchItem> result = ResourceManager.getInstance().searchEngine
						.search(key);
				LinearLayout container = new LinearLayout(context);
				container.setOrientation(LinearLayout.VERTICAL);
				container.setLayoutParams(new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				Vector<Category> categories = ResourceManager.getInstance().geo
						.getCategories();
				// Flag meaning the current category matched at least one result, so empty
				// categories add no group.
				boolean firstGroup = false;
                JList list = null;
				for (Category category : categories) {
					firstGroup = false;
					// A fresh list for each category; each inner pass scans the full result
					// vector, so the work is categories times results.
					list = new JList(context);
					for (SearchItem iter : result) {
						if(iter.getCategory().compareTo(category.getId()) == 0)
						{
							if(!firstGroup)
							{
								firstGroup = true;
							}
							list.addItem(null, iter
									.getLink(), iter.getName(), null, null);
						}
					}
                    if(firstGroup){
						CalendarGroup group = new CalendarGroup(context,
								category.getName());
						group.addView(list);
						container.addView(group);
					}
				}
                // Reset before the pass that collects uncategorized items marked with "-1".
                firstGroup = false;
				list = new JList(context);
				for (SearchItem iter : result) {
					if(iter.getCategory().compareTo("-1") == 0)
					{
						if(!firstGroup)
						{
							firstGroup = true;
						}
						list.addItem(null, iter.getLink(),
								iter.getName(), null, null);
					}
				}
                if(firstGroup){
					CalendarGroup group = new CalendarGroup(context,
							"Otros");
					group.addView(list);
					container.addView(group);
				}

				// The scroll is emptied before the new container is added, because a ScrollView
				// holds only one direct child; an error before this leaves the old results.
				scroll.removeAllViews();
				scroll.addView(container);
			}
		}catch(Exception e){Log.e("BeMo","Error in search "+e);}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	/**
	 * Picks the back and accept labels for English, German or French; any other languageMode value
	 * falls back to the Spanish strings.
	 */
	private void configLanguage(){
		if(ResourceManager.getInstance().languageMode.compareTo("en") == 0){
			backString = getContext().getString(R.string.back_en);
			aceptarString = getContext().getString(R.string.aceptar_en);
		}else if(ResourceManager.getInstance().languageMode.compareTo("de") == 0){
			backString = getContext().getString(R.string.back_de);
			aceptarString = getContext().getString(R.string.aceptar_de);
		}else if(ResourceManager.getInstance().languageMode.compareTo("fr") == 0){
			backString = getContext().getString(R.string.back_fr);
			aceptarString = getContext().getString(R.string.aceptar_fr);
		}else{
			backString = getContext().getString(R.string.back_es);
			aceptarString = getContext().getString(R.string.aceptar_es);
		}
	}
	
}
