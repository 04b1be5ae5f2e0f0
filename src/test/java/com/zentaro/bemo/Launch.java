package com.zentaro.bemo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.zentaro.bemo.resourcemanager.ResourceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts BeMo under Robolectric as a user would: lets the start sequence run, taps the language
 * named by -Dlanguage (Español, English, Deutsch, Français) when the menu shows, then prints the
 * current page's title and texts and writes the screen to target/screen.png. Run by the README's
 * start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		// An unknown or unset name gives -1 and falls back to row 0, Español.
		int row = Arrays.asList("Español", "English", "Deutsch", "Français").indexOf(System.getProperty("language", "English"));
		BeMo bemo = Ui.start(Math.max(row, 0)).get();
		System.out.println("Page: " + ResourceManager.getInstance().getWindowsManager().getCurrentWindowsTitle());
		for (TextView text : Ui.texts(ResourceManager.getInstance().getWindowsManager().getCurrentWindows())) {
			System.out.println("  " + text.getText());
		}
		View root = bemo.getWindow().getDecorView();
		// Uses the decor view's size after layout; createBitmap throws if either side is 0.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		// If target already exists, mkdirs returns false, and that is ignored.
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: target/screen.png");
	}
}
