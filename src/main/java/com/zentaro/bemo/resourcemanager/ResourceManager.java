/*
 * Holds app-wide state in one shared instance: screen size, window manager, language,
 * configuration values and the history, search, geolocation and bookmark objects. Most fields are
 * public, and other code reads and writes them directly. getInstance creates the instance on its
 * first call. destroy drops it, so the next call builds a fresh one with every field back at its
 * default.
 */
package com.zentaro.bemo.resourcemanager;

import com.zentaro.bemo.bookmark.BookmarkManager;
import com.zentaro.bemo.geolocation.Geo;
import com.zentaro.bemo.gui.container.WindowsManager;
import com.zentaro.bemo.search.SearchEngine;
import com.zentaro.historial.Historial;

/**
 * Clase manejadora de recursos
 *
 */
public class ResourceManager {

	private static ResourceManager instance = null;
	public static int titleSizeY=42;
	public static int toolBarSize=50;
	private int heightScreen = 0;
	private int widthScreen = 0;
	private WindowsManager windowsManager=null; 
	
	//Lenguajes usados en el motor 
	public final String CASTELLANO="es";
	public final String ALEMAN="de";
	public final String FRANCES="fr";
	public final String INGLES="en";
	
	/**
	 * SearchEngine compares this code with the language tag of each entry when it builds its
	 * items, so it must be set before a SearchEngine is created.
	 */
	public String languageMode = CASTELLANO;//Por defecto motor en castellano
	public String id="";
	/**
	 * Same defaults as XmlId uses before parsing, so values copied from it look alike whether or
	 * not the file set them.
	 */
	public String initialPage="1.xml"; 
	public String toolbarPage="";
	public String pageServer=null;
	public String appName="SamplePortal";
	
	//Historial
	public Historial historial = null;
	
	//Motor de busqueda
	public SearchEngine searchEngine = null;
	
	//Altura icono atras
	public int heightHomeIcon=0;
	
	//Geolocation
	public Geo geo = null;
	
	//bookmarks mannager
	public BookmarkManager bookmarkManager = null;
	
	//Search index mannager
	public int destacadosIndex=0;
	
	//Registered
	public boolean registered=false;
	
	public ResourceManager(){
		
	}
	
	/**
	 * Obtiene la única instancia del manager
	 * @return
	 */
	public static ResourceManager getInstance(){
		// Created lazily without locking, and the public constructor still allows separate
		// instances that do not share this state.
		if(instance == null) instance = new ResourceManager();
		return instance;
	}
	
	public WindowsManager getWindowsManager() {
		return windowsManager;
	}

	public void setWindowsManager(WindowsManager windowsManager) {
		this.windowsManager = windowsManager;
	}
	public int getHeightScreen() {
		return heightScreen;
	}

	public void setHeightScreen(int heightScreen) {
		this.heightScreen = heightScreen;
	}

	public int getWidthScreen() {
		return widthScreen;
	}

	public void setWidthScreen(int widthScreen) {
		this.widthScreen = widthScreen;
	}
	
	public static void destroy(){
		// After this, getInstance returns a new instance with default values.
		instance = null;
	}

}
