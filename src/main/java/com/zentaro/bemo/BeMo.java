package com.zentaro.bemo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.mobileapptracker.MobileAppTracker;
import com.zentaro.bemo.resourcemanager.ResourceManager;

import org.mapsforge.android.maps.MapActivity;

/**
 * Clase principal desde donde se gestiona la lógica principal de BeModroid. En ella se gestionan todos los
 * métodos del ciclo de vida de esta aplicación, así como aquellos eventos que son capturados por el propio
 * sistema Android como lo es que se dé hacia atrás en el propio dispositivo.
 * 
 */
public class BeMo extends MapActivity {

	/**
	 * Bandera utilizada para poder o no habilitar la salida por consola de información útil para comprobar ciertas 
	 * partes de la ejecución, actualmente: false.
	 */
	private static final boolean DEBUG = false;
	/**
	 * Instancia única al objeto Browser que gestiona todos los possibles estados en los que se puede encontrar la 
	 * aplicación, debe ser iniciada para poder comenzar el flujo de eventos de la aplicación.
	 */
	private Browser browser = null;	
	
	public MobileAppTracker mobileAppTracker = null;
	
	/**
	 * Método heredado del ciclo de vida de las actividades y que es llamado nada más iniciar la aplicación, se usa
	 * para realizar las inicializaciones necesarias para el correcto funcionamiento de la aplicación.
	 * 
	 * @param savedInstanceState Estado de la aplicación anterior con el cual iniciar la misma.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The superclass call must come first; Android requires the inherited onCreate to run
		// before the activity does its own setup.
		super.onCreate(savedInstanceState);
		
		mobileAppTracker = new MobileAppTracker(this, "YOUR_ADVERTISER_ID", "YOUR_CONVERSION_KEY");
		
		mobileAppTracker.trackInstall();
		
	    // requestWindowFeature only takes effect before any content is added to the window, so it
	    // stays ahead of creating and starting the Browser.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	 
	    browser = new Browser(this, this);
	    browser.startLoader();
	    
		Log.i("BeMo", "Iniciando BeModroid...");
	}
	
	/**
	 * Método heredado del ciclo de vida de las actividades y que es llamado cuando se desea obtener un diálogo
	 * predeterminado y los recursos afines a él. Actualmente este método se usa para cargar y colocar todos 
	 * los datos que se utilizan en la presentación de los diálogos en BeModroid.
	 * 
	 * @param id Identificación del diálogo que se desea obtener.
	 * @return Diálogo creado con todos los datos definidos desde sí mismo.
	 */
	@Override
    protected Dialog onCreateDialog(int id) {	
		
        Dialog dialog;
        
        // Strings are picked by exact match on languageMode against English, then German, then
        // French. Any other value, including an unknown code, falls through to the Spanish
        // strings.
        String langMode = ResourceManager.getInstance().languageMode;

        String si = null, no = null, update = null, conectando = null, aceptar = null, notfound = null, cancel = null, cargando = null;
        
        if (langMode.compareTo(ResourceManager.getInstance().INGLES) == 0)
        {
        	si = this.getString(R.string.si_en);
        	no = this.getString(R.string.no_en);
        	update = this.getString(R.string.update_en);
            conectando = this.getString(R.string.connect_en);
            aceptar = this.getString(R.string.aceptar_en);
        	notfound = this.getString(R.string.notfound_en);
        	cancel = this.getString(R.string.cancel_en);
        	cargando = this.getString(R.string.loading_en);
        }
        else
        {
        	if (langMode.compareTo(ResourceManager.getInstance().ALEMAN) == 0)
            {
            	si = this.getString(R.string.si_de);
            	no = this.getString(R.string.no_de);
            	update = this.getString(R.string.update_de);
                conectando = this.getString(R.string.connect_de);
                aceptar = this.getString(R.string.aceptar_de);
            	notfound = this.getString(R.string.notfound_de);
            	cancel = this.getString(R.string.cancel_de);
            	cargando = this.getString(R.string.loading_de);
            }
        	else
        	{
        		if (langMode.compareTo(ResourceManager.getInstance().FRANCES) == 0)
                {
                	si = this.getString(R.string.si_fr);
                	no = this.getString(R.string.no_fr);
                	update = this.getString(R.string.update_fr);
                    conectando = this.getString(R.string.connect_fr);
                    aceptar = this.getString(R.string.aceptar_fr);
                	notfound = this.getString(R.string.notfound_fr);
                	cancel = this.getString(R.string.cancel_fr);
                	cargando = this.getString(R.string.loading_fr);
                }
            	else
            	{
            		si = this.getString(R.string.si_es);
                	no = this.getString(R.string.no_es);
                	update = this.getString(R.string.update_es);
                    conectando = this.getString(R.string.connect_es);
                    aceptar = this.getString(R.string.aceptar_es);
                	notfound = this.getString(R.string.notfound_es);
                	cancel = this.getString(R.string.cancel_es);
                	cargando = this.getString(R.string.loading_es);
            	}
        	}
        }
               
        
        // Supported ids are 0 to 5. Any other id returns null. Android keeps the dialog built for
        // each id and reuses it, so this code runs only the first time an id is shown. The
        // language picked above is then fixed for that dialog.
        switch(id) {
            case 0:
            {	
            	ProgressDialog pro = new ProgressDialog(this);
            	pro.setTitle(" ");
            	pro.setIcon(R.drawable.conectando);
            	pro.setMessage(conectando);
            	// The dialog is not cancelable, so this button is the only way out. Pressing it
            	// both closes the dialog and stops the downloads in the Browser.
            	pro.setButton(ProgressDialog.BUTTON_NEUTRAL, cancel, new DialogInterface.OnClickListener() {
            		
            		@Override
            		public void onClick(DialogInterface dialog, int whichButton)
            		{
            			dialog.dismiss();
            			browser.cancelDownloads();
            		}
                });
            	pro.setCancelable(false);
                dialog = pro;
            	
                break;
            }
            case 1:
            {
            	AlertDialog.Builder builder = new AlertDialog.Builder(this);
            	builder.setIcon(R.drawable.update);
            	builder.setCancelable(false);
            	builder.setPositiveButton(si, new DialogInterface.OnClickListener() {
            		
                    @Override
					public void onClick(DialogInterface dialogInterface, int i) {
                        // The dialog is dismissed before the Browser is told the answer, so
                        // anything the Browser opens next is not covered by it.
                        dismissDialog(1);
                        
                        browser.acceptAnswer();
                    }
                });
            	builder.setNegativeButton(no, new DialogInterface.OnClickListener() {
            		
                    @Override
					public void onClick(DialogInterface dialogInterface, int i) {
                        dismissDialog(1);
                        
                        browser.refuseAnswer();
                    }
                });
            	builder.setMessage(update);
            	builder.setTitle(" ");
                dialog = builder.create();
            	
                break;
            }
            case 2:
            {
            	AlertDialog.Builder builder = new AlertDialog.Builder(this);
            	builder.setCancelable(false);
            	builder.setNeutralButton(aceptar, new DialogInterface.OnClickListener() {
            		
            		@Override
            		public void onClick(DialogInterface dialogInterface, int i) {
            			dismissDialog(2);
            		}
            	});
            	builder.setMessage("Prueba de dialog");
            	builder.setTitle(" ");
            	dialog = builder.create();
            	
                break;
            }
            case 3:
            {
            	AlertDialog.Builder builder = new AlertDialog.Builder(this);
            	builder.setIcon(R.drawable.error);
            	builder.setCancelable(false);
            	builder.setNeutralButton(aceptar, new DialogInterface.OnClickListener() {
            		
            		@Override
            		public void onClick(DialogInterface dialogInterface, int i) {
            			dismissDialog(3);
            		}
            	});
            	builder.setMessage(notfound);
            	builder.setTitle(" ");
            	dialog = builder.create();
            	
                break;
            }
            case 4:
            {
            	ProgressDialog pro = new ProgressDialog(this);
            	// Horizontal style with a maximum of 100, so progress reads as a percentage:
            	// setProgress(40) shows the bar 40% full.
            	pro.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            	pro.setIcon(R.drawable.conectando);
            	pro.setMessage(conectando);
            	pro.setButton(ProgressDialog.BUTTON_NEUTRAL, cancel, new DialogInterface.OnClickListener() {
            		
            		@Override
            		public void onClick(DialogInterface dialog, int whichButton)
            		{
            			dialog.dismiss();
            			browser.cancelDownloads();
            		}
                });
            	pro.setCancelable(false);
				pro.setMax(100);
            	pro.setProgress(0);
            	// The Browser keeps this instance to report progress. Because the dialog is built
            	// once and reused, later downloads update this same object, and it is reset to 0
            	// only here.
            	browser.setCurrentProgressDialog(pro);
            	
            	dialog = pro;
            	
            	break;
            }
            case 5:
            {
            	ProgressDialog pro = new ProgressDialog(this);
            	pro.setTitle(" ");
            	pro.setIcon(R.drawable.cargando);
            	pro.setMessage(cargando);
            	pro.setCancelable(false);
            	
            	dialog = pro;
            	
            	break;
            }
            default:
            {
            	dialog = null;
            }
        }
        return dialog;
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// browser is assigned only in onCreate. The check avoids passing results on when it has not
		// been created.
		if (browser != null)
			browser.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Método heredado del ciclo de vida de las actividades y que es llamado cuando se ha pulsado alguna tecla 
	 * del dispositivo. Para la aplicación sólo se valora la pulsación sobre la tecla "Atrás" del dispositivo, 
	 * ignorando el resto.
	 * 
	 * @param keyCode Código numérico de la tecla que se ha pulsado para iniciar una acción sobre ésta.
	 * @param event Evento de acción sobre la tecla, ya sea hacer clic sobre ésta o dejar de pulsarla.
	 * @return Valor que devuelve cierto cuando se ha capturado el evento o falso en el caso contrario.
	 */
	@Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
		boolean res = false;

        // Back is always handed to the Browser and reported as handled. Returning true stops the
        // default Back behaviour, which would finish the activity. All other keys get the
        // inherited handling.
        if( keyCode == KeyEvent.KEYCODE_BACK ) {
               
			browser.backButton();
			res = true;
        }
        else {
        	res = super.onKeyDown( keyCode, event );
        }

        return res;
    }
	
	/**
	 * moveTaskToBack(true) hides the whole task without finishing the activity, so its state is
	 * kept.
	 */
	public void goToBackground() {
		moveTaskToBack(true);
	}
	
	@Override
	protected void onDestroy() {
		
		// The history is saved while the Browser is still usable, before the inherited teardown
		// runs.
		browser.saveHistorial();
		browser.stopLocator();
		super.onDestroy();
	}
}
