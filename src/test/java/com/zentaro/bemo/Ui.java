package com.zentaro.bemo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentaro.bemo.gui.container.WindowsManager;
import com.zentaro.bemo.resourcemanager.ResourceManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowView;

/**
 * What a user does on the screen: taps, and reads the texts shown.
 */
public class Ui {

	/**
	 * Starts BeMo as a new process would, with views drawn and animated as on a device, and lets
	 * the start sequence run; taps the language row when the menu shows.
	 */
	public static ActivityController<BeMo> start(int languageRow) {
		return start(languageRow, null);
	}

	/**
	 * The same with the portal address set, as portal.properties would.
	 */
	public static ActivityController<BeMo> start(int languageRow, String pageServer) {
		// Drops the singleton so each start is like a new process; pageServer is set after this
		// and before the activity is built.
		ResourceManager.destroy();
		ResourceManager.getInstance().pageServer = pageServer;
		ShadowView.setUseRealViewAnimations(true);
		ShadowView.setUseRealDrawTraversals(true);
		// Frames come at a display's pace, 60 a second, as views that redraw themselves expect
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
		ActivityController<BeMo> controller = Robolectric.buildActivity(BeMo.class).setup();
		// Five seconds for the start sequence to reach the language menu or a page.
		idle(5);
		View content = ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		// When the menu does not show, no row is tapped.
		if (content instanceof Loader) {
			tapLanguage((Loader) content, languageRow);
			idle(2);
		}
		return controller;
	}

	public static WindowsManager manager() {
		return ResourceManager.getInstance().getWindowsManager();
	}

	public static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/**
	 * Lets worker threads and the main thread run until the condition holds, five seconds at most.
	 */
	public static boolean waitFor(java.util.function.BooleanSupplier condition) {
		// At most 100 rounds of 50 ms real sleep plus one simulated second each; the condition is
		// checked once more at the end.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle(1);
		}
		return condition.getAsBoolean();
	}

	/**
	 * Touches slot i of n of the tool bar at the bottom of the screen.
	 */
	public static void toolbar(int slot, int slots) {
		ResourceManager rm = ResourceManager.getInstance();
		// For a width of 480 and 5 slots, slot 2 is at x = 197, 5 px into the slot.
		float x = rm.getWidthScreen() / slots * slot + 5;
		float y = rm.getHeightScreen() - ResourceManager.toolBarSize / 2;
		rm.getWindowsManager().getToolBar().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		idle(1);
	}

	/**
	 * Clicks the row or button of the current page that shows the text.
	 */
	public static void click(String text) {
		for (TextView view : texts(ResourceManager.getInstance().getWindowsManager().getCurrentWindows())) {
			if (view.getText().toString().equals(text)) {
				View target = view;
				// Climbs from the text to the nearest ancestor with a click listener, the row or
				// button.
				while (!target.hasOnClickListeners()) {
					target = (View) target.getParent();
				}
				target.performClick();
				idle(1);
				return;
			}
		}
		throw new AssertionError("No " + text + " on the page");
	}

	/**
	 * Taps the middle of a language row, placed as Loader draws it.
	 */
	public static void tapLanguage(Loader loader, int row) {
		// Example at density 2: text 48, so the middle of row 2 is at the splash height + 10 + 63
		// * 2 + 24.
		float textSize = 24f * loader.getResources().getDisplayMetrics().density;
		float y = splash2Height(loader) + 10 + (textSize + 15f) * row + textSize / 2;
		tap(loader, loader.getWidth() / 2f, y);
	}

	private static int splash2Height(Loader loader) {
		return android.graphics.BitmapFactory.decodeResource(loader.getResources(), R.drawable.splash2).getHeight();
	}

	public static void tap(View view, float x, float y) {
		// Both events share one time, so the pair reads as a tap, not a hold.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * The texts shown on the current page, in screen order.
	 */
	public static List<String> pageTexts() {
		List<String> texts = new ArrayList<String>();
		for (TextView text : texts(ResourceManager.getInstance().getWindowsManager().getCurrentWindows())) {
			texts.add(text.getText().toString());
		}
		return texts;
	}

	/**
	 * The views of the type under the view, in screen order.
	 */
	public static <T> List<T> find(View view, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return found;
	}

	/**
	 * The text views under the view that are shown, in screen order.
	 */
	public static List<TextView> texts(View view) {
		List<TextView> found = new ArrayList<TextView>();
		collect(view, found);
		return found;
	}

	private static void collect(View view, List<TextView> found) {
		// A view that is not shown skips its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			found.add((TextView) view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}
}
