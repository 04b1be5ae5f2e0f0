/*
 * A play/pause button and seek bar that play one audio clip through a MediaPlayer, loaded from an
 * app asset, from a URL, or from a byte array written to a private temp file. Taps on the button
 * move status from STOP to PLAY, PLAY to PAUSE and PAUSE to PLAY. While playing, the updater
 * runnable posts itself again every second to move the bar as a percentage of the clip, and
 * dragging the bar seeks the other way. Playback returns to STOP through onCompletion or stop(),
 * and destroy() releases the player and deletes any temp file.
 */
package com.zentaro.bemo.gui.components;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.zentaro.bemo.R;
import com.zentaro.bemo.gui.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;

public class JSimpleAudioControl extends LinearLayout implements View.OnClickListener, MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener{
	

	private ImageButton play = null;
	
	private Intent intent = null;
	
	private LinearLayout layout = null;
	
	private String fileName = null;
	
	private MediaPlayer mp = null;
	
	/**
	 * Playback states held in status; the updater and stop() act only while it is PLAY.
	 */
	private final int STOP = 0, PLAY = 1, PAUSE = 2;
	
	private int status = STOP; 
	
	private int counterSecond = 0;
	
	private int counterMinuts = 0;
	
	private String sec = "";
	
	private String min = "";
	
	private URL url = null;
	
	/**
	 * Barra de progeso del audio
	 */
	private SeekBar bar = null;
	
	/**
	 * Tiempo que durara el audio para asociar al progreso
	 */
	private int currentDuration = 1;
	
	private int accuracyDuration = 1;
	
	/**
	 * Indica si el audio viene de bytes
	 */
	private boolean tempFileMode = false;
	
	private String tempFileName = "";
	
	private Context context = null;
	
