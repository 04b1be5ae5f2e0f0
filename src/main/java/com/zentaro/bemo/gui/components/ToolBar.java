package com.zentaro.bemo.gui.components;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zentaro.bemo.R;
import com.zentaro.bemo.bookmark.BookmarkEntry;
import com.zentaro.bemo.bookmark.BookmarkManager;
import com.zentaro.bemo.gui.container.Windows;
import com.zentaro.bemo.gui.util.Item;
import com.zentaro.bemo.gui.util.Util;
import com.zentaro.bemo.resourcemanager.ResourceManager;

import java.util.Vector;

public class ToolBar extends View implements AdapterView.OnItemSelectedListener {
	

	/* En entorno: entorno/entorno de navegacion menu */
	private Vector<Item> items=null;
	/* Opciones adicionales de la barra que dependen del portal conectado o contexto actual */
	/* Opciones de cada item: toolbar - icono, items del toolbar */
	private Vector<Item> itemsSecondBar=null;
	final private int MAX_OPTION=4;
	/* La primera es el comando para llamar a la vista de mapas geolocalizada */
	final private int MAX_OPTION_SECOND_BAR=5;
	/* Tamaño del toolbar */
	private int toolBarSize=53;
	/* Imagen de background, home y barra selecionada*/
	private Bitmap background=null, back=null, home=null, selector=null;
	/* Barra */
	private boolean hide=true;
	/* Opcion seleccionada */
	private int selectedOption;

	/* Para mostrar el bar selector de paginas y en caso necesario navegacion */
	private boolean activeGalleryControl=false;
	/* Tamaño total */
	private int galleryElements=0;
	/* Elemento seleccionado */
	private int selectedElement=0;
	/* Alto fijo para los controles de gallery */
	final private int HEIGHT_CONTROL_GALLERY=25;
	/* Imagen de parte sellecionada e imagen no seleccionada */
	private Bitmap selected=null, unselected=null;
	/* Flag para indicar si mostramos los options de la barra auxiliar */
	private boolean activeSecondBar=false;
	
	/* Todos los string necesarios a traducir */
	private String homeString=null;
	private String whereString=null;
	private String addString=null;
	private String shareString=null;
	private String added=null;

	public ToolBar(Context context) {
		super(context);
		/* Entorno de navegacion viene por defecto */
		items=new Vector<Item>();		
		/* Opciones adicionales. Inicialmente vacio */
		itemsSecondBar=new Vector<Item>();
		/* Obtenemos el background del toolbar y el resto de iconos */
		background=BitmapFactory.decodeResource(getResources(), R.drawable.toolbar2);		
		/* Obtenemos el tamaño del toolbar en función de la imagen */
		toolBarSize=background.getHeight();
		/* Actualizamos el recurso global */
		ResourceManager.toolBarSize=toolBarSize;
		/* Imagen home por defecto */
		home=BitmapFactory.decodeResource(getResources(), R.drawable.home);
		/* Hay que configurar el tamaño del icono de la home al tamaño
		 * de la imagen */
		ResourceManager.getInstance().heightHomeIcon=home.getHeight();
		/* Imagen back */
		back=BitmapFactory.decodeResource(getResources(), R.drawable.back);
		/* Marca de la opcion seleccionada */
		selector=BitmapFactory.decodeResource(getResources(), R.drawable.selector);
		/* Imagenes de la barra de paginas del slide */
		selected=BitmapFactory.decodeResource(getResources(), R.drawable.itemselected);
		unselected=BitmapFactory.decodeResource(getResources(), R.drawable.itemunselected);
		
		/* Traducciones */
		configLanguage();
	}
	
