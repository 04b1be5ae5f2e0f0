package com.zentaro.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;

import com.zentaro.bemo.R;
import com.zentaro.bemo.resourcemanager.ResourceManager;
import com.zentaro.bemo.utils.TextMeasure;

import java.util.Vector;

import org.mapsforge.android.maps.MapView;
import org.mapsforge.android.maps.Projection;
import org.mapsforge.android.maps.overlay.Overlay;
import org.mapsforge.core.GeoPoint;

public class MapOverlayInApp extends Overlay {

	//Lista de geoposiciones con sus correspondientes iconos y links
	private Vector<Marker> geopointList = null;
	//Proyeccion usada por el mapView
	private Projection projection = null;
	//Opcion de ir al mapa emergente
	private Bitmap mapOption = null;
	private int mapOptionX=0, mapOptionY = 0;
	//Flag de opcion de ir al mapa emergente activa
	private boolean activeMapOption=false;
	//Marker actual
	private Marker currentMarker = null;
	//Contexto
	private Context context = null;
	//Marker para sabe la posicion actual
	private  Marker userMarker = null;
	
	
	/**
	 * Constructor
	 */
	public MapOverlayInApp(Context context){
		geopointList = new Vector<Marker>();
		this.context = context;
		//Creo el bitmap
		 mapOption = BitmapFactory.decodeResource(context.getResources(), 
				  R.drawable.optionmarker);
	}
	
	/**
	 * Añade un nuevo marker a la lista de posiciones geograficas
	 * @param element
	 */
	public void addMarker (Marker element){
		geopointList.add(element);
	}
	
	
	
	@Override
	public boolean onTap(GeoPoint geoPoint, MapView mapView) {
		boolean touch = false;
		Point touchPoint = new Point ();
		boolean elementFinded = false;			
		//Obtengo el punto en el mapview para ir
		projection.toPixels(geoPoint, touchPoint);

		//Obtengo la densidad de pantalla
		int dipsWidthDefaultIcon = (int) (14 * context.getResources().getDisplayMetrics().density);

		
		//Pulsacion en final del activo
		if (activeMapOption){
			// The hit test uses mapOptionX/mapOptionY stored by the last draw.
			//Pulsacion en el bitmap de informacion
			if (touchPoint.x >= mapOptionX &&  touchPoint.x <= mapOptionX+mapOption.getWidth()
				&& touchPoint.y >= mapOptionY && touchPoint.y <= mapOptionY +mapOption.getHeight()){
					//Nos vamos al nuevo mapa
					touch = true;
					// A link that already contains ".xml" is passed unchanged; any other gets
					// ".xml" appended, e.g. "plan" becomes "plan.xml".
					if (currentMarker.getLink().contains(".xml"))
						ResourceManager.getInstance().getWindowsManager().goToLink(currentMarker.getLink());
					else
						ResourceManager.getInstance().getWindowsManager().goToLink(currentMarker.getLink()+".xml");
			}
		}
		
		
		// A tap on the option bitmap skips marker selection, so the current marker stays active.
		if (!touch){
			// The first marker in insertion order whose box contains the tap wins, even if markers
			// overlap.
			for (Marker element:geopointList){
				//Pulsacion encima de bitmap de posicion
				Point markerPosition = new Point();
				projection.toPixels(element.getGeopoint(), markerPosition);
				//Si se ha pulsado en algun punto, actualizar info de mapa
				if (touchPoint.x >= markerPosition.x-element.getIcon().getWidth()/2 && touchPoint.x <= markerPosition.x+element.getIcon().getWidth()/2
					&& touchPoint.y >=markerPosition.y-element.getIcon().getHeight()/2 && touchPoint.y <= markerPosition.y+element.getIcon().getHeight()/2){
					//Guardo el punto marcado y activo la opcion
					currentMarker = element;
					// The option stays active until a tap misses every marker.
					activeMapOption = true;
					elementFinded = true;
					break;
				}	
			}
			//En caso que no haya pulsado encima de ningun elemento, desactivar opcion
			if (!elementFinded)
				this.activeMapOption = false;	
		}
		
		this.requestRedraw();
		
		
		// Always reports the tap as consumed, even when nothing was hit, so lower overlays never
		// receive it.
		return true;
	}
	

	@Override
	protected void drawOverlayBitmap(Canvas overlayCanvas, Point drawPosition, Projection projection, byte drawZoomLevel) {
		
		 // Cached here because onTap receives no projection of its own.
		 this.projection = projection;
		 //Capturo cada uno de los marcadores y los añado en esta posicion
		 for (Marker element:geopointList){
			 Point markerPosition = new Point();
			 projection.toPixels(element.getGeopoint(), markerPosition);
			 overlayCanvas.drawBitmap(element.getIcon(),markerPosition.x-element.getIcon().getWidth()/2,markerPosition.y-element.getIcon().getHeight()/2, new Paint());
		}
		 
		 //Comprobacion de que la opcion esta activa
		 if (activeMapOption){
			 Point currentMarkerPosition = new Point();
			 projection.toPixels(currentMarker.getGeopoint(), currentMarkerPosition);
			 //Dibujo el marker de la opcion 
			 mapOptionY = currentMarkerPosition.y-mapOption.getHeight();
			 mapOptionX = currentMarkerPosition.x-mapOption.getWidth()/2;
			 overlayCanvas.drawBitmap(mapOption,mapOptionX,mapOptionY, new Paint());
			 //Definir paint
			 Paint paint = new Paint();
			 paint.setTypeface(Typeface.DEFAULT_BOLD);
			 paint.setColor(Color.WHITE);
			 // Text is fitted to the bitmap width minus 30 pixels and starts 2 pixels in, on the
			 // vertical middle line.
			 overlayCanvas.drawText(TextMeasure.textForSpace(mapOption.getWidth()-30, currentMarker.getLabel(), paint),mapOptionX+2,mapOptionY+mapOption.getHeight()/2, paint);
		 }
		 
		 //Marker de posicion actual
		 if (userMarker != null){
			 Point currentMarkerPosition = new Point();
			 projection.toPixels(userMarker.getGeopoint(), currentMarkerPosition);
			 overlayCanvas.drawBitmap(userMarker.getIcon(), currentMarkerPosition.x-userMarker.getIcon().getWidth()/2, currentMarkerPosition.y-userMarker.getIcon().getHeight()/2, new Paint());
		 }
	}


	/**
	 * Establece una nueva posicion de usuario con respecto al mapa
	 * @param userMarker
	 */
	public void setUserMarker(Marker userMarker) {
		this.userMarker = userMarker;
	}
}
