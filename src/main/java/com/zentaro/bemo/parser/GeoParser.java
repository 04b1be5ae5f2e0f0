/*
 * Parses geo XML from app assets, a URL or a byte array into a Geo. Every call builds a fresh
 * reader and GeoHandler, so no state carries over from an earlier parse. Through onProcess, a call
 * that starts while another parse on the same instance is running throws instead. A document with
 * no <geo> element ends in an exception.
 */
package com.zentaro.bemo.parser;

import android.content.Context;
import android.util.Log;

import com.zentaro.bemo.geolocation.Geo;

import java.io.ByteArrayInputStream;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class GeoParser {
	
	private SAXParserFactory	saxParserFactory 	= null;
	private SAXParser 			saxParser			= null; 
	private XMLReader 			xmlReader			= null;
	private GeoHandler			geoHandler			= null;
	private Context 			context				= null;
	private String 				language			= "es";
	private boolean				onProcess			= false;
	
	public GeoParser(Context context, String language) {
		this.context 	= context;
		this.language	= language;
	}
	
	public Geo getGeoFromAssets(String pageName) throws Exception{
		if(onProcess)
			throw new Exception("XML ON PROCESS");
		
		onProcess = true;
		try{
			prepareReader();
					
			// Assets are read as UTF-8; URL streams keep the encoding the document declares.
			Parser.parse(xmlReader, context.getAssets().open(pageName), true);
		}finally{
			// Cleared on errors too, so that the instance can parse again
			onProcess = false;
		}
		// Read only after a successful parse; an error leaves the method through the exception
		// above.
		Geo geo = geoHandler.getGeo();
		
		if(geo == null)
			throw new Exception("Is not geo");
		
		return geo;
	}
	
	public Geo getGeoFromUrl(URL url) throws Exception{
		if(onProcess)
			throw new Exception("XML ON PROCESS");
		onProcess = true;
		try{
			prepareReader();
			
			Parser.parse(xmlReader, url.openStream(), false);
		}finally{
			onProcess = false;
		}
		Geo geo = geoHandler.getGeo();
		
		if(geo == null)
			throw new Exception("Is not geo");
		
		return geo;
	}
	
	public Geo getGeoFromByte(byte[] bytes) throws Exception{
		if(onProcess)
			throw new Exception("XML ON PROCESS");
		onProcess = true;
		prepareReader();

		try{
			// Any parse failure is logged with its stack trace and replaced by a generic
			// exception, so callers see only ERROR IN BYTES.
			xmlReader.parse(new InputSource(new ByteArrayInputStream(bytes)));
		}catch(Exception e){
			Log.e("GEO","Error en parser geo: "+e+" - "+e.getMessage());
			StackTraceElement traza[] = e.getStackTrace();
			for(StackTraceElement s:traza){
				Log.e("GEO", "Traza " +s.getClassName()+s.getMethodName()+s.getLineNumber());
			}
			onProcess = false;
			throw new Exception("ERROR IN BYTES");				
		}
		onProcess = false;
		Geo geo = geoHandler.getGeo();
		
		if(geo == null)
			throw new Exception("Is not geo");
		
		return geo;
	}
	
	private void prepareReader() throws Exception{
		saxParserFactory 		= SAXParserFactory.newInstance();
		// The handlers match elements by localName, which only a namespace aware reader fills
		saxParserFactory.setNamespaceAware(true);
		saxParser				= saxParserFactory.newSAXParser(); 
		xmlReader 				= saxParser.getXMLReader();
		// Refuse external entities where the parser supports it
		try{
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}catch(Exception e){}
		// A new handler for each parse, so getGeo returns only this document's result.
		geoHandler				= new GeoHandler(context,language);
		xmlReader.setContentHandler(geoHandler);
	}
	

}
