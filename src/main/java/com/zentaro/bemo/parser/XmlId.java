/*
 * Reads a configuration XML from the app's assets with a SAX parser and keeps the text of a few
 * known elements for the getters. The constructor parses the whole document before returning, so
 * each value is either set from the file or keeps its field default by then. startElement raises
 * one flag for each recognized element name. The next characters call consumes that flag, stores
 * the text and clears the flag. initialPage and toolbarPage get ".xml" appended, while the other
 * values keep the text as it is.
 */
package com.zentaro.bemo.parser;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class XmlId  extends DefaultHandler{
	
	private String id = "";
	/**
	 * This default is kept when the file has no initialPage element; otherwise it becomes the
	 * element text plus ".xml", so text 3 gives "3.xml".
	 */
	private String initialPage="1.xml"; 
	private String toolbarPage="";
	private String pageServer=null;
	private String version=null;
	private String appName=null;
	
	/**
	 * Each flag is set by startElement and cleared by the first characters call after it, so text
	 * is stored only for the element just opened.
	 */
	private boolean startId = false;
	private boolean startPageServer=false;
	private boolean startInit=false;
	private boolean startVersion=false;
	private boolean startToolBar=false;
	private boolean startAppName=false;

	
	private SAXParserFactory saxParserFactory = null;
	private SAXParser saxParser = null;
	private XMLReader xmlReader = null;
	
	
	public XmlId(Context context,String docName) throws Exception{
		saxParserFactory = SAXParserFactory.newInstance();
		// startElement matches elements by localName, which only a namespace aware reader fills
		saxParserFactory.setNamespaceAware(true);
		saxParser = saxParserFactory.newSAXParser();
		xmlReader = saxParser.getXMLReader();
		xmlReader.setContentHandler(this);
		
		InputSource input = new InputSource();
		// The stream is closed in finally even when parsing throws, and the exception still
		// reaches the caller.
		InputStream stream = context.getAssets().open(docName);
		try{
			input.setByteStream(stream);
			xmlReader.parse(input);
		}finally{
			stream.close();
		}
	}
	
	public String getId(){
		return this.id;
	}
	
	public String getInitialPage(){
		return this.initialPage;
	}
	
	public String getPageServer(){
		return this.pageServer;
	}
	
	public String getToolbarPage(){
		return this.toolbarPage;
	}
	
	public String getAppName(){
		return appName;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)throws SAXException {
		String data = new String(ch,start,length);
		
		
		// The else-if chain handles one flag per call, in this order, so only the first raised
		// flag takes the text.
		if(startId){
			startId=false;
			id=data;
			Log.i("BeMo", "XML ID dato ->"+data);
		}else if(startInit){
			startInit=false;
			initialPage=data+".xml";
			Log.i("BeMo", "XML ID dato ->"+data);
		}else if(startVersion){
			startVersion=false;
			version=data;
			Log.i("BeMo", "XML ID dato ->"+data);
		}else if(startPageServer){
			startPageServer=false;
			pageServer=data;
			Log.i("BeMo", "XML ID dato ->"+data);
		}else if(startToolBar){
			startToolBar=false;
			toolbarPage=data+".xml";
			Log.i("BeMo", "XML ID dato ->"+data);
		}else if(startAppName){
			startAppName=false;
			appName=data;
			Log.i("BeMo", "XML ID dato ->"+data);
		}
		
		super.characters(ch, start, length);
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
		// compareTo returning 0 means an exact, case-sensitive match, so "ID" or "InitialPage" are
		// not recognized.
		if(localName.compareTo("id") == 0) {
			startId=true;
		}else if(localName.compareTo("initialPage")==0){
			startInit=true;
		}else if(localName.compareTo("version")==0){
			startVersion=true;
		}else if(localName.compareTo("pageserverurl")==0){
			startPageServer=true;
		}else if(localName.compareTo("tabbar")==0){
			startToolBar=true;
		}else if(localName.compareTo("appname")==0){
			startAppName=true;
		}
		
		super.startElement(uri, localName, qName, attributes);
	}

}
