/*
 * Mapsforge map view that paints a translucent black bar across the top of the screen, with a
 * localized label on the left and a user button bitmap on the right, and turns taps on that bar
 * into actions. onDraw sizes the bar from the screen density and stores that size in textSize,
 * which onTouchEvent then uses for its hit test. The left part of the bar opens the distance list
 * through the ResourceManager window manager, and the right part asks the listener to recenter.
 */
package com.zentaro.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;

import com.zentaro.bemo.R;
import com.zentaro.bemo.resourcemanager.ResourceManager;

import org.mapsforge.android.maps.MapView;

public class ExtendedMapView extends MapView
{
				private String showList=null;
				private Bitmap userButton=null;
				private ExtendedMapViewListener listener=null;
				/**
				 * Stays 0 until the first onDraw, so until then the bar test in onTouchEvent
				 * matches only touches at a y of 0 or less.
				 */
				private int textSize=0;
				
				
				public ExtendedMapView(Context context,ExtendedMapViewListener listener)
				{
								super(context);
								this.listener=listener;
								configLanguage();
								userButton=BitmapFactory.decodeResource(context.getResources(), R.drawable.userbutton);
				}
				
				@Override
				protected void onDraw(Canvas canvas)
				{
								super.onDraw(canvas);
								Paint p=new Paint();
								Paint p2=new Paint();
								p.setColor(Color.BLACK);
								p.setAlpha(0x80);
								p.setStyle(Style.FILL);
								p2.setColor(Color.WHITE);
								p2.setAntiAlias(true);
								 DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
								 // E.g. at density 2.0 this gives 28 px text, an 84 px bar, and a
								 // text baseline at 42 + 14 = 56 px.
								 textSize=(int) (14 * metrics.density);
								 p2.setTextSize(textSize);
								canvas.drawRect(0, 0, ResourceManager.getInstance().getWidthScreen(), textSize*3, p);
								canvas.drawText(showList, 2, (textSize*3)/2+textSize/2, p2);
								// The button is centered on the bar's middle row and starts two
								// button widths in from the right edge.
								canvas.drawBitmap(userButton, ResourceManager.getInstance().getWidthScreen()-userButton.getWidth()*2,(textSize*3)/2-userButton.getHeight()/2, new Paint());
				}
				
				@Override
				public boolean onTouchEvent(MotionEvent event)
				{
								try
								{
												// The bar is split at three quarters of the screen
												// width: the left part opens the distance list, the
												// right part recentres on the user, once a tap, as
												// the finger goes down.
												if(event.getAction()==MotionEvent.ACTION_DOWN && event.getY()<=textSize*3 && event.getX()<ResourceManager.getInstance().getWidthScreen()/2+ResourceManager.getInstance().getWidthScreen()/4)
												{
																ResourceManager.getInstance().getWindowsManager().goToLink("command:distancelist.xml");
																// Taps on the bar are still passed to MapView after
																// their action, so the map handles them too.
																return super.onTouchEvent(event);																
												}
												if(event.getAction()==MotionEvent.ACTION_DOWN && event.getY()<=textSize*3 && event.getX()>=ResourceManager.getInstance().getWidthScreen()/2+ResourceManager.getInstance().getWidthScreen()/4)
												{
																listener.centerMapInUserPosition();
																return super.onTouchEvent(event);
												}
												return super.onTouchEvent(event);
								}
								catch(Exception e)
								{
												Log.e("BeMo", "ERROR IN TOUCH"+e+" - "+event.getPointerCount());
								}
								// After an exception the event is reported as handled.
								return true;
								
				}
				
				private void configLanguage()
				{
								// Any language other than en, de or fr falls back to the Spanish
								// label.
								if(ResourceManager.getInstance().languageMode.compareTo("en")==0)
								{
												showList=getContext().getString(R.string.showlist_en);
								}
								else if(ResourceManager.getInstance().languageMode.compareTo("de")==0)
								{
												showList=getContext().getString(R.string.showlist_de);
								}
								else if(ResourceManager.getInstance().languageMode.compareTo("fr")==0)
								{
												showList=getContext().getString(R.string.showlist_fr);
								}
								else
								{
												showList=getContext().getString(R.string.showlist_es);
								}
				}
				
}