	/* Traducciones */
	private void configLanguage()
	{
		// Compares against languageMode, so that value must be non-null; anything other than en,
		// de or fr falls back to the Spanish strings.
		if(ResourceManager.getInstance().languageMode.compareTo("en")==0)
		{
			/* String English */
			homeString=getContext().getString(R.string.home_en);
			whereString=getContext().getString(R.string.where_en);
			/* Anade este punto de toque geolocalizado a la cesta de bookmark */
			addString=getContext().getString(R.string.add_en);			
			/* Boton para compartir */
			shareString=getContext().getString(R.string.share_en);	
			/* Añadido a la lista de bookmark de... */
			added=getContext().getString(R.string.added_en);	
		}
		else
		{
			if(ResourceManager.getInstance().languageMode.compareTo("de")==0)
			{
				/* String Germen */
				homeString=getContext().getString(R.string.home_de);
				whereString=getContext().getString(R.string.where_de);
				addString=getContext().getString(R.string.add_de);
				shareString=getContext().getString(R.string.share_de);
				added=getContext().getString(R.string.added_de);
			}
			else
			{
				if(ResourceManager.getInstance().languageMode.compareTo("fr")==0)
				{
					/* String French */
					homeString=getContext().getString(R.string.home_fr);	
					whereString=getContext().getString(R.string.where_fr);
					addString=getContext().getString(R.string.add_fr);
					shareString=getContext().getString(R.string.share_fr);
					added=getContext().getString(R.string.added_fr);
				}else
				{
					/* String Castellano */
					homeString=getContext().getString(R.string.home_es);	
					whereString=getContext().getString(R.string.where_es);
					addString=getContext().getString(R.string.add_es);
					shareString=getContext().getString(R.string.share_es);
					added=getContext().getString(R.string.added_es);
				}
			}
		}
	}
	
	
	/* Anade una nueva opcion al menu de opciones */
	public void addOption(Bitmap b, String link, String label) {
		// Options past MAX_OPTION are silently dropped, and together with home at most 5 cells are
		// shown.
		if(items.size()>=MAX_OPTION) {
			return;
		}
		/* El icono del item debe escalarse al tamaño del toolbar para que quepan en su interior */
		int wIcon = b.getWidth() * home.getHeight() / b.getHeight();
		Bitmap icon=Util.getImageScale(b, wIcon, home.getHeight());
		Item item = new Item(icon,link,label,null,null);
		items.add(item);
	}

	/* Anade una nueva opcion al menu de opciones */
	public void addOptionToSecondBar(Bitmap b, String link, String label) {
		
		// Extra options past MAX_OPTION_SECOND_BAR are silently dropped; the order of addition
		// fixes each slot's meaning in onTouchEvent.
		if(itemsSecondBar.size()>=MAX_OPTION_SECOND_BAR) {
			return;
		}
		if(b!=null){
			/* Tamaño que puede tener el toolbar es de toolbarSize, intentamos dejar 5 de margen */
			Bitmap icon=Util.getImageScale(b, toolBarSize-10,toolBarSize-10);
			Item item = new Item(icon,link,label,null,null);
			itemsSecondBar.add(item);
		}else
		{
			/* Sin icono ni etiqueta */
			Item item = new Item(b,link,null,null,null);
			itemsSecondBar.add(item);
		}
	}
	/* Anade una nueva opcion al menu de opciones */
	public void addOptionNoResizeToSecondBar(Bitmap b, String link, String label) {
		
		// Stores the bitmap as given; the caller must size it to fit within toolBarSize.
		if(itemsSecondBar.size()>=MAX_OPTION_SECOND_BAR) {
			return;
		}
		Item item = new Item(b,link,label,null,null);
		itemsSecondBar.add(item);
	}

	/* Anade una nueva opcion al menu de opciones */
	public void addOptionNoResize(Bitmap b, String link, String label) {
		if(items.size()>=MAX_OPTION) {
			return;
		}
		Item item = new Item(b,link,label,null,null);
		items.add(item);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
	
		int widthToolBar=ResourceManager.getInstance().getWidthScreen();
		// Integer division, so any remainder is covered by the extra tile in the loop below.
		int elementsBar=(widthToolBar)/background.getWidth();
		/* Obtenemos la fuente por defecto de la lista que vamos a usar */
		Paint mPaint = new Paint();
		mPaint.setTextSize(12);
		/* Trick para conseguir que la fuente sea independiente de la densidad */
		mPaint.setTextSize(mPaint.getTextSize() * getContext().getResources().getDisplayMetrics().density);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.WHITE);
		/* Pintamos el background de la barra */
		for(int i=0; i < elementsBar+1;i++){	
			// Tiles the background from x=0 one extra time past the integer count, so a width that
			// is not a multiple of the tile width is still covered; 360 px with 100 px tiles draws
			// 4 tiles.
			canvas.drawBitmap(background, background.getWidth()*i, ResourceManager.getInstance().getHeightScreen()-toolBarSize, new Paint());
		}

