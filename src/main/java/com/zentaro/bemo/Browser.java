/*
 * Drives the app from the first screen to each page. The constructor reads the stored portal id
 * and the page server address. startLoader plays the splash animation or skips it. reset rebuilds
 * the tool bar, windows manager, search index and points of interest. A link goes through
 * windowsNotFoundInMemory, which tries local storage, then the assets, then a portal request on a
 * worker thread; the reply comes back through downloadedData on the main-thread handler. Page
 * commands reach processCommand, and the in-app map shares mapView, mapOverlay, mapPoint,
 * mapPoints and lastLocation with filterChanged, updateLocation and createDistanceList.
 */
package com.zentaro.bemo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;

import com.zentaro.bemo.bookmark.BookmarkEntry;
import com.zentaro.bemo.bookmark.BookmarkManager;
import com.zentaro.bemo.config.ConfigScreen;
import com.zentaro.bemo.config.ConfigScreenListener;
import com.zentaro.bemo.download.Downloader;
import com.zentaro.bemo.download.DownloaderListener;
import com.zentaro.bemo.geolocation.Category;
import com.zentaro.bemo.geolocation.Geo;
import com.zentaro.bemo.geolocation.GeolocationPoint;
import com.zentaro.bemo.gui.components.JList;
import com.zentaro.bemo.gui.components.ToolBar;
import com.zentaro.bemo.gui.container.ManagerListener;
import com.zentaro.bemo.gui.container.Windows;
import com.zentaro.bemo.gui.container.WindowsManager;
import com.zentaro.bemo.location.Locator;
import com.zentaro.bemo.location.LocatorListener;
import com.zentaro.bemo.net.HttpChannel;
import com.zentaro.bemo.net.HttpChannelListener;
import com.zentaro.bemo.parser.GeoParser;
import com.zentaro.bemo.parser.Parser;
import com.zentaro.bemo.resourcemanager.ResourceManager;
import com.zentaro.bemo.search.SearchEngine;
import com.zentaro.bemo.storage.FileOnApk;
import com.zentaro.bemo.storage.FileSystem;
import com.zentaro.bemo.utils.GeoContainer;
import com.zentaro.historial.Historial;
import com.zentaro.maps.ExtendedMapView;
import com.zentaro.maps.ExtendedMapViewListener;
import com.zentaro.maps.Filter;
import com.zentaro.maps.FilterMapWidget;
import com.zentaro.maps.FilterMapWidgetListener;
import com.zentaro.maps.FilterMaps;
import com.zentaro.maps.Map;
import com.zentaro.maps.MapOverlayInApp;
import com.zentaro.maps.Marker;

import java.util.Collections;
import java.util.Comparator;
import java.util.Properties;
import java.util.Vector;

import org.mapsforge.core.GeoPoint;

/**
 * Controller of BeMo: runs the start sequence, builds the screens in the chosen language, finds
 * each page in the unpacked data, the assets or the portal, and answers the commands of the pages
 * and the events of the windows manager, the downloads, the location and the maps.
 */
