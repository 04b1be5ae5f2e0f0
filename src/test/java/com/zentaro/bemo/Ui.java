package com.zentaro.bemo;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * What a user does on the screen: taps, and reads the texts shown.
 */
public class Ui {

	/**
	 * Taps the middle of a language row, placed as Loader draws it.
	 */
	public static void tapLanguage(Loader loader, int row) {
		float textSize = 24f * loader.getResources().getDisplayMetrics().density;
		float y = splash2Height(loader) + 10 + (textSize + 15f) * row + textSize / 2;
		tap(loader, loader.getWidth() / 2f, y);
	}

	private static int splash2Height(Loader loader) {
		return android.graphics.BitmapFactory.decodeResource(loader.getResources(), R.drawable.splash2).getHeight();
	}

	public static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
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
