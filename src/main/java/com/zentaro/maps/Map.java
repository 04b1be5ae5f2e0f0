package com.zentaro.maps;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.zentaro.bemo.R;
import com.zentaro.bemo.geolocation.GeolocationPoint;
import com.zentaro.bemo.utils.GeoContainer;

import java.util.List;

/**Esta clase hereda de MapActivity, por ello debe estar incluido en el manifest como actividad
 * para poder ser llamado
 * 
 * Cuando se llama por primera vez, el mapa se sitúa por defecto en Madrid
 * 
 * Se le debe pasar si queremos ver una lista de categorías o un punto en el mapa
 * en el cual aparecerá un marcador
 * */
public class Map extends MapActivity
{
				/**Si queremos ver un solo punto*/
				public static final int REQUEST_CODE_SINGLE_POINT=1;
				/**Si queremos ver una categoria*/
				public static final int REQUEST_CODE_CATEGORY=2;
				/**Solo mapa sin marcadores*/
				public static final int REQUEST_MAP_ONLY=3;
				
				public static final int RESPONSE_CODE_FAIL=-1;			
				public static final int RESPONSE_CODE_OK=1;
				/**Cerrar el mapa*/
				public static final int RESPONSE_CODE_ONLY_CLOSE=2;
				
				private MapView mapView=null;
				
				@Override
				protected void onCreate(Bundle savedInstanceState)
				{
								super.onCreate(savedInstanceState);
								requestWindowFeature(Window.FEATURE_NO_TITLE);
								setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
								setContentView(R.layout.map);
								createMap();
				}
				
				/**Crea el mapa y marcas segun los parametros especificados*/
				private void createMap()
				{
								// The map is centred on the default position before any overlay is
								// added.
								mapView = (MapView) findViewById(R.id.map_view);
								mapView.setBuiltInZoomControls(true);
								defaultPosition(mapView);
								try
								{
												List<Overlay> overlayList=mapView.getOverlays();
												MapOverlay overlay=new MapOverlay(this, this);
												Marker marker=null;
												
												// A missing requestCode reads as 0, which matches no
												// branch and shows only the map.
												if(getIntent().getIntExtra("requestCode", 0)==Map.REQUEST_CODE_CATEGORY)
												{
																Bitmap ico=(Bitmap)getIntent().getParcelableExtra("icon");
																// The icon is drawn at half its size.
																ico=Bitmap.createScaledBitmap(ico, ico.getWidth() / 2, ico.getHeight() / 2, true);
																GeoContainer container=(GeoContainer)getIntent().getSerializableExtra("com.zentaro.bemo.utils.GeoContainer");
																for(GeolocationPoint p : container.getGeoPoints())
																{
																				// Coordinates are converted to microdegrees, e.g.
																				// 40.396764 becomes 40396764.
																				Double lat=Double.valueOf(p.getLat()) * 1E6;
																				Double lon=Double.valueOf(p.getLon()) * 1E6;
																				// Each point gets a marker with the category's
																				// icon, its name and its link.
																				marker=new Marker(new org.mapsforge.core.GeoPoint(lat.intValue(), lon.intValue()), ico, p.getLink(), p.getName());
																				overlay.addMarker(marker);
																}
																overlayList.add(overlay);
																mapView.postInvalidate();
												}
												else if(getIntent().getIntExtra("requestCode", 0)==Map.REQUEST_CODE_SINGLE_POINT)
												{
																GeolocationPoint p=(GeolocationPoint)getIntent().getSerializableExtra("GeolocationPoint");
																Double lat=Double.valueOf(p.getLat()) * 1E6;
																Double lon=Double.valueOf(p.getLon()) * 1E6;
																marker=new Marker(new org.mapsforge.core.GeoPoint(lat.intValue(), lon.intValue()),
																				BitmapFactory.decodeResource(getResources(), R.drawable.marker), p.getLink(), p.getName());
																overlay.addMarker(marker);
																overlayList.add(overlay);
																mapView.postInvalidate();
												}
												else
												{
																/**Solo mapa*/
												}
												
												// The location overlay is added in every mode, after
												// any marker overlay, so it draws on top.
												MyLocationOverlay my=new MyLocationOverlay(this, mapView);
												overlayList.add(my);
												my.enableCompass();
												my.enableMyLocation();
												mapView.postInvalidate();
								}
								catch(Exception e)
								{
												
												Log.e("BeMo", "Error al cargar mapa "+e);
								}
				}
				
				/**Pone el mapa en Madrid*/
				private void defaultPosition(MapView m)
				{
								// 40.3967640 degrees times 1E6 is 40396764 microdegrees, the
								// integer form GeoPoint takes.
								Double lat = 40.3967640 * 1E6;
								Double lng = -3.7133790 * 1E6;
								GeoPoint point = new GeoPoint(lat.intValue(), lng.intValue());
								
								MapController mapController = m.getController();
								mapController.setCenter(point);
								// Zoom level 11 applies on every start, whatever the request mode.
								mapController.setZoom(11);
				}
				
				@Override
				protected boolean isRouteDisplayed()
				{
								return false;
				}
				
				@Override
				public boolean onKeyDown(int keyCode, KeyEvent event)
				{
								if(keyCode==KeyEvent.KEYCODE_BACK)
								{
												// Back reports RESPONSE_CODE_ONLY_CLOSE so the
												// caller can tell a plain close from a chosen link.
												setResult(RESPONSE_CODE_ONLY_CLOSE);
												finish();
												return true;
								}
								return super.onKeyDown(keyCode, event);
				}
				
				/**
				 * Returns the link in the "link" extra with RESPONSE_CODE_OK and closes the map.
				 */
				public void goToLink(String link)
				{
								Intent result=new Intent();
								result.putExtra("link", link);
								setResult(RESPONSE_CODE_OK, result);
								finish();
				}
}
