/*
 * Robolectric tests of moving between pages. Each test starts BeMo through Ui.start with a
 * language row, then moves by clicking texts, pressing back or touching the tool bar, and checks
 * the page name and title that the windows manager reports. The tests rely on the shipped pages,
 * where the "Museums" row of 1.xml opens 2.xml and its "Contact" row opens 3.xml. They also check
 * what survives a restart and what is written or released when the activity is destroyed.
 */
package com.zentaro.bemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.zentaro.bemo.resourcemanager.ResourceManager;

import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	/**
	 * Row indices of the start menu, counted from the top in the order Español, English, Deutsch,
	 * Français that Launch lists; Ui.tapLanguage turns a row into a y position.
	 */
	private static final int ENGLISH = 1;
	private static final int FRENCH = 3;

	@Test
	public void firstStartAppliesTappedLanguageAndNextStartKeepsIt() {
		ActivityController<BeMo> first = Ui.start(FRENCH);
		assertEquals("fr", ResourceManager.getInstance().languageMode);
		assertEquals("1.xml", Ui.manager().getCurrentWindowsName());
		assertEquals("Accueil", Ui.manager().getCurrentWindowsTitle());
		// The first activity is destroyed so the second start runs like a new launch. Ui.start
		// also resets the ResourceManager singleton, so the French mode checked below cannot come
		// from memory.
		first.pause().stop().destroy();

		// Ui.start taps the English row only if the Loader menu shows again, so this passes only
		// if the stored French choice wins.
		Ui.start(ENGLISH);
		assertEquals("fr", ResourceManager.getInstance().languageMode);
		assertEquals("Accueil", Ui.manager().getCurrentWindowsTitle());
	}

	@Test
	public void linkOpensPageBackReturnsAndHomeClearsTheWay() {
		BeMo bemo = Ui.start(ENGLISH).get();
		Ui.click("Museums");
		assertEquals("2.xml", Ui.manager().getCurrentWindowsName());
		assertEquals("Museums", Ui.manager().getCurrentWindowsTitle());

		bemo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Ui.idle(1);
		assertEquals("1.xml", Ui.manager().getCurrentWindowsName());

		Ui.click("Museums");
		Ui.click("Contact");
		assertEquals("3.xml", Ui.manager().getCurrentWindowsName());
		// The y value is the middle of the tool bar band at the bottom of the screen; x = 5 falls
		// in the first slot, which is expected to go home.
		int toolbarY = ResourceManager.getInstance().getHeightScreen() - ResourceManager.toolBarSize / 2;
		Ui.manager().getToolBar().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, toolbarY, 0));
		Ui.idle(1);
		assertEquals("1.xml", Ui.manager().getCurrentWindowsName());
		// Going home leaves a single entry on the navigation stack, so the back key that follows
		// has no page to return to and moves the task to the back.
		assertEquals(1, Ui.manager().getNavigationSize());
		bemo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(bemo).isTaskMovedToBack());
	}

	@Test
	public void toolbarPageWithoutOptionsStillGoesHome() throws Exception {
		// An app-private toolbar.xml holding only an empty page element is written before start;
		// Ui.toolbar(0, 1) then touches x = width / 1 * 0 + 5 = 5, and home must still open.
		try (OutputStream out = RuntimeEnvironment.getApplication().openFileOutput("toolbar.xml", Context.MODE_PRIVATE)) {
			out.write("<page/>".getBytes("UTF-8"));
		}
		Ui.start(ENGLISH);
		Ui.click("Museums");
		Ui.toolbar(0, 1);
		assertEquals("1.xml", Ui.manager().getCurrentWindowsName());
	}

	@Test
	public void exitSavesVisitedPagesAndEndsLocationUpdates() {
		ActivityController<BeMo> controller = Ui.start(ENGLISH);
		Ui.click("Museums");
		controller.pause().stop().destroy();
		// On exit, the "historial" preferences hold 2.xml, which was visited, but not 3.xml, which
		// was not.
		assertTrue(controller.get().getSharedPreferences("historial", Context.MODE_PRIVATE).contains("2.xml"));
		assertFalse(controller.get().getSharedPreferences("historial", Context.MODE_PRIVATE).contains("3.xml"));
		LocationManager locations = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
		// No location listener may remain registered once the activity is destroyed.
		assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
	}
}
