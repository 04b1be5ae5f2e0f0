/*
 * Fetches pages from one server by HTTP GET, adding the user id and a URL-encoded history to the
 * query, and reads the whole body into a byte array. The one-argument requestPage registers the
 * user first when ResourceManager says it is not registered. registerUser passes the id returned
 * by the server to the HttpChannelListener. Errors reach the caller as exceptions.
 */
package com.zentaro.bemo.net;

import android.os.Build;
import android.util.Log;

import com.zentaro.bemo.resourcemanager.ResourceManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpChannel {
	
	private String				pageServer		= null;
	private HttpChannelListener	listener		= null;
	
	public HttpChannel(String pageServer, HttpChannelListener listener) {
		this.pageServer		= pageServer;
		this.listener		= listener;
	}
	
	/**
	 * Registers first when the user is not yet registered, then sends the history only when
	 * base64Ok accepts it; otherwise the request goes without the hist parameter. The history is
	 * URL-encoded first, so that its '+' and '/' do not keep it from being sent: reading it also
	 * clears it.
	 */
	public byte[] requestPage(String page) throws Exception{	
		/* 	Si el usuario no está registrado se registra	 */
		if(!ResourceManager.getInstance().registered)
				registerUser();
		/*	Obtenemos el historial	*/			
		String 	base64String		= URLEncoder.encode(ResourceManager.getInstance().historial.getBase64Historial(), "UTF-8");
		URL 	u					= null;	
		// Since the value is already URL-encoded, a raw '+' or '/' arrives as %2B or %2F. A '+'
		// here therefore comes only from a space, which URLEncoder writes as '+', and in that case
		// hist is left out.
		if(base64Ok(base64String))
			u = new URL(pageServer+"?op="+page+"&id="+ResourceManager.getInstance().id+"&hist="+base64String);
		else
			u = new URL(pageServer+"?op="+page+"&id="+ResourceManager.getInstance().id);
		// The log always shows hist, even when the URL left it out.
		Log.i("BeMo","Conectando con "+pageServer+"?op="+page+"&id="+ResourceManager.getInstance().id+"&hist="+base64String);
		Log.e("BeMo", "&hist="+base64String);
		
		InputStream 	is 			= u.openStream();   
		ByteArrayOutputStream baos 	= new ByteArrayOutputStream();
		byte 			buff[] 		= new byte[512];
		int 			readed 		= 0;
		boolean 		downloading	= true;
  
		// Reads 512 bytes at a time until read returns -1. The stream closes in finally even when
		// reading fails, and an empty body yields an empty array.
		try{
			while(downloading){	
	        readed = is.read(buff);
	
	        if(readed == -1)
	            downloading = false;
	        else
	            baos.write(buff, 0, readed);
			}
		}finally{
	        is.close();
		}
        
        return baos.toByteArray();
		}
	
	/**
	 * Unlike the one-argument form, this never registers and always sends hist. It also adds the
	 * URL-encoded label as appname, with language fixed to es.
	 */
	public byte[] requestPage(String page, String actualTermLabel) throws Exception{		
		/*	Obtenemos el historial	*/
		String 	base64String		= URLEncoder.encode(ResourceManager.getInstance().historial.getBase64Historial(), "UTF-8");
		URL 	u					= new URL(pageServer+"?op="+page+"&id="+ResourceManager.getInstance().id+"&appname="+URLEncoder.encode(actualTermLabel, "UTF-8")+"&language=es"+"&hist="+base64String);
		Log.i("BeMo","Conectando con "+pageServer+"?op="+page+"&id="+ResourceManager.getInstance().id+"&hist="+base64String);
		InputStream 	is 			= u.openStream();   
		ByteArrayOutputStream baos 	= new ByteArrayOutputStream();
		byte 			buff[] 		= new byte[512];
		int 			readed 		= 0;
		boolean 		downloading	= true;
  
		try{
			while(downloading){	
		        readed = is.read(buff);
		
		        if(readed == -1)
		            downloading = false;
		        else
		            baos.write(buff, 0, readed);
				}
		}finally{
	        is.close();
		}
	        
		return baos.toByteArray();
	}
	
	public void registerUser() throws Exception{	
		// Values are not URL-encoded. Spaces anywhere in the URL become underscores, so a model "A
		// 1" is sent as A_1.
		String 			urlWebString 	= pageServer+"?op=register&brand_name=Android&model_name="+Build.MODEL+"&language="+ResourceManager.getInstance().languageMode+"&appname="+ResourceManager.getInstance().appName;
		urlWebString					= urlWebString.replace(' ', '_');
		HttpClient 		httpclient 		= new DefaultHttpClient();
		HttpGet 		pageGet			= new HttpGet(urlWebString);
		try{
			HttpResponse	response 		= httpclient.execute(pageGet);
			HttpEntity		httpentity;
			InputStream 	is 				= null;
		
			// With no entity the listener is not called.
			if((httpentity = response.getEntity()) != null){
				is = httpentity.getContent();
				ByteArrayOutputStream baos 	= new ByteArrayOutputStream();
				byte 			buff[] 		= new byte[512];
				int 			readed 		= 0;
				boolean 		downloading	= true;
	  
				while(downloading){	
			        readed = is.read(buff);
		
			        if(readed == -1)
			            downloading = false;
			        else
			            baos.write(buff, 0, readed);
					}
		  
			        is.close();
		        
			    // The body, decoded with the platform default charset, is passed unchanged as the
			    // id, including a trailing newline if the server sends one.
			    String 	id = new String(baos.toByteArray());
		        listener.userRegistered(id);
			}
		}finally{
			// Closes the connection and with it a response left unread
			httpclient.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * True only when the string holds neither '+' nor '/': "ab%2Fc" passes and "a+b" fails. Any
	 * exception also yields false.
	 */
	private boolean base64Ok(String base64String){
		boolean signo = false;
		try{
			if(base64String.contains("+") == true || base64String.contains("/") == true)
				signo = false;
			else
				signo = true;
		}
		catch(Exception e){
			Log.e("BeMo", "Error en cadena Base64: " + e);
		}
		
		return signo;
	}
}
