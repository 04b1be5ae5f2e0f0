package com.zentaro.bemo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import com.zentaro.bemo.resourcemanager.ResourceManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		ResourceManager.destroy();
		org.robolectric.shadows.ShadowLog.stream = System.out;
		org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
		org.robolectric.shadows.ShadowView.setUseRealDrawTraversals(true);
	}

	@Test
	public void firstStartAppliesTappedLanguage() {
		ActivityController<BeMo> controller = Robolectric.buildActivity(BeMo.class).setup();
		BeMo bemo = controller.get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Loader loader = (Loader) ((android.view.ViewGroup) bemo.findViewById(android.R.id.content)).getChildAt(0);
		try { java.lang.reflect.Field f = Loader.class.getDeclaredField("readyTouch"); f.setAccessible(true); System.out.println("ready " + f.get(loader)); java.lang.reflect.Field g = Loader.class.getDeclaredField("splash2"); g.setAccessible(true); System.out.println("s2h " + ((android.graphics.Bitmap)g.get(loader)).getHeight()); } catch (Exception e) { throw new RuntimeException(e); }
		System.out.println("loader size " + loader.getWidth() + "x" + loader.getHeight());
		float y = 90 + 10 + (24 + 15f) * 2 + 10;
		loader.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
		System.out.println("after touch anim " + loader.getAnimation());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		System.out.println("anim " + loader.getAnimation() + " hasEnded " + (loader.getAnimation()!=null && loader.getAnimation().hasEnded()) + " lang " + ResourceManager.getInstance().languageMode + " title " + ResourceManager.getInstance().getWindowsManager());
	}
}
