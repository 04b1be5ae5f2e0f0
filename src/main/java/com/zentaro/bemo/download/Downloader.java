/*
 * Downloads a zip archive over HTTP on a background thread into a temporary app-private file, then
 * unpacks its files into app-private storage and deletes the archive. downloadFile starts the
 * worker thread, run streams the bytes while it reports size and percentage progress to the
 * DownloaderListener, and unzipFile does the extraction. The volatile downloading and cancel flags
 * are shared between the caller's thread and the worker. They block a second download while one
 * runs and let cancelDownload stop the copy loop. Listener callbacks made from run and unzipFile
 * arrive on the worker thread, not on the caller's thread.
 */
package com.zentaro.bemo.download;

import android.content.Context;
import android.util.Log;

import com.zentaro.bemo.storage.FileSystem;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Downloader implements Runnable{
	
		/**
		 * Name of the archive in app-private storage. It is deleted after each run, whether the
		 * run ends in success, cancel or error.
		 */
		final private String TEMP_FILE = "temp.zip";
		private FileSystem fileSystem = null;
	
		private Context context = null;
		private DownloaderListener listener = null; 
		private Thread hilo = null;
		private URL url = null;
		/**
		 * Both flags are volatile so that a value written on one thread is seen by the other
		 * without locking.
		 */
		private volatile boolean downloading = false;
		private volatile boolean cancel = false;
		
		/**
		 * Downloader constructor
		 * @param context context for opening files
		 * @param listener DownloaderListener for listening downloader events
		 */
		public Downloader(Context context, DownloaderListener listener) {
			this.context = context;
			this.listener = listener;
			
			fileSystem = new FileSystem(context);
		}
	
		/**
		 * Unzip temporal file and create real files
		 * @param tempfile name of the zip file to extract
		 * @return false when the archive could not be unpacked
		 */
	    private boolean unzipFile(String tempfile){

            try {
                FileInputStream fileInput = context.openFileInput(tempfile);
               
                ZipInputStream zipInput = new ZipInputStream(fileInput);
               
                try {
	                ZipEntry zipEntry;
			        while((zipEntry = zipInput.getNextEntry()) != null){
		        	
			        	Log.i("BeMo", "Unzipping file: " + zipEntry.getName());
		        	
			        	if(!zipEntry.isDirectory()){
			        		// Only entries one folder deep are extracted, flattened to their file name
			        		String[] pathParts = zipEntry.getName().split("/");
		        		
			        		// For example, "data/a.xml" is written as a.xml, while "a.xml" and
			        		// "data/sub/a.xml" are skipped. Entries such as "x/a.xml" and
			        		// "y/a.xml" both go to the same file, and the later one replaces the
			        		// earlier, since MODE_PRIVATE truncates.
			        		if(pathParts.length == 2){
		        		
			        			Log.i("BeMo", "Real filename: " + pathParts[1]);
		        			
			        			FileOutputStream fout = context.openFileOutput(pathParts[1], Context.MODE_PRIVATE);
		
				        		final int bufferSize = 512;
		
					            byte buffer[] = new byte[bufferSize];
					            int number = 0;
					            try {
						            while(number != -1){
						            	// ZipInputStream.read returns -1 at the end of the current
						            	// entry, not of the whole archive, so this loop copies
						            	// exactly one file.
						            	number = zipInput.read(buffer);
						            	if(number != -1)
						            		fout.write(buffer, 0, number);
						            }
				            
						            zipInput.closeEntry();
						            fout.flush();
					            } finally {
						            fout.close();
					            }
			        		}
			        	}
			        }
                } finally {
			        // Closing the ZipInputStream also closes the FileInputStream it wraps.
			        zipInput.close();
                }
                return true;
            } 
            catch(Exception e){
                Log.e("BeMo", "Unzipping files: " + e);
                // A failed unzip is reported here, and run then leaves out downloadZipCompleted.
                listener.downloadZipFailed();
                return false;
            }
	    }
	
	    public void downloadFile(String urlDir){
	    	try{
	    		// Once cancel is set, new downloads are ignored until run resets the flag at the
	    		// end of the cancelled transfer; so are downloads asked for while one runs.
	    		if(!cancel && !downloading){
		    		// downloadingData is reported before the URL is parsed. A malformed address
		    		// therefore yields downloadingData followed by downloadZipFailed, and
		    		// downloading stays false.
		    		listener.downloadingData();
		        	url = new URL(urlDir); 
		        	// Set here on the caller's thread before the worker starts, so a second
		        	// downloadFile call made right away is refused.
		        	downloading = true;
		    		hilo = new Thread(this);
		    		hilo.start();
	    		}
	    	}
	    	catch(Exception e){
    			listener.downloadZipFailed();
	    	}
	    }
	
		@Override
		public void run() {
			try{
				int temPercent = 0;
	    		// Progress starts at 0 before the connection is opened.
	    		listener.percent(temPercent);
	    		
	    		downloading = true;
	    		cancel = false;
	    		
	    		double downloaded = 0;
	    		int currentPercent = 0;
	    		HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
	            // getContentLength gives -1 when the server sends no length.
	            double length = urlConnection.getContentLength();
	            
	            // The length is reported in whole kilobytes: 102400 bytes gives 100, and an
	            // unknown length of -1 gives 0.
	            listener.length((int) (length / 1024));
	            
	            InputStream input = urlConnection.getInputStream();
	            FileOutputStream out = context.openFileOutput(TEMP_FILE, Context.MODE_PRIVATE);
	            try {
	
		            boolean descargando = true;
	
		            final int bufferSize = 512;
	
		            byte buffer[] = new byte[bufferSize];
	            
		            // cancel is checked once per buffer, so a cancel takes effect only after the
		            // current read returns.
		            while (descargando && !cancel){
		                int nBytes = input.read(buffer);
		                if (nBytes == -1)
		                    descargando = false;
		                else{
		                    out.write(buffer, 0, nBytes);
		                    out.flush();
	
		                    // With no known length the bytes are still saved, but no percentage
		                    // above 0 is reported and the division below is avoided.
		                    if (length == -1 || length == 0) continue;
	
		                    downloaded += nBytes;
		                    // Example: 51200 of 102400 bytes gives 50, and the listener gets 50.
		                    temPercent = (int) ((100. * downloaded) / length);
		                    // Progress is reported as a percentage, once per whole percent
		                    if (temPercent > currentPercent){
		                        currentPercent = temPercent;
		                        listener.percent(temPercent);
		                    }
		                }
		            }
	            } finally {
		            input.close();
		            out.close();
		            urlConnection.disconnect();
	            }
	            
	            // A cancelled transfer never reaches unzipFile or downloadZipCompleted. The
	            // partial archive is deleted and no listener call is made.
	            if(!cancel){
		            boolean unzipped = unzipFile(TEMP_FILE);
		            context.deleteFile(TEMP_FILE);
		            
		            if(unzipped)
		            	listener.downloadZipCompleted();
	            }
	            else{
	            	context.deleteFile(TEMP_FILE);
	            }
	            // Clearing both flags lets the next downloadFile call start a new download.
	            downloading = false;
	            cancel = false;
			}
			catch(Exception e){
				// On any error both flags are cleared and the partial archive is removed, so a
				// later download can still start.
				downloading = false;
				cancel = false;
				context.deleteFile(TEMP_FILE);
				Log.e("BeMo", "Error downlaoding zip file: " + e);
				listener.downloadZipFailed();
			}
		}
	
		/**
		 * Stop downloading
		 */
		public void cancelDownload() {
			// Does nothing when no download is running, so a stale cancel cannot block the next
			// downloadFile call.
			if(downloading){
				try{
					cancel = true;
				}
				catch(Exception e){
					Log.e("BeMo", "Interrupt exception: " + e);
				}
			}
			
		}
}
