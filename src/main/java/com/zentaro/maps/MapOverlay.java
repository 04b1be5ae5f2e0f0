/*
 * Google Maps overlay that draws Marker icons centered on their map positions and handles taps on
 * them. Tapping a marker selects it and shows an option bubble above it with the marker's label.
 * Tapping inside that bubble passes the marker's link to Map.goToLink, and tapping elsewhere
 * selects another marker or hides the bubble. draw stores the projection and the bubble's
 * position, and onTap reads both, so taps are tested against the layout of the last draw.
 */
package com.zentaro.maps;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;
import com.zentaro.bemo.R;
import com.zentaro.bemo.utils.TextMeasure;

import java.util.Iterator;
import java.util.Vector;

public class MapOverlay extends Overlay
{
				private Vector<Marker> geopointList=null;
				/**
				 * Set only in draw; onTap uses it, so it depends on a non-shadow draw having run
				 * first.
				 */
				private Projection projection=null;
				private Activity activity=null;
				/**
				 * Stays null with the Context constructor, in which case a bubble tap opens no
				 * link.
				 */
				private Map map=null;
				/*Opcion del mapa*/
				private Bitmap mapOption=null;
				private int mapOptionX=0;
				private int mapOptionY=0;
				/**
				 * True while a marker is selected; currentMarker is then the one whose bubble is
				 * drawn.
				 */
				private boolean activeMapOption=false;
				private Marker currentMarker=null;
				
				
				public MapOverlay(Activity activity,Context context)
				{
								super();
								this.activity=activity;
								geopointList=new Vector<Marker>();
								mapOption=BitmapFactory.decodeResource(context.getResources(), R.drawable.optionmarker);
				}
				
				public MapOverlay(Activity activity, Map map)
				{
								super();
								this.activity=activity;
								geopointList=new Vector<Marker>();
								this.map=map;
								mapOption=BitmapFactory.decodeResource(map.getResources(), R.drawable.optionmarker);
				}
				
				public void addMarker(Marker point)
				{
								geopointList.add(point);
				}
				
				@Override
				public void draw(Canvas canvas, MapView mapView, boolean shadow)
				{
								// Only the non-shadow pass draws, so each frame paints the markers
								// once.
								if (!shadow)
								{
												projection = mapView.getProjection();
												Iterator<Marker> p= geopointList.iterator();
												while(p.hasNext())
												{
																Marker mark=p.next();
																Point point = toPixels(mark);
																canvas.drawBitmap(mark.getIcon(), point.x-mark.getIcon().getWidth()/2, point.y-mark.getIcon().getHeight()/2, new Paint());																
												}
												
												if(activeMapOption)
												{
																//Opcion del marcador
																Point point = toPixels(currentMarker);
																// The bubble's bottom edge sits on the marker's
																// center, e.g. a marker at (200, 300) with a 160×60
																// bubble puts it at (120, 240).
																mapOptionY=point.y-mapOption.getHeight();
																mapOptionX=point.x-mapOption.getWidth()/2;
																canvas.drawBitmap(mapOption,mapOptionX, mapOptionY, new Paint());
																Paint p2=new Paint();
																p2.setTypeface(Typeface.DEFAULT_BOLD);
																p2.setAntiAlias(true);
																p2.setColor(Color.WHITE);
																// The label is cut to fit 30 px less than the bubble
																// width and drawn on the bubble's middle line, 2 px
																// in from its left.
																canvas.drawText(TextMeasure.textForSpace(mapOption.getWidth()-30, currentMarker.getLabel(), p2), mapOptionX+2, mapOptionY+mapOption.getHeight()/2, p2);
												}
								}
				}
				
				@Override
				public boolean onTap(GeoPoint p, MapView mapView)
				{
								Point pointP = new Point();
								projection.toPixels(p, pointP);	
								boolean markerTouch=false;
								boolean touchOption=false;
								if(activeMapOption)
								{
												//Comprobamos si se pulsa el marcador de opcion
															if(pointP.x>=mapOptionX && pointP.x<=mapOptionX+mapOption.getWidth() && pointP.y>=mapOptionY && pointP.y<=mapOptionY+mapOption.getHeight())
															{
																			touchOption=true;
																			if(map!=null)
																			{
																					map.goToLink(currentMarker.getLink());																		
																			}
													}															
								}
								if(touchOption==false)
								{
												//Comprobamos si se toca algún marcador
												Iterator<Marker> iterator=geopointList.iterator();
												while(iterator.hasNext())
												{
																Marker m=iterator.next();
																Point point = toPixels(m);
															// Markers are tested in the order they were added,
															// so where icons overlap the earliest one wins.
															if(pointP.x>=point.x-m.getIcon().getWidth()/2 && pointP.x<=point.x+m.getIcon().getWidth()/2  && pointP.y>=point.y-m.getIcon().getHeight()/2 && pointP.y<=point.y+m.getIcon().getHeight()/2)
															{
																currentMarker=m;
																activeMapOption=true;
																markerTouch=true;
																break;
															}			
												}
									if(!markerTouch)
									{
													// A tap that hits neither the bubble nor any marker
													// hides the bubble.
													activeMapOption=false;
									}
									return true;									
								}
								// Every tap is reported as handled, whether or not it hit
								// anything.
								return true;
				}

				/**Pixel position of a marker on the map, as last drawn*/
				private Point toPixels(Marker marker)
				{
								// Copies the mapsforge point's microdegree coordinates into a
								// Google GeoPoint, which takes the same units.
								return projection.toPixels(new GeoPoint(marker.getGeopoint().getLatitudeE6(), marker.getGeopoint().getLongitudeE6()), new Point());
				}
}