		/* Pintamos el resto */
		if(activeSecondBar){
			// Divides by the second-bar item count; with no second-bar items nothing is drawn, and
			// one slot stands in so as not to divide by zero.
			int dividerBar=ResourceManager.getInstance().getWidthScreen()/Math.max(1, itemsSecondBar.size());
			for(int i=0; i < itemsSecondBar.size();i++){	
				/* Solo se pintan las opciones con icono */
				if(itemsSecondBar.elementAt(i).getIcon() != null){
					// Only the slot at index 4 is hidden when there is no share url; its touch
					// handler checks the same condition, so an undrawn share button also does
					// nothing when pressed.
					if(i==(MAX_OPTION_SECOND_BAR-1)){
						/* La ultima opcion es compartir y solo aparecera si existe la url de compartir */
						Windows windows=ResourceManager.getInstance().getWindowsManager().getCurrentWindows();
						if(windows.getUrlToShared()!=null){
							/* Pintamos */
							canvas.drawBitmap(itemsSecondBar.elementAt(i).getIcon(), dividerBar/2-itemsSecondBar.elementAt(i).getIcon().getWidth()/2+i*dividerBar, ResourceManager.getInstance().getHeightScreen()-toolBarSize+toolBarSize/2-itemsSecondBar.elementAt(i).getIcon().getHeight()/2-mPaint.getTextSize()/2, new Paint());
							canvas.drawText(itemsSecondBar.elementAt(i).getLabel(), dividerBar/2-Util.getTextWidth(itemsSecondBar.elementAt(i).getLabel(), mPaint)/2+i*dividerBar, ResourceManager.getInstance().getHeightScreen()-toolBarSize+toolBarSize/2+itemsSecondBar.elementAt(i).getIcon().getHeight()/2+mPaint.getTextSize()/2, mPaint);
						}
					}else{
						/* Pintamos */
						canvas.drawBitmap(itemsSecondBar.elementAt(i).getIcon(), dividerBar/2-itemsSecondBar.elementAt(i).getIcon().getWidth()/2+i*dividerBar, ResourceManager.getInstance().getHeightScreen()-toolBarSize+toolBarSize/2-itemsSecondBar.elementAt(i).getIcon().getHeight()/2-mPaint.getTextSize()/2, new Paint());
						canvas.drawText(itemsSecondBar.elementAt(i).getLabel(), dividerBar/2-Util.getTextWidth(itemsSecondBar.elementAt(i).getLabel(), mPaint)/2+i*dividerBar, ResourceManager.getInstance().getHeightScreen()-toolBarSize+toolBarSize/2+itemsSecondBar.elementAt(i).getIcon().getHeight()/2+mPaint.getTextSize()/2, mPaint);
					}
				}
			}
		}else{
			/* Barra menu estandar */
			int dividerBar=ResourceManager.getInstance().getWidthScreen()/(items.size()+1);
			for(int i=0; i < items.size()+1;i++){	
	
				/* Si es necesario pintamos el icono de seleccion */
				if(selectedOption==i){
					canvas.drawBitmap(selector, dividerBar*i+(dividerBar/2-selector.getWidth()/2), ResourceManager.getInstance().getHeightScreen()-toolBarSize+toolBarSize/2-selector.getHeight()/2, new Paint());
				}
				/* La primera celda corresponde con la home */
				if(i==0){
					/* Pintamos el dibujo del icono de la home */
					canvas.drawBitmap(home, dividerBar*i+(dividerBar/2-home.getWidth()/2), ResourceManager.getInstance().getHeightScreen()-toolBarSize+toolBarSize/2-home.getHeight()/2-mPaint.getTextSize()/2, new Paint());
					canvas.drawText(homeString, dividerBar*i+(dividerBar/2-Util.getTextWidth(homeString, mPaint)/2), ResourceManager.getInstance().getHeightScreen()-toolBarSize+toolBarSize/2+home.getHeight()/2+mPaint.getTextSize()/2, mPaint);
				}else{
					/* celda regular de datos */
					/* Pintamos */
					canvas.drawBitmap(items.elementAt(i-1).getIcon(), dividerBar/2-items.elementAt(i-1).getIcon().getWidth()/2+i*dividerBar, ResourceManager.getInstance().getHeightScreen()-toolBarSize+toolBarSize/2-items.elementAt(i-1).getIcon().getHeight()/2-mPaint.getTextSize()/2, new Paint());
					canvas.drawText(items.elementAt(i-1).getLabel(), dividerBar/2-Util.getTextWidth(items.elementAt(i-1).getLabel(), mPaint)/2+i*dividerBar, ResourceManager.getInstance().getHeightScreen()-toolBarSize+toolBarSize/2+items.elementAt(i-1).getIcon().getHeight()/2+mPaint.getTextSize()/2, mPaint);
				}
			}
		}
		
