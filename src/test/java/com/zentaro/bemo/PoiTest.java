/*
 * Robolectric tests of points of interest: the category lists shown in Geo windows, the separate
 * Map activity built on the Google maps MapView, the My trip bookmarks and sharing, and the in-app
 * mapsforge ExtendedMapView with its GPS prompt, distance list and category filters. Helpers turn
 * coordinates into pixels with each map's projection and tap markers and their bubbles. runMap
 * plays the part of the system: it takes the intent BeMo started for a result, runs the Map
 * activity on it and hands the result back. The shipped data sets the names, coordinates and page
 * numbers used here, for example point 20 being Royal Palace at 40.4180, -3.7143.
 */
package com.zentaro.bemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.zentaro.bemo.resourcemanager.ResourceManager;
import com.zentaro.maps.ExtendedMapView;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PoiTest {

	private static final int ENGLISH = 1;

	/** Clicks row i of the list that a Geo window shows. */
	private static void row(int i) {
		// Only the first ListView of the window is used. performItemClick gets a null view, and
		// position i doubles as the row id.
		ListView list = Ui.find(Ui.manager().getCurrentWindows(), ListView.class).get(0);
		list.performItemClick(null, i, i);
		Ui.idle(1);
	}

	/** Switches off a category of the in-app map in command:configmap.xml and goes back. */
	private static void switchOff(BeMo bemo, int category) {
		// The map settings page is opened directly by its command link; each CheckBox on it
		// switches one category, in the order they are shown.
		Ui.manager().goToLink("command:configmap.xml");
		Ui.idle(1);
		Ui.find(Ui.manager().getCurrentWindows(), CheckBox.class).get(category).setChecked(false);
		// Back returns to the page that was current before, so the caller continues on the map.
		bemo.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		Ui.idle(1);
	}

	/**
	 * A down and an up at the same pixel make a tap; the idle lets the resulting page change run.
	 */
	private static void tapAt(View map, Point point) {
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, point.x, point.y, 0));
		Ui.idle(1);
	}

	private static Point pixels(com.google.android.maps.MapView map, double lat, double lon) {
		// The Google maps GeoPoint takes microdegrees, so 40.4180 becomes 40418000 and -3.7143
		// becomes -3714300; the cast truncates toward zero.
		return map.getProjection().toPixels(new com.google.android.maps.GeoPoint((int) (lat * 1E6), (int) (lon * 1E6)), null);
	}

	private static Point pixels(ExtendedMapView map, double lat, double lon) {
		// The mapsforge GeoPoint takes degrees as doubles, so no scaling is needed.
		return map.getProjection().toPixels(new org.mapsforge.core.GeoPoint(lat, lon), null);
	}

	/** Taps the marker and then its bubble, which stands above the marker. */
	private static void openBubble(View map, Point marker) {
		tapAt(map, marker);
		// The bubble is expected 15 px above the marker's pixel, so the second tap lands on it and
		// not on the marker.
		tapAt(map, new Point(marker.x, marker.y - 15));
	}

	/** Runs the Map activity that BeMo started and hands its result back to BeMo. */
	private static void runMap(BeMo bemo, java.util.function.Consumer<com.google.android.maps.MapView> user) {
		// This is the intent BeMo passed to startActivityForResult; the Map activity is built on
		// it, so it sees the same extras.
		Intent intent = shadowOf(bemo).getNextStartedActivityForResult().intent;
		Activity map = Robolectric.buildActivity(com.zentaro.maps.Map.class, intent).setup().get();
		Ui.idle(1);
		user.accept((com.google.android.maps.MapView) map.findViewById(R.id.map_view));
		// The user action must end the Map activity, otherwise there is no result to hand back.
		assertTrue(map.isFinishing());
		// receiveResult delivers the Map activity's result code and data to BeMo as the system
		// would; the idle lets BeMo open the chosen page.
		shadowOf(bemo).receiveResult(intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		Ui.idle(1);
	}

	@Test
	public void categoriesLeadToPointAndItsInfoPage() throws Exception {
		Ui.start(ENGLISH);
		// Writing the first category through an ObjectOutputStream throws NotSerializableException
		// if anything it holds cannot be serialized, which fails the test.
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(ResourceManager.getInstance().geo.getCategories().get(0));
		// Slot 2 of 5 opens the category list, named "categories".
		Ui.toolbar(2, 5);
		assertEquals("categories", Ui.manager().getCurrentWindowsName());
		// Each row(0) goes one level deeper: into the Monuments category, then its list of points
		// (command:category:1), then point 20 of category 1, then the point's page 20.xml.
		row(0);
		assertEquals("Monuments", Ui.manager().getCurrentWindowsTitle());
		row(0);
		assertEquals("command:category:1", Ui.manager().getCurrentWindowsName());
		row(0);
		assertEquals("command:geopoint:1:20", Ui.manager().getCurrentWindowsName());
		row(0);
		assertEquals("20.xml", Ui.manager().getCurrentWindowsName());
		assertEquals("Royal Palace", Ui.manager().getCurrentWindowsTitle());
	}

	@Test
	public void mapActivityMarkersOpenTheirPages() {
		BeMo bemo = Ui.start(ENGLISH).get();
		Ui.manager().goToLink("command:geopoint:1:20");
		Ui.idle(1);
		// Row 0 of the point's list opened its page in the other test; row 1 starts the Map
		// activity for a result.
		row(1);
		// Tapping the Royal Palace marker and then its bubble must bring BeMo to 20.xml.
		runMap(bemo, map -> openBubble(map, pixels(map, 40.4180, -3.7143)));
		assertEquals("20.xml", Ui.manager().getCurrentWindowsName());

		// The map of all category 1 points is expected to include Main Square at 40.4155, -3.7074,
		// whose bubble leads to 21.xml.
		Ui.manager().goToLink("command:showcategorymap:1");
		runMap(bemo, map -> {
			Point square = pixels(map, 40.4155, -3.7074);
			tapAt(map, square);
			tapAt(map, new Point(square.x, square.y - 15));
		});
		assertEquals("21.xml", Ui.manager().getCurrentWindowsName());

		Ui.manager().goToLink("command:showcategorymap:2");
		Intent intent = shadowOf(bemo).getNextStartedActivityForResult().intent;
		Activity map = Robolectric.buildActivity(com.zentaro.maps.Map.class, intent).setup().get();
		// Leaving the map with back picks no point, so BeMo must stay on 21.xml.
		map.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertTrue(map.isFinishing());
		shadowOf(bemo).receiveResult(intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		Ui.idle(1);
		assertEquals("21.xml", Ui.manager().getCurrentWindowsName());
	}

	@Test
	public void pageToolbarAddsBookmarksThatCanBeRemovedAndShares() {
		ActivityController<BeMo> controller = Ui.start(ENGLISH);
		BeMo bemo = controller.get();
		Ui.manager().goToLink("20.xml");
		Ui.idle(1);
		// Slot 3 of 5 on a page adds it to My trip and shows a toast; slot 4 starts a share
		// chooser.
		Ui.toolbar(3, 5);
		assertEquals("Added to My trip", ShadowToast.getTextOfLatestToast());
		Ui.toolbar(4, 5);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(bemo).getNextStartedActivity().getAction());
		Ui.manager().goToLink("21.xml");
		Ui.idle(1);
		Ui.toolbar(3, 5);
		Ui.toolbar(4, 5);
		// The intent that the chooser wraps carries the page's address as its text.
		Intent shared = shadowOf(bemo).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("https://www.example.org/plaza", shared.getStringExtra(Intent.EXTRA_TEXT));

		Ui.manager().goToLink("command:mytrip.xml");
		Ui.idle(1);
		assertEquals("My trip", Ui.manager().getCurrentWindowsTitle());
		assertTrue(Ui.pageTexts().containsAll(List.of("Royal Palace", "Main Square")));
		Ui.click("Royal Palace");
		assertEquals("20.xml", Ui.manager().getCurrentWindowsName());
		bemo.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		Ui.idle(1);

		// The title bar is the window's first child. Its second child is clicked, then the first
		// ImageView that has a click listener; the check after the restart shows that these clicks
		// remove Royal Palace.
		ViewGroup titleBar = (ViewGroup) Ui.manager().getCurrentWindows().getChildAt(0);
		titleBar.getChildAt(1).performClick();
		Ui.find(Ui.manager().getCurrentWindows(), ImageView.class).stream().filter(View::hasOnClickListeners).findFirst().get().performClick();
		Ui.idle(1);
		// Destroying and restarting checks that My trip is stored and not only kept in memory.
		controller.pause().stop().destroy();

		Ui.start(ENGLISH);
		Ui.manager().goToLink("command:mytrip.xml");
		Ui.idle(1);
		assertTrue(Ui.pageTexts().contains("Main Square"));
		assertTrue(!Ui.pageTexts().contains("Royal Palace"));
	}

	@Test
	public void inAppMapShowsFilteredPointsNearestFirstAndOpensThem() {
		BeMo bemo = Ui.start(ENGLISH).get();
		Ui.manager().goToLink("20.xml");
		Ui.idle(1);
		LocationManager locations = (LocationManager) bemo.getSystemService(Context.LOCATION_SERVICE);
		// With GPS off, opening the map must ask to enable it; the positive button must open the
		// location settings.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Ui.toolbar(0, 5);
		// The page name holds the calling page and the point's latitude and longitude.
		assertEquals("command:showmapoint:20.xml:40.4180:-3.7143", Ui.manager().getCurrentWindowsName());
		AlertDialog gps = (AlertDialog) ShadowDialog.getLatestDialog();
		gps.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Ui.idle(1);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(bemo).getNextStartedActivity().getAction());

		// The simulated fix is near the east of the city, so the distance list must show Retiro
		// Park before Main Square and Main Square before Royal Palace.
		Location retiro = new Location(LocationManager.GPS_PROVIDER);
		retiro.setLatitude(40.4150);
		retiro.setLongitude(-3.6840);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).simulateLocation(retiro);
		Ui.idle(1);

		ExtendedMapView map = Ui.find(Ui.manager().getCurrentWindows(), ExtendedMapView.class).get(0);
		// A tap at (10, 10), near the map's top left corner, is expected to open the distance
		// list.
		tapAt(map, new Point(10, 10));
		assertEquals("command:distancelist.xml", Ui.manager().getCurrentWindowsName());
		List<String> rows = Ui.pageTexts();
		assertTrue(rows.indexOf("Retiro Park") < rows.indexOf("Main Square") && rows.indexOf("Main Square") < rows.indexOf("Royal Palace"));
		// Royal Palace must be listed once, even though it is also the point the map was opened
		// for.
		assertEquals(rows.indexOf("Royal Palace"), rows.lastIndexOf("Royal Palace"));
		bemo.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		Ui.idle(1);

		// Unchecking the box at index 1 must drop Retiro Park from the list while Main Square
		// stays.
		switchOff(bemo, 1);
		tapAt(map, new Point(10, 10));
		assertTrue(!Ui.pageTexts().contains("Retiro Park") && Ui.pageTexts().contains("Main Square"));
		bemo.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		Ui.idle(1);

		// Markers that are still shown keep their bubbles, so Main Square still opens 21.xml.
		openBubble(map, pixels(map, 40.4155, -3.7074));
		assertEquals("21.xml", Ui.manager().getCurrentWindowsName());
		bemo.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		Ui.idle(1);

		// With the box at index 0 also off, Main Square must be gone, while Royal Palace is still
		// listed once.
		switchOff(bemo, 0);
		tapAt(map, new Point(10, 10));
		rows = Ui.pageTexts();
		assertTrue(!rows.contains("Main Square") && rows.indexOf("Royal Palace") >= 0 && rows.indexOf("Royal Palace") == rows.lastIndexOf("Royal Palace"));
	}
}
