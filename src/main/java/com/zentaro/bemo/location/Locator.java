/*
 * Wraps the Android LocationManager for one listener. initLocator subscribes this object to
 * network and GPS updates, each fix is forwarded to the LocatorListener, and a provider being
 * switched off is forwarded as null; stopLocator unsubscribes. checkGPS asks the user to turn GPS
 * on with a dialog in the language chosen by ResourceManager, and hands the settings intent to the
 * listener. initLocator must run before stopLocator, since the manager is only obtained there.
 */
package com.zentaro.bemo.location;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.zentaro.bemo.R;
import com.zentaro.bemo.resourcemanager.ResourceManager;

public class Locator implements LocationListener{
	
	private LocatorListener 	listener 			= null;
	private Context				context				= null;
	private LocationManager 	locationManager;
	/**
	 * Dialog button labels and message, filled by configLanguage just before each dialog is built.
	 */
	private String				yes,no;
	private String				activeGpsText		= null;
	
	
	public Locator(Context context, LocatorListener listener) {
		this.context		= context;
		this.listener		= listener;
	}
	
	public void initLocator(){
		 try {	        	
	        	locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
	        	// Network fixes come at most every 20 s and only after 10 m of movement; GPS fixes
	        	// at most every 45 s, with the same distance. Both arrive at this object.
	        	locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 20000, 10, this);
	        	locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 45000, 10, this);

		} 
	        catch (Exception e) {
	        	// A failure in either request is only logged; a request made before the failure
	        	// stays registered.
	        	Log.i("BeMo","ERROR IN LOCATOR ");
		}
	}
	
	/**
	 * Stops the updates that initLocator asked for.
	 */
	public void stopLocator(){
		locationManager.removeUpdates(this);
	}
	
	public void onLocationChanged(Location location){
		listener.updateLocation(location);
	}
	public void onProviderDisabled(String provider){
		Log.i("BeMo","LOCATION PROVIDER disabled = "+provider);
		// Listeners must accept null, which here marks that a provider was switched off.
		listener.updateLocation(null);
	}
	public void onProviderEnabled(String provider){
		Log.i("BeMo","LOCATION PROVIDER enabled = "+provider);
	}
	public void onStatusChanged(String provider, int status, Bundle extras){
		Log.i("BeMo","LOCATION PROVIDER status changed = "+provider+" - "+status);
	}
	
	 public void checkGPS(){
	    	boolean gpsEnabled = false;
	    	try {
	    		// If this throws, as it does while initLocator has not yet set the manager, GPS
	    		// counts as disabled and the dialog is shown.
	    		gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	    	}catch(Exception ex) {}
	    	
	    	if (!gpsEnabled){
	    		// Reloaded each time, so the labels follow a language change made since the last
	    		// dialog.
	    		configLanguage();
	    		AlertDialog.Builder builder = new AlertDialog.Builder(context);		
	    		// Not cancelable, so the back key does not close it; only the two buttons do.
	    		builder.setMessage(this.activeGpsText)
	    		       .setCancelable(false)
	    		       .setPositiveButton(yes, new DialogInterface.OnClickListener() {
	    		           public void onClick(final DialogInterface dialog, final int id) {
	    		        	    Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	    		        	    // The intent is handed to the listener rather than started here;
	    		        	    // the dialog closes right after.
	    		        	    listener.requestStartIntent(intent);

	    		        		dialog.dismiss();
	    		       		}
	    		           })
	    		       .setNegativeButton(no, new DialogInterface.OnClickListener() {
	    		           public void onClick(DialogInterface dialog, int id) {
	    		                dialog.cancel();
	    		           }
	    		       });
	    		final AlertDialog alert = builder.create();
	    		alert.show();
	    	}
	    }
	 
	private void configLanguage(){
		// Picks labels by exact match of languageMode against "en", "de" and "fr"; any other
		// value, such as "it", falls through to Spanish.
		if(ResourceManager.getInstance().languageMode.compareTo("en") == 0){
			// INGLES
			yes 		= context.getString(R.string.si_en);
			no			= context.getString(R.string.no_en);
			activeGpsText = context.getString(R.string.active_en);
		}else if(ResourceManager.getInstance().languageMode.compareTo("de") == 0){
			//ALEMAN
			yes = context.getString(R.string.si_de);
			no	= context.getString(R.string.no_de);
			activeGpsText = context.getString(R.string.active_de);
			
		}else if(ResourceManager.getInstance().languageMode.compareTo("fr") == 0){
			// FRANCES
			yes = context.getString(R.string.si_fr);
			no  = context.getString(R.string.no_fr);
			activeGpsText = context.getString(R.string.active_fr);
		}else{
			//ESPAÑOL POR DEFECTO
			yes = context.getString(R.string.si_es);
			no  = context.getString(R.string.no_es);
			activeGpsText = context.getString(R.string.active_es);
		}
	}
}