public class Browser implements ManagerListener, ConfigScreenListener, DownloaderListener, HttpChannelListener,
		LocatorListener, ExtendedMapViewListener, FilterMapWidgetListener {

	private static final String TOOLBAR_PAGE = "toolbar.xml";
	private static final String GEO_FILE = "geo.xml";
	private static final String SEARCH_FILE = "search.txt";
	private static final String LANGUAGE_FILE = "languagemode";
	/**
	 * Frames in each half of the slide animation. At 40 ms per frame, the 10 frames take about 400
	 * ms per half.
	 */
	private static final int SLIDE_STEPS = 10;

	private Context context = null;
	private BeMo bemo = null;
	private Handler handler = null;
	private FileSystem fileSystem = null;
	private FileOnApk fileOnApk = null;
	private SharedPreferences portalPreferences = null;

	private Loader loaderView = null;
	private WindowsManager windowsManager = null;
	private HttpChannel httpChannel = null;
	private Downloader downloader = null;
	private ProgressDialog progressDialog = null;
	/**
	 * Set by cancelDownloads and cleared at each portal request. The main-thread callbacks check
	 * it, so a reply that arrives after a cancel shows neither the page nor the error dialog.
	 */
	private boolean requestCancelled = false;

	private Locator locator = null;
	/**
	 * Last non-null fix only. updateLocation keeps the old value when given null, so filterChanged
	 * can redraw the user marker from it.
	 */
	private Location lastLocation = null;
	private FilterMaps filterMaps = null;
	private ExtendedMapView mapView = null;
	private MapOverlayInApp mapOverlay = null;
	/**
	 * Point of the current map page, made by createMapWindows. filterChanged puts it first in
	 * mapPoints and draws it with the plain marker.
	 */
	private GeolocationPoint mapPoint = null;
	/**
	 * Every point drawn on the map, rebuilt on each filterChanged. createDistanceList sorts a copy
	 * of it, so the list matches the markers on screen.
	 */
	private Vector<GeolocationPoint> mapPoints = new Vector<GeolocationPoint>();

	public Browser(Context context, BeMo bemo) {
		this.context = context;
		this.bemo = bemo;
		// Download and portal threads post their results through this handler, so views and
		// dialogs are touched only on the main thread.
		handler = new Handler(Looper.getMainLooper());
		fileSystem = new FileSystem(context);
		fileOnApk = new FileOnApk(context);
		downloader = new Downloader(context, this);
		locator = new Locator(context, this);

		ResourceManager rm = ResourceManager.getInstance();
		// The portal address comes from portal.properties unless it was set before the start
		portalPreferences = context.getSharedPreferences("portal", Context.MODE_PRIVATE);
		// Stored values win over the ResourceManager defaults. Each getter falls back to the
		// current rm value, so a first start keeps those defaults.
		rm.id = portalPreferences.getString("id", rm.id);
		rm.registered = portalPreferences.getBoolean("registered", rm.registered);
		if (rm.pageServer == null) {
			try {
				Properties properties = new Properties();
				properties.load(context.getAssets().open("portal.properties"));
				rm.pageServer = properties.getProperty("pageServer");
			} catch (Exception e) {
				// A missing asset is only logged. pageServer then stays null and no httpChannel is
				// made, so later online requests show dialog 3 at once.
				Log.i("BeMo", "Sin portal: " + e);
			}
		}
		// httpChannel stays null when there is no server. updateWindowsOnLine and downloadData
		// both check for that.
		if (rm.pageServer != null) {
			httpChannel = new HttpChannel(rm.pageServer, this);
		}
	}

	/**
	 * Shows the splash screens and then the language menu; when a language was stored before,
	 * goes straight to the home page in it.
	 */
	public void startLoader() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Screen size is stored before the Loader and the pages are built, since they read it from
		// ResourceManager.
		ResourceManager.getInstance().setWidthScreen(metrics.widthPixels);
		ResourceManager.getInstance().setHeightScreen(metrics.heightPixels);
		locator.initLocator();
		loaderView = new Loader(context, this);
		bemo.setContentView(loaderView);
		// A stored language file skips the whole splash animation.
		if (fileSystem.existFile(LANGUAGE_FILE)) {
			loaderView.selectLanguage();
		} else {
			splashStep(0);
		}
	}

	/**
	 * Step 0 turns to the second splash, steps 1 to SLIDE_STEPS move it up to the top and the next
	 * SLIDE_STEPS slide the language rows in; then the rows take touches.
	 */
	private void splashStep(final int step) {
		// Delays are 1500 ms before step 0, 1000 ms before step 1, and 40 ms before each later
		// frame. Each run schedules the next until step 2 * SLIDE_STEPS.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (step == 0) {
					loaderView.setCurrentSplash(1);
				} else if (step <= SLIDE_STEPS) {
					int start = loaderView.getSplash2PositionY();
					if (step == 1) {
						loaderView.showLanguageScreen();
					}
					// Integer arithmetic. With start 300 at step 4 the result is 300 * 6 / 10 =
					// 180; at step SLIDE_STEPS the factor is 0, so the splash ends at y = 0.
					loaderView.updateSplash2Position(start * (SLIDE_STEPS - step) / SLIDE_STEPS);
				} else {
					// Steps 11 to 20 give an offset of width * (20 - step) / 10. With width 480,
					// step 11 gives 432 and step 20 gives 0.
					loaderView.updateLanguagePosition(loaderView.getWidth() * (2 * SLIDE_STEPS - step) / SLIDE_STEPS);
				}
				// Step 20 is the last frame, and readyToPush runs exactly once after it.
				if (step < 2 * SLIDE_STEPS) {
					splashStep(step + 1);
				} else {
					loaderView.readyToPush();
				}
			}
		}, step == 0 ? 1500 : (step == 1 ? 1000 : 40));
	}

	/**
	 * The language of the start: the screens are built in it, and while the portal is set and no
	 * data has been unpacked the update question is asked.
	 */
	public void languageSelected(String code) {
		languageChanged(code);
		ResourceManager rm = ResourceManager.getInstance();
		// languageChanged has already run reset by this point. Dialog 1 comes up only when a
		// portal exists and the initial page is not yet in local storage.
		if (rm.pageServer != null && !fileSystem.existFile(rm.initialPage)) {
			showDialog(1);
		}
	}

	/**
	 * Builds the tool bar, the windows manager, the search index and the points of interest in the
	 * current language, from the unpacked data when present, and shows the home page.
	 */
	@Override
	public void reset() {
		ResourceManager rm = ResourceManager.getInstance();
		ToolBar toolBar = null;
		try {
			Parser parser = new Parser(context, rm.languageMode);
			// toolbar.xml in local storage wins over the asset copy. Any parse failure leaves an
			// empty ToolBar, so the windows manager can still be built.
			if (fileSystem.existFile(TOOLBAR_PAGE)) {
				toolBar = parser.getToolBarFromByte(TOOLBAR_PAGE, fileSystem.readFile(TOOLBAR_PAGE));
			} else {
				toolBar = parser.getToolBarFromAssets(TOOLBAR_PAGE, TOOLBAR_PAGE);
			}
		} catch (Exception e) {
			Log.e("BeMo", "Error en toolbar " + e);
			toolBar = new ToolBar(context);
		}
		windowsManager = new WindowsManager(context, this, toolBar);
		rm.setWindowsManager(windowsManager);
		// History and bookmarks are made only once and survive later resets, such as a language
		// change.
		if (rm.historial == null) {
			rm.historial = new Historial(context);
		}
		if (rm.bookmarkManager == null) {
			rm.bookmarkManager = new BookmarkManager(fileSystem);
		}
		try {
			// On failure rm.searchEngine keeps its previous value, which is null on the first
			// start.
			rm.searchEngine = new SearchEngine(fileSystem.existFile(SEARCH_FILE) ? fileSystem.readTextFile(SEARCH_FILE)
					: fileOnApk.readTextFile(SEARCH_FILE));
		} catch (Exception e) {
			Log.e("BeMo", "Error en indice de busqueda " + e);
		}
		try {
			GeoParser geoParser = new GeoParser(context, rm.languageMode);
			rm.geo = fileSystem.existFile(GEO_FILE) ? geoParser.getGeoFromByte(fileSystem.readFile(GEO_FILE))
					: geoParser.getGeoFromAssets(GEO_FILE);
		} catch (Exception e) {
			Log.e("BeMo", "Error en puntos de interes " + e);
			// An empty Geo keeps the category loop below and the command handlers working.
			rm.geo = new Geo(context);
		}
		// Each reset makes fresh filters, one per category and all switched on, so earlier filter
		// choices are lost.
		filterMaps = new FilterMaps();
		for (Category category : rm.geo.getCategories()) {
			filterMaps.addFilter(new Filter(category.getId(), category.getName(), true));
		}
		bemo.setContentView(windowsManager);
		// The home page is opened through the same lookup as any other link.
		windowsNotFoundInMemory(rm.initialPage);
	}

	/**
	 * The page comes from the unpacked data, else from the assets, else from the portal.
	 */
	@Override
	public void windowsNotFoundInMemory(String link) {
		Windows windows = null;
		try {
			Parser parser = new Parser(context, ResourceManager.getInstance().languageMode);
			// A parse error in either local source also leaves windows null, so that page falls
			// through to the portal.
			if (fileSystem.existFile(link)) {
				windows = parser.getWindowsFromByte(link, fileSystem.readFile(link));
			} else if (fileOnApk.existFile("", link)) {
				windows = parser.getWindowsFromAssets(link, link);
			}
		} catch (Exception e) {
			Log.e("BeMo", "Error en pagina " + link + ": " + e);
		}
		if (windows != null) {
			showWindows(windows);
		} else {
			updateWindowsOnLine(link);
		}
	}

	private void showWindows(Windows windows) {
		windowsManager.addWindows(windows);
		windowsManager.goToLink(windows.getName());
		// The history entry is stamped in whole seconds since the epoch, as a string.
		ResourceManager.getInstance().historial.addEntry(windows.getName(), String.valueOf(System.currentTimeMillis() / 1000));
	}

	/**
	 * Asks the portal for the page on a worker thread, with the connecting dialog shown.
	 */
	@Override
	public void updateWindowsOnLine(final String name) {
		if (httpChannel == null) {
			showDialog(3);
			return;
		}
		// Cleared before each request, so an earlier cancel does not hide this reply.
		requestCancelled = false;
		showDialog(0);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// replace drops every ".xml" in the name, so "museum.xml" is requested as
					// "museum". The reply is still parsed under the full name.
					downloadedData(httpChannel.requestPage(name.replace(".xml", "")), name);
				} catch (Exception e) {
					Log.e("BeMo", "Error pidiendo " + name + ": " + e);
					errorDownloadingData();
				}
			}
		}).start();
	}

	@Override
	public void requestRefreshPage(String name) {
		updateWindowsOnLine(name);
	}

	@Override
	public void downloadedData(final byte[] data, final String page) {
		// Called from the request thread, so the parse and the display are posted to the main
		// thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Dialog 0 closes even after a cancel; only showing the page is skipped.
				hideDialog(0);
				if (requestCancelled) {
					return;
				}
				try {
					showWindows(new Parser(context, ResourceManager.getInstance().languageMode).getWindowsFromByte(page, data));
				} catch (Exception e) {
					Log.e("BeMo", "Error en pagina del portal " + page + ": " + e);
					// A portal reply that fails to parse gets the same dialog as a failed request.
					showDialog(3);
				}
			}
		});
	}

	@Override
	public void errorDownloadingData() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				hideDialog(0);
				if (!requestCancelled) {
					showDialog(3);
				}
			}
		});
	}

	@Override
	public void userRegistered(String id) {
		ResourceManager rm = ResourceManager.getInstance();
		// The trimmed id is committed, so the constructor reads it back on the next start.
		rm.id = id.trim();
		rm.registered = true;
		portalPreferences.edit().putString("id", rm.id).putBoolean("registered", true).commit();
	}

	public void cancelDownloads() {
		// A page request has no cancel call of its own here, so the flag only makes its reply be
		// ignored. The zip download is stopped directly.
		requestCancelled = true;
		downloader.cancelDownload();
	}

	public void acceptAnswer() {
		// Accepting the update question starts the zip download.
		downloadData();
	}

	/**
	 * The update is refused: the app goes on with the pages it has.
	 */
	public void refuseAnswer() {
	}

	/**
	 * Nothing sends this; a refused answer is refuseAnswer().
	 */
	@Override
	public void refuseAnswer(String type) {
	}

	/**
	 * The dialog kept here receives progress from downloadingData and percent. While it is null,
	 * progress is skipped.
	 */
	public void setCurrentProgressDialog(ProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
	}

	@Override
	public void downloadData() {
		ResourceManager rm = ResourceManager.getInstance();
		if (rm.pageServer == null) {
			showDialog(3);
			return;
		}
		// Requests the whole data zip with op=zip and the stored id. On completion reset runs, and
		// reset reads local files before assets.
		downloader.downloadFile(rm.pageServer + "?op=zip&id=" + rm.id);
	}

	@Override
	public void downloadingData() {
		showDialog(4);
		if (progressDialog != null) {
			progressDialog.setProgress(0);
		}
	}

	@Override
	public void percent(final int per) {
		// Progress comes from the download thread and is posted to the main thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null) {
					progressDialog.setProgress(per);
				}
			}
		});
	}

	@Override
	public void length(int len) {
		Log.i("BeMo", "Descargando " + len + " KB");
	}

	@Override
	public void downloadZipCompleted() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				hideDialog(4);
				// reset rebuilds every screen from storage and reopens the initial page.
				reset();
			}
		});
	}

	@Override
	public void downloadZipFailed() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				hideDialog(4);
				showDialog(3);
			}
		});
	}

	/**
	 * Remembers the language and rebuilds the screens in it.
	 */
	@Override
	public void languageChanged(String lang) {
		try {
			// Stored before reset, so the next start finds LANGUAGE_FILE and skips the splash. A
			// write failure is only logged, and the language still changes for this run.
			fileSystem.writeFileObject(LANGUAGE_FILE, lang);
		} catch (Exception e) {
			Log.e("BeMo", "Error guardando idioma " + e);
		}
		ResourceManager.getInstance().languageMode = lang;
		reset();
	}

	/**
	 * Picks the text of the current language among the four given resources.
	 */
	private String text(int es, int en, int de, int fr) {
		String lang = ResourceManager.getInstance().languageMode;
		// Any code other than en, de or fr falls back to the Spanish resource, so "it" gets
		// config_es.
		return context.getString(lang.equals("en") ? en : lang.equals("de") ? de : lang.equals("fr") ? fr : es);
	}

	@Override
	public void processCommand(String link) {
		ResourceManager rm = ResourceManager.getInstance();
		// Links not matched whole below must have at least two parts. For example,
		// "command:category:3" splits into command, category and 3.
		String[] command = link.split(":");
		Windows windows = null;
		// Whole-link matches are tested before command[1], so config.xml and the other exact links
		// never reach the split branches.
		if (link.equals("command:config.xml")) {
			windows = new Windows(context, link, false, false);
			windows.setTitle(text(R.string.config_es, R.string.config_en, R.string.config_de, R.string.config_fr));
			windows.setScrollBackGround();
			windows.addComponent(new ConfigScreen(context, this));
		} else if (link.equals("command:search.xml")) {
			windows = new Windows(context, link);
		} else if (link.equals("command:categories.xml")) {
			windows = rm.geo.getCategoryList();
		} else if (command[1].equals("previewcategory")) {
			windows = rm.geo.getPreviewCategory(command[2]);
		} else if (command[1].equals("category")) {
			windows = rm.geo.getCategory(command[2]);
		} else if (command[1].equals("geopoint")) {
			windows = rm.geo.getPreviewGeoPoint(command[2], command[3]);
		} else if (command[1].equals("showmap")) {
			// Opens the Map activity on one point, found by category id and link. findPoint gives
			// null when nothing matches.
			Intent intent = new Intent(context, Map.class);
			intent.putExtra("requestCode", Map.REQUEST_CODE_SINGLE_POINT);
			intent.putExtra("GeolocationPoint", findPoint(command[2], command[3]));
			bemo.startActivityForResult(intent, Map.REQUEST_CODE_SINGLE_POINT);
		} else if (command[1].equals("showcategorymap")) {
			// Starts one Map activity per category whose id matches; the loop does not stop at the
			// first match.
			for (Category category : rm.geo.getCategories()) {
				if (category.getId().equals(command[2])) {
					GeoContainer container = new GeoContainer();
					container.setGeoPoints(category.getGeoPoints());
					Intent intent = new Intent(context, Map.class);
					intent.putExtra("requestCode", Map.REQUEST_CODE_CATEGORY);
					intent.putExtra("icon", category.getIco());
					intent.putExtra("com.zentaro.bemo.utils.GeoContainer", container);
					bemo.startActivityForResult(intent, Map.REQUEST_CODE_CATEGORY);
				}
			}
		} else if (command[1].equals("showmapoint")) {
			// Example link: command:showmapoint:museum.xml:40.41:-3.70.
			windows = createMapWindows(link, command);
		} else if (link.equals("command:configmap.xml")) {
			windows = new Windows(context, link, false, false);
			windows.setTitle(text(R.string.mapfilters_es, R.string.mapfilters_en, R.string.mapfilters_de, R.string.mapfilters_fr));
			windows.setScrollBackGround();
			windows.addComponent(new FilterMapWidget(context, filterMaps, this));
		} else if (link.equals("command:distancelist.xml")) {
			windows = createDistanceList(link);
		} else if (link.equals("command:mytrip.xml")) {
			windows = createBookmarkList(link);
		}
		// Branches that start an activity leave windows null, so only built pages are added and
		// opened.
		if (windows != null) {
			windowsManager.addWindows(windows);
			windowsManager.goToLink(windows.getName());
		}
	}

	/**
	 * Compares links exactly, without the .xml handling of pageName.
	 */
	private GeolocationPoint findPoint(String categoryId, String entry) {
		for (Category category : ResourceManager.getInstance().geo.getCategories()) {
			if (category.getId().equals(categoryId)) {
				for (GeolocationPoint point : category.getGeoPoints()) {
					if (point.getLink().equals(entry)) {
						return point;
					}
				}
			}
		}
		return null;
	}

	/**
	 * The in-app map of command:showmapoint:&lt;name&gt;:&lt;lat&gt;:&lt;lon&gt;, centred on that point.
	 */
	private Windows createMapWindows(String link, String[] command) {
		// command[2] is the page link, [3] the latitude and [4] the longitude; parseDouble throws
		// on text that is not a number. The point takes the title of the page that opened the map.
		mapPoint = new GeolocationPoint();
		mapPoint.setLink(command[2]);
		mapPoint.setName(windowsManager.getCurrentWindowsTitle());
		mapPoint.setLat(Double.parseDouble(command[3]));
		mapPoint.setLon(Double.parseDouble(command[4]));
		Windows windows = new Windows(context, link, false, true);
		windows.setTitle(text(R.string.map_es, R.string.map_en, R.string.map_de, R.string.map_fr));
		mapView = new ExtendedMapView(context, this);
		mapView.getController().setCenter(new GeoPoint(mapPoint.getLat(), mapPoint.getLon()));
		mapView.getController().setZoom(14);
		// filterChanged needs both mapView and mapPoint, so it runs only after they are set.
		filterChanged();
		windows.setMapMode(mapView);
		locator.checkGPS();
		return windows;
	}

	/**
	 * Puts on the map the page's point, the points of the categories switched on (the page's own
	 * point once) and the user.
	 */
	@Override
	public void filterChanged() {
		if (mapView == null) {
			return;
		}
		// A new overlay is made on every change. The old one drops out when the overlays are
		// cleared below.
		mapOverlay = new MapOverlayInApp(context);
		mapPoints.clear();
		mapPoints.add(mapPoint);
		mapOverlay.addMarker(new Marker(new GeoPoint(mapPoint.getLat(), mapPoint.getLon()),
				BitmapFactory.decodeResource(context.getResources(), R.drawable.marker), mapPoint.getLink(), mapPoint.getName()));
		for (Category category : ResourceManager.getInstance().geo.getCategories()) {
			for (Filter filter : filterMaps.getFilters()) {
				if (filter.isActive() && filter.getId().equals(category.getId())) {
					for (GeolocationPoint point : category.getGeoPoints()) {
						// Skips the category's copy of the page's own point. The point's link gets
						// .xml before the compare, so "museum" matches only when mapPoint's link
						// is "museum.xml".
						if (pageName(point.getLink()).equals(mapPoint.getLink())) {
							continue;
						}
						mapPoints.add(point);
						mapOverlay.addMarker(new Marker(new GeoPoint(point.getLat(), point.getLon()), category.getIco(),
								point.getLink(), point.getName()));
					}
				}
			}
		}
		// Puts the user marker on the new overlay from the last fix. Passing lastLocation never
		// overwrites it, even when it is null.
		updateLocation(lastLocation);
		mapView.getOverlays().clear();
		mapView.getOverlays().add(mapOverlay);
		mapView.invalidate();
	}

	/**
	 * The points now on the map, nearest the user first (nearest the map's point while the user's
	 * position is unknown).
	 */
	private Windows createDistanceList(String link) {
		Windows windows = new Windows(context, link, false, false);
		windows.setTitle(text(R.string.showlist_es, R.string.showlist_en, R.string.showlist_de, R.string.showlist_fr));
		// Distances are measured from the user's last fix, else from the map page's point.
		final double lat = lastLocation != null ? lastLocation.getLatitude() : mapPoint.getLat();
		final double lon = lastLocation != null ? lastLocation.getLongitude() : mapPoint.getLon();
		Vector<GeolocationPoint> points = new Vector<GeolocationPoint>(mapPoints);
		Collections.sort(points, new Comparator<GeolocationPoint>() {
			@Override
			public int compare(GeolocationPoint a, GeolocationPoint b) {
				// Distances are recomputed in every compare, and Double.compare sorts nearest
				// first.
				return Double.compare(Geo.distance(a.getLat(), a.getLon(), lat, lon), Geo.distance(b.getLat(), b.getLon(), lat, lon));
			}
		});
		JList list = new JList(context);
		for (GeolocationPoint point : points) {
			list.addItem(null, pageName(point.getLink()), point.getName(),
					String.format("%.2f km", Geo.distance(point.getLat(), point.getLon(), lat, lon)), null);
		}
		windows.addComponent(list);
		return windows;
	}

	private Windows createBookmarkList(String link) {
		final BookmarkManager bookmarkManager = ResourceManager.getInstance().bookmarkManager;
		Windows windows = new Windows(context, link, true, false);
		windows.setTitle(text(R.string.mytrip_es, R.string.mytrip_en, R.string.mytrip_de, R.string.mytrip_fr));
		JList list = new JList(context);
		for (BookmarkEntry entry : bookmarkManager.getBookmarks()) {
			list.addItem(null, entry.getLink(), entry.getName(), null, null);
		}
		// The list and the stored bookmarks are matched by index. JList reports the index the row
		// had before removal, which is the bookmark's position because both were filled in the
		// same order.
		list.setListener(new JList.JListListener() {
			@Override
			public void itemRemoved(int index) {
				Vector<BookmarkEntry> bookmarks = bookmarkManager.getBookmarks();
				bookmarks.remove(index);
				bookmarkManager.setBookmarks(bookmarks);
				// Each removal is saved at once.
				bookmarkManager.saveBookMark();
			}
		});
		windows.addEditableList(list);
		return windows;
	}

	@Override
	public void centerMapInUserPosition() {
		if (mapView != null && lastLocation != null) {
			mapView.getController().setCenter(new GeoPoint(lastLocation.getLatitude(), lastLocation.getLongitude()));
		}
	}

	@Override
	public void updateLocation(Location location) {
		// A null fix is ignored, so the last known position stays.
		if (location != null) {
			lastLocation = location;
		}
		// mapOverlay is set only after mapView is checked, so mapView is non-null here.
		// postInvalidate can be called from any thread.
		if (mapOverlay != null && lastLocation != null) {
			mapOverlay.setUserMarker(new Marker(new GeoPoint(lastLocation.getLatitude(), lastLocation.getLongitude()),
					BitmapFactory.decodeResource(context.getResources(), R.drawable.usermarker), null, null));
			mapView.postInvalidate();
		}
	}

	@Override
	public void requestStartIntent(Intent intent) {
		bemo.startActivity(intent);
	}

	/**
	 * A link chosen in the Map activity is opened here, as a page name with .xml.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Map.RESPONSE_CODE_OK && data != null) {
			// Links from the Map activity may lack .xml, so pageName adds it.
			windowsManager.goToLink(pageName(data.getStringExtra("link")));
		}
	}

	/**
	 * The page a point's link names: the link with .xml, added when it lacks it.
	 */
	private static String pageName(String link) {
		// "museum" becomes "museum.xml", and "museum.xml" is left as it is.
		return link.endsWith(".xml") ? link : link + ".xml";
	}

	/**
	 * Back goes to the previous page; at the home page the app goes to the background.
	 */
	public void backButton() {
		// A navigation size of 1 is the home page. Before the first reset the manager is null, and
		// back then also sends the app to the background.
		if (windowsManager != null && windowsManager.getNavigationSize() > 1) {
			windowsManager.back();
		} else {
			bemo.goToBackground();
		}
	}

	public void saveHistorial() {
		// History is null until the first reset.
		if (ResourceManager.getInstance().historial != null) {
			ResourceManager.getInstance().historial.saveHistorial();
		}
	}

	/**
	 * Location updates end with the app.
	 */
	public void stopLocator() {
		locator.stopLocator();
	}

	@Override
	public void platformRequest(String command) {
		// The command is opened as a URI with ACTION_VIEW, so a tel: or http: link goes to the
		// matching app.
		bemo.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(command)));
	}

	@Override
	public void exit() {
		bemo.finish();
	}

	@Override
	public void showDialog(int id) {
		bemo.showDialog(id);
	}

	@Override
	public void hideDialog(int id) {
		try {
			// dismissDialog throws for a dialog that was never shown, so hiding works whether or
			// not the dialog is up.
			bemo.dismissDialog(id);
		} catch (IllegalArgumentException e) {
			Log.i("BeMo", "Dialogo no mostrado " + id);
		}
	}
}
