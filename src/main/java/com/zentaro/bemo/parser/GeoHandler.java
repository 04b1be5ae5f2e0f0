/*
 * SAX handler that builds one Geo of categories and their points from XML, keeping names only in
 * the configured language. startElement creates the Geo, Category and GeolocationPoint objects, or
 * notes in currentTag which leaf tag is open. characters stores the text for that tag and resets
 * currentTag. endElement attaches finished points to their category and categories to the Geo. A
 * <category> must sit inside <geo> and an <item> inside a <category>, since the end handlers use
 * those objects.
 */
package com.zentaro.bemo.parser;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.zentaro.bemo.R;
import com.zentaro.bemo.geolocation.Category;
import com.zentaro.bemo.geolocation.Geo;
import com.zentaro.bemo.geolocation.GeolocationPoint;
import com.zentaro.bemo.gui.util.Base64Decoder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GeoHandler extends DefaultHandler{
	
	private Geo					geo							= null;
	private Category			category					= null;
	private GeolocationPoint		 geolocationPoint			= null;
	private String 				language					= null;
	
	private final int			NULL						= -1;
	private final int			CATEGORY					= 0;
	private final int			ID							= 1;
	private final int			NAME						= 2;
	private final int			IDIOMA						= 3;
	private final int			CODIGO						= 4;
	private final int			TEXTO						= 5;
	private final int			ICO							= 6;
	private final int			ITEMS						= 7;
	private final int			ITEM						= 8;
	private final int			LINK						= 9;
	private final int			LON							= 10;	
	private final int			LAT							= 11;
	
	/**
	 * Set once the category has its name; later matching texts in that category name the current
	 * point instead.
	 */
	private boolean				categoryNameDone			= false;
	/**
	 * Set by a <codigo> equal to language, so that only the next <texto> is kept.
	 */
	private boolean				captureText					= false;
	private int					currentTag					= NULL;
	private Context				context						= null;
	/**
	 * Base64 icon text, gathered over several characters calls until </ico>.
	 */
	private String				icon						= "";

	
	public GeoHandler(Context context,String language) {
		super();		
		this.language	= language;
		this.context	= context;
	}
	
	public Geo getGeo(){
		return geo;
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// One call may carry only part of an element's text. Every tag except ico keeps just the
		// first part, since currentTag is reset after it.
		String s = new String(ch, start, length);

		//character data appears between tags         
		if(currentTag == ID){
			if(category != null)
				category.setId(s);
			currentTag = NULL;
		}
		else if(currentTag == CODIGO){
			if(s.compareTo(language) == 0)
				captureText = true;
			currentTag = NULL;
		}
		else if(currentTag == TEXTO){
			// Example with language es: codigo es followed by texto A names the category; a later
			// codigo es followed by texto B names the point. A codigo en leaves captureText unset,
			// so its texto is dropped.
			if(captureText == true && categoryNameDone == true){
				if(geolocationPoint != null)
				geolocationPoint.setName(s);
				captureText = false;
			}
			else if(captureText == true && category != null){
				category.setName(s);
				categoryNameDone = true;
				captureText = false;
			}
			currentTag = NULL;
		}
		else if(currentTag == ICO){
			icon = icon + s;
		}
		else if(currentTag ==LINK){
			if(geolocationPoint != null)
				geolocationPoint.setLink(s);
			currentTag = NULL;
		}
		else if(currentTag ==LON){
			if(geolocationPoint != null)
				try{
					// A value that is not a number drops the whole point, so </item> adds nothing
					// and the point's later fields are ignored.
					geolocationPoint.setLon(Double.valueOf(s));
				}catch(Exception e){
					geolocationPoint = null;
					Log.e("BeMo", "ERROR<lon>"+s+":"+s.length());
				}
			currentTag = NULL;
		}else if(currentTag ==LAT){
			if(geolocationPoint != null)
				try{
					geolocationPoint.setLat(Double.valueOf(s));
				}catch(Exception e){
					geolocationPoint = null;
					Log.e("BeMo", "ERROR<lat>"+s+":"+s.length());
				}
			currentTag = NULL;
		}
		super.characters(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name)throws SAXException {

		if(localName.compareTo("category") == 0){
			geo.addCategory(category);
			currentTag = NULL;
		}
		else if(localName.compareTo("item") == 0){	
			if(geolocationPoint != null)
				category.addGeoPoint(geolocationPoint);
			currentTag = NULL;
		}
		else if(localName.compareTo("ico") == 0){
			try{
				// On any decoding error the icon falls back to the bundled marker drawable. The
				// buffer is emptied either way for the next category.
				byte[] icono = Base64Decoder.decode(icon);
				category.setIco(BitmapFactory.decodeByteArray(icono, 0, icono.length));
			}	
			catch(Exception e){
				Log.e("BeMo","Error parsing image: "+e);
				category.setIco(BitmapFactory.decodeResource(context.getResources(), R.drawable.marker));
				
			}
			icon = "";
			currentTag = NULL;
		}
		super.endElement(uri, localName, name);
	}

	@Override
	public void startElement(String uri, String localName, String name,Attributes atts) throws SAXException {

		//looks at event type
		if(localName.compareTo("geo") == 0){
			geo = new Geo(context);
		}
		else if(localName.compareTo("category") == 0){			
			categoryNameDone = false;
			category = new Category();
		}
		else if(localName.compareTo("item") == 0){	
			geolocationPoint = new GeolocationPoint();
		}
		else if(localName.compareTo("id") == 0){	
			currentTag = ID;
		}
		else if(localName.compareTo("idioma") == 0){
			currentTag = IDIOMA;
		}
		else if(localName.compareTo("codigo") == 0){
			currentTag = CODIGO;
		}
		else if(localName.compareTo("texto") == 0){
			currentTag = TEXTO;
		}	
		else if(localName.compareTo("ico") == 0){
			currentTag = ICO;
		}
		else if(localName.compareTo("link") == 0){
			currentTag = LINK;
		}
		else if(localName.compareTo("lon") == 0){
			currentTag = LON;
		}
		else if(localName.compareTo("lat") == 0){
			currentTag = LAT;
		}
		super.startElement(uri, localName, name, atts);
	}
}