		if(activeGalleryControl){
			/* Pintamos el control de pagina encima del menu */
			/* Pintamos el background gris medio */
			Paint pRect=new Paint();
			/* Relleno solido */
			pRect.setStyle(Paint.Style.FILL);
			/* Color gris medio */
			pRect.setColor(Color.GRAY);
			// Uses the toolBarSize stored in ResourceManager rather than the field; both hold the
			// background height after construction, and the strip sits directly above the bar.
			float y=ResourceManager.getInstance().getHeightScreen()-(ResourceManager.toolBarSize+HEIGHT_CONTROL_GALLERY);
			float xx=ResourceManager.getInstance().getWidthScreen();
			float yy=ResourceManager.getInstance().getHeightScreen()-ResourceManager.toolBarSize;
			canvas.drawRect(0, y, xx, yy, pRect);
			/* Para localizar la primera pagina y centrar con las que correspondan */
			int startSelector=ResourceManager.getInstance().getWidthScreen()/2-(galleryElements*(selected.getWidth()*2)/2);
			/* Pintamos el selector */
			int yToPaint=ResourceManager.getInstance().getHeightScreen()-(ResourceManager.toolBarSize+HEIGHT_CONTROL_GALLERY)+selected.getHeight()/2;
			for(int i=0; i < galleryElements;i++){	
				if(i == selectedElement){
					/* Pintamos el scroll */
					canvas.drawBitmap(selected, selected.getWidth()*2*i+startSelector, yToPaint, new Paint());
				}else{
					/* Pintamos la parte no seleccionada */
					canvas.drawBitmap(unselected, selected.getWidth()*2*i+startSelector, yToPaint, new Paint());
				}
			}
		}