	public JSimpleAudioControl(Context context, String fileName){
		super(context);
		this.context = context;
		
		bar = new SeekBar(context);
		
		bar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// seekbar change
		bar.setEnabled(false);
		bar.setOnSeekBarChangeListener(this);
				
		this.fileName = fileName;
		
		play = new ImageButton(context);
		play.setOnClickListener(this);

		// Tablets get the play2/parar2 images at wrap-content size, other devices get
		// siguiente/parar; every later icon swap repeats this choice.
		if(Util.isTablet(context)){
			play.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			play.setImageBitmap(BitmapFactory.decodeResource(getResources(),	R.drawable.play2));			
		}else{
			play.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.siguiente));
		}
		
		layout = new LinearLayout(context);
		layout.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setGravity(Gravity.CENTER);

		this.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));	
		this.setGravity(Gravity.CENTER);
		
		layout.setBackgroundColor(Color.GRAY);
		layout.setOnClickListener(this);
		
		layout.addView(play);
		layout.addView(bar);
		
		this.addView(layout);		
		
		try {
			// If the asset cannot be opened, mp is left null or without a source and the error is
			// only logged; a later tap then fails inside onClick's catch.
			AssetFileDescriptor afd = getResources().getAssets().openFd(this.fileName);
			mp = new MediaPlayer();
			// An asset descriptor points into the package file, so the start offset and length
			// pick out just this asset's bytes.
			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			mp.setOnCompletionListener(this);
			
			afd.close();
		} catch (Exception e){
			Log.e("BeMo","Error al cargar fichero de audio : "+e);
		}
		
		
			
	
	}
	
	public JSimpleAudioControl(Context context, URL url){
		super(context);
		this.context = context;
		this.url = url;
		
		// barra no mostrada, usada por el refresco del progreso
		bar = new SeekBar(context);
		bar.setEnabled(false);
		
		play = new ImageButton(context);
		play.setOnClickListener(this);
		
		if(Util.isTablet(context)){
			play.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			play.setImageBitmap(BitmapFactory.decodeResource(getResources(),	R.drawable.play2));			
		}else{
			play.setImageBitmap(BitmapFactory.decodeResource(getResources(),	R.drawable.siguiente));
		}
		
		layout = new LinearLayout(context);
		layout.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setGravity(Gravity.CENTER);
		
	
		this.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		this.setGravity(Gravity.CENTER);
		
		layout.setBackgroundColor(Color.GRAY);
		layout.setOnClickListener(this);
		
		layout.addView(play);
		
		this.addView(layout);		
		
		try {
			// The player starts without a data source; onClick sets the URL each time playback
			// starts from STOP.
			mp = new MediaPlayer();
		} catch (Exception e){
			Log.e("BeMo","Error al cargar fichero de audio : "+e);
		}
		
		
		
	}
	
	public JSimpleAudioControl(Context context, byte[] audio){
		super(context);
		this.context = context;
		
		tempFileMode = true;
			
		bar = new SeekBar(context);
		
		bar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// seekbar change
		bar.setEnabled(false);
		bar.setOnSeekBarChangeListener(this);
		

		play = new ImageButton(context);
		play.setOnClickListener(this);
		
		if(Util.isTablet(context)){
			play.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			play.setImageBitmap(BitmapFactory.decodeResource(getResources(),	R.drawable.play2));			
		}else{
			play.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.siguiente));
		}
		
		layout = new LinearLayout(context);
		layout.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setGravity(Gravity.CENTER);
		

		this.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		this.setGravity(Gravity.CENTER);
		
		layout.setBackgroundColor(Color.GRAY);
		layout.setOnClickListener(this);
		
		layout.addView(play);
		layout.addView(bar);
		
		this.addView(layout);		
		
		try {
			
			// A new unique name keeps controls from overwriting each other's audio, even when
			// made in the same millisecond; destroy() deletes it.
			this.tempFileName = File.createTempFile("audio", ".amr", context.getFilesDir()).getName();
			
			Log.i("BeMo", "Creado temp para audio");
			
			// openFileOutput resolves names in getFilesDir(), the directory createTempFile used,
			// so only the bare name needs keeping.
			FileOutputStream fos = context.openFileOutput(this.tempFileName, Context.MODE_PRIVATE);
			fos.write(audio);
			fos.flush();
			fos.close();

			// The file is opened again for reading only to get a descriptor to hand to
			// setDataSource.
			FileInputStream is = context.openFileInput(this.tempFileName);
			
			mp = new MediaPlayer();
			mp.setDataSource(is.getFD());
			// The player keeps its own reference to the file once the data source is set.
			is.close();
			mp.setOnCompletionListener(this);

		} catch (Exception e){
			Log.e("BeMo","Error al cargar fichero de audio : "+e);
		}
		
		
		
	}

	public void onClick(View v) {
		
		try{
			// Clicks on the surrounding layout also arrive here but fall through; only the play
			// button changes state.
			if(v.equals(play)){				
				
				if(status == STOP){
					
					if(this.url != null){
						// reset returns the player to its idle state so the URL can be set again
						// on every start from STOP.
						mp.reset();
						mp.setDataSource(this.url.toString());
						mp.setOnCompletionListener(this);
					}
					// After a stop the player must be prepared again before start, which is why
					// every start from STOP prepares; prepare blocks until the source is ready.
					mp.prepare();
					mp.start();
					// A clip of 30000 ms gives currentDuration 30.
					currentDuration = mp.getDuration()/1000;
					accuracyDuration = mp.getDuration();
					status = PLAY;
					this.postDelayed(updater, 1000);
				        
				    if(Util.isTablet(this.context))
					 play.setImageBitmap(BitmapFactory.decodeResource(getResources(),	R.drawable.parar2));
				    else
				    	play.setImageBitmap(BitmapFactory.decodeResource(getResources(),	R.drawable.parar));
				    
					bar.setEnabled(true);
									
					
				}else if(status == PLAY){
					// Leaving PLAY makes the updater's next run stop posting itself, which ends
					// the refresh loop.
					mp.pause();
					if(Util.isTablet(this.context))
					play.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.play2));
					else{
						play.setImageBitmap(BitmapFactory.decodeResource(getResources(),	R.drawable.siguiente));
					}
					
					
					status = PAUSE;
					// The bar is enabled only while playing, so seeking happens only then.
					bar.setEnabled(false);
					
					
				}else if(status == PAUSE){
					bar.setEnabled(true);
					status = PLAY;
					mp.start();
					// Each resume posts the updater again, in place of a still-pending post from the
					// earlier play, so that one refresh loop runs.
					this.removeCallbacks(updater);
					this.postDelayed(updater, 1000);
					
					if(Util.isTablet(this.context))
					play.setImageBitmap(BitmapFactory.decodeResource(getResources(),	R.drawable.parar2));
					else
						play.setImageBitmap(BitmapFactory.decodeResource(getResources(),	R.drawable.parar));
				
				}
				
			}
			
		}catch(Exception e){
			Log.e("BeMo", "Error audio control " + e);
		}

		
	}
	

	public void onCompletion(MediaPlayer mediaPlayer) {
		// Called by the player at its end and by the updater near the end; it resets the icon and
		// bar so the next tap starts over from STOP.
		status = STOP;
		mp.stop();
		
		if(Util.isTablet(this.context))
		play.setImageBitmap(BitmapFactory.decodeResource(getResources(),	R.drawable.play2));
		else
			play.setImageBitmap(BitmapFactory.decodeResource(getResources(),	R.drawable.siguiente));
		bar.setProgress(0);
		bar.setEnabled(false);
	}
	
	
	

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
		// setProgress from the updater also calls this method with fromUser false, so only drags
		// by the user seek.
		if(fromUser){
			try{
				 // Progress is a percentage turned into whole seconds: 50 on a 30-second clip
				 // gives 50 * 30 / 100 = 15, so the player seeks to 15000 ms.
				 int seekValue = bar.getProgress() * ( currentDuration ) / 100  ;
				 mp.seekTo( seekValue * 1000 );
				
				
			}catch(Exception e){
				Log.e("BeMo", "Error en bar " + e);
			}
			
		}
		
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	
	/**
	 * 
	 * Para el audio si se esta reproducciendo
	 */
	public void stop(){
		
		// Acts only while playing; a paused player keeps its PAUSE state and icon.
		if(status == PLAY ){
			status = STOP;
			mp.stop();
			
			if(Util.isTablet(this.context))
				play.setImageBitmap(BitmapFactory.decodeResource(getResources(),	R.drawable.play2));
			else{
				play.setImageBitmap(BitmapFactory.decodeResource(getResources(),	R.drawable.siguiente));
			}
				
			bar.setProgress(0);
			bar.setEnabled(false);			
		}

	}
	
	/**
	 * Destruye el control limpiando completamente el fichero temporal generado si lo hay
	 */
	public void destroy(){
		
		// Playback is stopped and the player released before the temp file is deleted.
		this.stop();
		if(mp != null){
			// Once released the player cannot be used again, so destroy() ends this control's
			// playback for good.
			mp.release();
		}
		
		if(tempFileMode){
			// tempFileMode is set only by the byte-array constructor; success is logged only when
			// the file existed and was deleted.
			if(this.getContext().deleteFile(this.tempFileName)){
				Log.i("BeMo", "File removed " + this.tempFileName);
			}
		}
		
	}
	
	/**
	 * Runnable para la sincronizacion de la barra 
	 * de progreso con el audio
	 */
	private Runnable updater = new Runnable(){

		public void run() {			
						
			// Running only in PLAY means pause, stop or completion ends the chain, because nothing
			// is posted again.
			if(status == PLAY){
				
				// A clip shorter than one second gives currentDuration 0, and this check skips the
				// division.
				if(currentDuration > 0 ){
					if( status != STOP ){		
						 // Milliseconds / 10 divided by seconds gives a percentage: at 15000 ms of
						 // a 30-second clip, 1500 / 30 = 50.
						 int position = mp.getCurrentPosition() / 10;
					     int value =  (position / currentDuration);
					 	bar.setProgress( value);
					}
				}
				
				// Completion is also triggered within 100 ms of the end, so the bar and button
				// reset even if the player's own callback is late.
				if( mp.getCurrentPosition() >= (mp.getDuration() - 100)){
					onCompletion(mp);
				}
			
			   // Posted even when onCompletion has just run; the next run then sees STOP and
			   // stops.
			   bar.postDelayed(updater , 1000);
			}
		
		}		
		
	};
	

}
