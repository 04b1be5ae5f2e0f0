/*
 * Reads files packed in the app's assets. It can check whether a name is listed in an asset
 * directory, read a whole asset as UTF-8 text, or report an asset's size. The first two methods
 * catch their own errors and return false or partial text.
 */
package com.zentaro.bemo.storage;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class FileOnApk {
	
	private Context context = null;
	
	public FileOnApk(Context context){
		this.context = context;
	}
	
	public boolean existFile(String path,String file){
		boolean result = false;
		try {
			// Lists only the names directly inside path, and each is compared exactly with file.
			String[] filelist = context.getAssets().list(path);
			for(int i=0;i<filelist.length;i++){
				if(filelist[i].compareTo(file)==0) return true; 
			}
		}catch(Exception e) {Log.e("BeMo","Error en listado de fichero asset "+e);}
		
		return result;
		
	}
	
	public String readTextFile(String directory){
		InputStream inputStream=null;
		String fileContent = null;
		boolean readFile = true;
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			// If opening fails, inputStream stays null, and the first read throws inside the outer
			// try, leaving the buffer empty, so an empty string is returned.
			inputStream = context.getAssets().open(directory);
		}catch (IOException e) {
			
		}
		
		try {
			int data;
			while(readFile){
				try {
					data = inputStream.read();
					if(data==-1) {
						readFile=false;
					}else{
						baos.write(data);
					}	
				} catch (IOException e) {
					// A read error stops the loop but keeps the bytes read so far.
					readFile=false;
				}
			} // while
			inputStream.close();
		}catch(Exception e){
	
		}
	
		try {
			// Decoding happens once after all bytes are collected, so multibyte UTF-8 characters
			// are never split.
			fileContent= baos.toString("UTF-8");
		}catch(UnsupportedEncodingException e){
			
		}
		
		return fileContent;
	}
	
	public int getFileSize(String file) throws Exception{
		int size = 0;
		InputStream input = context.getAssets().open(file);
		// available() reports the bytes readable without blocking, and that count is returned as
		// the size.
		size = input.available();
		input.close();
		
		
		return size;
	}
	

}