		super.onDraw(canvas);
	}

	/**
	 * Only flips the flag; visibility changes later in onAnimationEnd, so hiding takes effect only
	 * after an animation ends.
	 */
	public void show() {
		if(hide) {
			hide = false;

		}
	}

	public void hide() {
		if(hide == false) {
			hide = true;
		}
	}
	
	public boolean isHide() {
		return hide;
	}
	


	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		// Leaves the view INVISIBLE rather than GONE, so it keeps its layout space.
		if(hide == true) {
			/* Si se ha pedido esconder el toolbar se deja oculto (View.INVISIBLE) */
			this.setVisibility(View.INVISIBLE);			
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean consumed = false;
		// The home cell takes one column, so the width is split into items.size()+1 equal slots,
		// matching onDraw; with 360 px and 3 options each slot is 90 px.
		int dividerBar=ResourceManager.getInstance().getWidthScreen()/(items.size()+1);
		// Computed on every touch, even when the standard bar is showing; with no second bar
		// options there is no slot to hit, and one slot stands in so as not to divide by zero.
		int dividerBar2=ResourceManager.getInstance().getWidthScreen()/Math.max(1, itemsSecondBar.size());

		float posY = event.getRawY();
		float posX = event.getRawX();
		Log.i("BeMo", "Pulsacion "+posY);
		/* Miramos si es en el toolbar */
		if(posY >= ResourceManager.getInstance().getHeightScreen()-toolBarSize)
		{
			/* La posicion toolbar x pertenece por completo a la barra */
			consumed = true;
			/* Detectamos el tipo de accion */
				if(event.getAction()==MotionEvent.ACTION_DOWN){
				
				/* Hemos pulsado sobre un elemento, debemos saber cual para producir la salida correcta */
				/* Miramos en que item hemos pulsado */
				if(activeSecondBar){
					for(int i=0; i < itemsSecondBar.size();i++)
					{
						// The hit test uses the same equal-width slots as onDraw, so a slot's
						// touch area always matches its drawn icon; integer division can leave a
						// few right-edge pixels that match no slot.
						if((posX >= dividerBar2*i) && (posX < dividerBar2*i+dividerBar2))
						{
							if(itemsSecondBar.elementAt(i).getLink()!=null){
								// Slot 0 of the second bar opens the map, slot
								// MAX_OPTION_SECOND_BAR-2 (3) adds a bookmark and slot
								// MAX_OPTION_SECOND_BAR-1 (4) shares; every other slot with a link
								// does nothing here.
								if(i== 0){
									/* La primera es para acceder al mapa con las marcas geolocalizadas que apareceran con su 
									 * titulo */
									/* Obtenemos los datos de la pagina actual */
									Windows windows=ResourceManager.getInstance().getWindowsManager().getCurrentWindows();
									/* Siempre y cuando sea una pagina geolocalizada */
									if(windows.isGeoPoint()){
										// Fields are joined with ':' so a page name that contains
										// ':' yields extra fields in the command string.
										String command="command:showmapoint:"+windows.getName()+":"+windows.getLat()+":"+windows.getLon();
										ResourceManager.getInstance().getWindowsManager().goToLink(command);
									}
								}else{
									if(i==(MAX_OPTION_SECOND_BAR-1)){
										/* Compartir */
										/* Obtenemos los datos de la pagina actual */
										Windows windows=ResourceManager.getInstance().getWindowsManager().getCurrentWindows();
										/* Siempre y cuando exista la url de compartir */
										if(windows.getUrlToShared()!=null){
											shareData(windows.getUrlToShared());
										}
									}else if(i==(MAX_OPTION_SECOND_BAR-2)){
										/* Anadir a bookmarks */
										/* Obtenemos los datos de la pagina actual */
										Windows windows=ResourceManager.getInstance().getWindowsManager().getCurrentWindows();
										/* Referencia comodidad */
										BookmarkManager bookmarkManager=ResourceManager.getInstance().bookmarkManager;
										/* Anadimos el punto geolocalizado */
										BookmarkEntry bookmarkEntry=new BookmarkEntry();
										bookmarkEntry.setLink(windows.getName());
										bookmarkEntry.setName(windows.getTitle());
										// Adds an entry each time it is tapped, with no check for
										// duplicates, and then persists the whole list.
										bookmarkManager.getBookmarks().add(bookmarkEntry);
										/* Guardamos */
										bookmarkManager.saveBookMark();
										
										/* Avisamos visualmente */
										Toast.makeText(getContext(), added, Toast.LENGTH_LONG).show();
									}
								}
							}						
							// Stops at the first slot that matches, even when that slot has no
							// link.
							break;
						}
					}
				}else{
					for(int i=0; i < items.size()+1;i++)
					{
						if(i==0){
							/* La primera siempre sera ir a la home */
							if((posX >= dividerBar*i) && (posX < dividerBar*i+dividerBar))
							{
								/* Lo seleccionamos */
								selectedOption=i;
								// Redraws the selector before navigating so it marks the tapped
								// cell.
								invalidate();
								ResourceManager.getInstance().getWindowsManager().goHome();
								break;
							}
						}else{
							if((posX >= dividerBar*i) && (posX < dividerBar*i+dividerBar))
							{
								/* Lo seleccionamos */
								selectedOption=i;
								invalidate();
								ResourceManager.getInstance().getWindowsManager().goToLink(items.elementAt(i-1).getLink());
								break;
							}
						}
					}
				}
			}
		}
		return consumed;
	}
	

	/**
	 * If the tool bar has some secondary control when images of gallery build
	 * @return
	 */
	public boolean isActiveGalleryControl() {
		return activeGalleryControl;
	}


	/**
	 * Set the number of elements to build the control gallery in the toolbar. 
	 * @param activeGalleryControl
	 * @param galleryElements
	 */
	public void setActiveGalleryControl(boolean activeGalleryControl, int galleryElements) {
		this.activeGalleryControl = activeGalleryControl;
		this.galleryElements = galleryElements;
		// A new gallery always starts on the first page.
		selectedElement = 0;
		this.postInvalidate();
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		/* Si se selecciona un item del grid, lo actualizamos */
		selectedElement=position;
		/* Redibujamos */
		invalidate();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * If the second bar replaces the regular ToolBar menu
	 */
	public boolean isActiveSecondBar() {
		return activeSecondBar;
	}

	public void setActiveSecondBar(boolean activeSecondBar) {
		this.activeSecondBar = activeSecondBar;
		/* Redibujamos */
		postInvalidate();
	}
	
	private void shareData(String url){
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		if(url.indexOf("://")==-1)
		{
			sharingIntent.putExtra(Intent.EXTRA_TEXT, "http://"+url);
		}
		else
		{
			sharingIntent.putExtra(Intent.EXTRA_TEXT, url);
		}
		/* Show the intent */
		getContext().startActivity(Intent.createChooser(sharingIntent, url));								
	}
}
