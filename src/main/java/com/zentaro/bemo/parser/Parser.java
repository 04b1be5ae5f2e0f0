/*
 * Turns page XML from app assets, a URL or a byte array into either a Windows container or a
 * ToolBar, using a WindowsHandler given the term, language and isToolBar flag. Every call builds a
 * new reader and handler, parses, then reads the result from the handler; a null result means the
 * XML was not a page and raises an exception. Through onProcess, a call that starts while another
 * parse on this instance is running throws. The static parse helper is shared with GeoParser.
 */
package com.zentaro.bemo.parser;

import android.content.Context;
import android.graphics.Bitmap;

import com.zentaro.bemo.gui.components.ToolBar;
import com.zentaro.bemo.gui.container.Windows;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class Parser {
	
	private SAXParserFactory	saxParserFactory 	= null;
	private SAXParser 			saxParser			= null; 
	private XMLReader 			xmlReader 			= null;
	private Context 			context				= null;
	/**
	 * Replaced on every prepareReader call; the getters read whichever document was parsed last.
	 */
	private WindowsHandler	 	handler 	= null;
	private boolean				onProcess			= false;
	
	/**
	 * Passed to every handler; the constructor always overwrites this default.
	 */
	private String 				languageMode 		= "es";
	
	public Parser(Context context, String languageMode) {
		
		this.context 		= context;	
		this.languageMode	= languageMode;
	}
	
	public Windows getWindowsFromAssets(String pageName, String term) throws Exception{
		if(onProcess)
			throw new Exception("XML ON PROCESS");
		onProcess = true;
		try{
			prepareReader(term,false);		
			
			// UTF-8 is forced for assets; URL streams, in the methods below, keep the declared
			// encoding.
			parse(xmlReader, context.getAssets().open(pageName), true);
		}finally{
			// Cleared on errors too, so that the instance can parse again
			onProcess = false;
		}
		// Read after the finally, so a parse error never reaches this line.
		Windows container = handler.getWindows();
		
		if(container == null)
			throw new Exception("Is not page");
		
		return container;
	}
	
	public ToolBar getToolBarFromAssets(String pageName, String term) throws Exception{
		if(onProcess)
			throw new Exception("XML ON PROCESS");
		onProcess = true;
		try{
			// The true flag asks the handler for a ToolBar, which getToolBar returns below.
			prepareReader(term,true);		
			
			parse(xmlReader, context.getAssets().open(pageName), true);
		}finally{
			onProcess = false;
		}
		// Null when the parsed XML gave the handler no toolbar; that also raises Is not page.
		ToolBar toolBar = handler.getToolBar();
		
		if(toolBar == null)
			throw new Exception("Is not page");
		
		return toolBar;
	}
	
	
	public Windows getWindowsFromUrl(URL url, String term) throws Exception{
		if(onProcess)
			throw new Exception("XML ON PROCESS");
		onProcess = true;
		try{
			prepareReader(term,false);
			
			// The stream from openStream is closed by parse once parsing ends.
			parse(xmlReader, url.openStream(), false);
		}finally{
			onProcess = false;
		}
		Windows container =  handler.getWindows();
		
		if(container == null)
			throw new Exception("Is not page");
		
		return container;
	}
	
	public ToolBar getToolBarFromUrl(URL url, String term) throws Exception{
		if(onProcess)
			throw new Exception("XML ON PROCESS");
		onProcess = true;
		try{
			prepareReader(term,true);
			
			parse(xmlReader, url.openStream(), false);
		}finally{
			onProcess = false;
		}
		ToolBar toolBar =  handler.getToolBar();
		
		if(toolBar == null)
			throw new Exception("Is not page");
		
		return toolBar;
	}
	
	public Windows getWindowsFromDb(String pageName) throws Exception{
		if(onProcess)
			throw new Exception("XML ON PROCESS");		
		onProcess = true;
		prepareReader(pageName, false);

		onProcess = false;
		return null;
	}
	
	/**
	 * term goes to the handler, and the bytes are parsed with the encoding they declare.
	 */
	public Windows getWindowsFromByte(String term, byte[] bytes) throws Exception{
		if(onProcess)
			throw new Exception("XML ON PROCESS");
		onProcess = true;
		prepareReader(term,false);
		try{			
			// Any parse error becomes a generic ERROR IN BYTES exception without its cause.
			// onProcess is cleared first, so the instance stays usable.
			xmlReader.parse(new InputSource(new ByteArrayInputStream(bytes)));			
		}catch(Exception e){
			onProcess = false;
			throw new Exception("ERROR IN BYTES");				
		}
		onProcess = false;
		Windows container =  handler.getWindows();
		
		if(container == null)
			throw new Exception("Is not page");
		
		return container;
	}
	
	/**
	 * Same as getWindowsFromByte, but builds a ToolBar.
	 */
	public ToolBar getToolBarFromByte(String term, byte[] bytes) throws Exception{
		if(onProcess)
			throw new Exception("XML ON PROCESS");
		onProcess = true;
		prepareReader(term,true);
		try{			
			xmlReader.parse(new InputSource(new ByteArrayInputStream(bytes)));			
		}catch(Exception e){
			onProcess = false;
			throw new Exception("ERROR IN BYTES");				
		}
		onProcess = false;
		ToolBar toolBar =  handler.getToolBar();
		
		if(toolBar == null)
			throw new Exception("Is not page");
		
		return toolBar;
	}
	
	/**
	 * Same as the two-argument form, but the handler also gets notFound.
	 */
	public Windows getWindowsFromAssets(String pageName, String term, Bitmap notFound) throws Exception{
		if(onProcess)
			throw new Exception("XML ON PROCESS");
		onProcess = true;
		try{
			prepareReader(term,notFound,false);		
			
			parse(xmlReader, context.getAssets().open(pageName), true);
		}finally{
			onProcess = false;
		}
		Windows container = handler.getWindows();
		
		if(container == null)
			throw new Exception("Is not page");
		
		return container;
	}
	
	public Windows getWindowsFromUrl(URL url, String term, Bitmap notFound) throws Exception{
		if(onProcess)
			throw new Exception("XML ON PROCESS");
		onProcess = true;
		try{
			prepareReader(term,notFound, false);
			
			parse(xmlReader, url.openStream(), false);
		}finally{
			onProcess = false;
		}
		Windows container =  handler.getWindows();

		if(container == null)
			throw new Exception("Is not page");
		
		return container;
	}
	
	public Windows getWindowsFromDb(String term, Bitmap notFound) throws Exception{
		if(onProcess)
			throw new Exception("XML ON PROCESS");		
		onProcess = true;
		prepareReader(term, notFound,false);

		onProcess = false;
		return null;
	}
	
	public Windows getWindowsFromByte(String term, byte[] bytes, Bitmap notFound) throws Exception{
		if(onProcess)
			throw new Exception("XML ON PROCESS");
		onProcess = true;
		prepareReader(term,notFound,false);

		// Unlike the other byte variants, parse errors propagate unwrapped; onProcess is cleared
		// all the same.
		try{
			xmlReader.parse(new InputSource(new ByteArrayInputStream(bytes)));
		}finally{
			onProcess = false;
		}
		Windows container =  handler.getWindows();
		
		if(container == null)
			throw new Exception("Is not page");
		
		return container;
	}
	
	/**
	 * Parses the stream with the prepared reader and closes it, on errors too. Shared with
	 * GeoParser.
	 */
	static void parse(XMLReader xmlReader, InputStream stream, boolean utf8) throws Exception{
		try{
			InputSource inputSource = new InputSource(stream);
			// Forcing UTF-8 overrides the encoding the document declares; with false the parser
			// detects the encoding itself.
			if(utf8)
				inputSource.setEncoding("UTF-8");
			xmlReader.parse(inputSource);
		}finally{
			// Closed here so every caller's stream is released, including on parse errors.
			stream.close();
		}
	}
	
	/**
	 * Configures a fresh namespace-aware reader and a new handler for one parse; it does not read
	 * any input itself.
	 */
	private void prepareReader(String term, boolean isToolBar) throws Exception{
		saxParserFactory = SAXParserFactory.newInstance();
		// The handlers match elements by localName, which only a namespace aware reader fills
		saxParserFactory.setNamespaceAware(true);
		saxParser		 = saxParserFactory.newSAXParser(); 
		xmlReader 		 = saxParser.getXMLReader();
		// Refuse external entities where the parser supports it
		try{
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}catch(Exception e){}
		// isToolBar picks which result the handler builds; term and languageMode are passed along
		// unchanged.
		handler = new WindowsHandler(context,term,languageMode, isToolBar);
		xmlReader.setContentHandler(handler);
	}
	
	/**
	 * Builds the reader as the other prepareReader does, and passes notFound on to the handler.
	 */
	private void prepareReader(String term,Bitmap notFound, boolean isToolBar) throws Exception{
		saxParserFactory = SAXParserFactory.newInstance();
		// The handlers match elements by localName, which only a namespace aware reader fills
		saxParserFactory.setNamespaceAware(true);
		saxParser		 = saxParserFactory.newSAXParser(); 
		xmlReader 		 = saxParser.getXMLReader();
		// Refuse external entities where the parser supports it
		try{
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}catch(Exception e){}
		handler = new WindowsHandler(context,term,languageMode, notFound,isToolBar);
		xmlReader.setContentHandler(handler);
	}

}
