package com.zentaro.bemo;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentaro.bemo.resourcemanager.ResourceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowView;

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
		ShadowView.setUseRealViewAnimations(true);
		ShadowView.setUseRealDrawTraversals(true);
		BeMo bemo = Robolectric.buildActivity(BeMo.class).setup().get();
		idle(5);
		View content = ((ViewGroup) bemo.findViewById(android.R.id.content)).getChildAt(0);
		if (content instanceof Loader) {
			int row = Arrays.asList("Español", "English", "Deutsch", "Français").indexOf(System.getProperty("language", "English"));
			Ui.tapLanguage((Loader) content, Math.max(row, 0));
			idle(2);
		}
		System.out.println("Page: " + ResourceManager.getInstance().getWindowsManager().getCurrentWindowsTitle());
		for (TextView text : Ui.texts(ResourceManager.getInstance().getWindowsManager().getCurrentWindows())) {
			System.out.println("  " + text.getText());
		}
		View root = bemo.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: target/screen.png");
	}

	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
