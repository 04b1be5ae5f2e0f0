/*
 * Robolectric tests of the page components: the search page, the components of the German guide
 * page (texts, web and phone links, interactive image, image grid), tablet text sizes and the
 * audio clip control. Each test starts BeMo with a language row, finds views in the current window
 * with Ui.find or Ui.pageTexts, and drives them with clicks, typed text or raw touch events. The
 * audio test swaps in a fixed media description before start, so the media player reports a known
 * duration.
 */
package com.zentaro.bemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.SeekBar;

import com.zentaro.bemo.gui.components.JImageGrid;
import com.zentaro.bemo.gui.components.JImageInteractive;
import com.zentaro.bemo.gui.components.JSimpleAudioControl;
import com.zentaro.bemo.gui.components.JTextBox;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {

	/**
	 * Language menu rows, as in the other tests: 1 is English and 2 is Deutsch.
	 */
	private static final int ENGLISH = 1;
	private static final int GERMAN = 2;

	/**
	 * The down and up events go to the same point; the one-second idle lets any click or page
	 * change posted to the main looper run before the caller checks.
	 */
	private static void touch(View view, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		Ui.idle(1);
	}

	@Test
	public void searchListsMatchesByCategoryAndOpensThem() {
		Ui.start(ENGLISH);
		// Slot 1 of 5 is touched at x = width / 5 + 5 and is expected to open the search page.
		Ui.toolbar(1, 5);
		assertEquals("command:search.xml", Ui.manager().getCurrentWindowsName());
		EditText field = Ui.find(Ui.manager().getCurrentWindows(), EditText.class).get(0);
		field.setText("pa");
		// Matches for "pa" are grouped under their category headings; subList skips the first
		// shown text and keeps the next four.
		assertEquals(List.of("Monuments", "Royal Palace", "Parks", "Retiro Park"), Ui.pageTexts().subList(1, 5));
		field.setText("p");
		field.setText("");
		// After narrowing to "p" and then clearing the field, the same four rows as for "pa" are
		// expected.
		assertEquals(List.of("Monuments", "Royal Palace", "Parks", "Retiro Park"), Ui.pageTexts().subList(1, 5));
		field.setText("mus");
		// The only match for "mus" is listed under the heading "Otros".
		assertEquals(List.of("Otros", "Museums"), Ui.pageTexts().subList(1, 3));
		Ui.click("Museums");
		assertEquals("2.xml", Ui.manager().getCurrentWindowsName());
	}

	@Test
	public void everyComponentShowsTheChosenLanguageAndGoesWhereItSays() {
		BeMo bemo = Ui.start(GERMAN).get();
		Ui.click("Stadtführer");
		assertEquals("Stadtführer", Ui.manager().getCurrentWindowsTitle());
		List<String> texts = Ui.pageTexts();
		// Each expected text comes from a different component of the guide page, so this checks
		// that every one of them picked the German strings; the list is printed on failure.
		assertTrue(texts.toString(), texts.containsAll(List.of("Zurück", "Willkommen", "Text in Abschnitten", "Museen", "Kontakt",
				"Offizielle Seite", "Anrufen", "Tag", "Zeit", "Montag", "Calle Mayor 1", "Geöffnet", "Erster Halt", "Mai",
				"Plaza Mayor 2", "Täglich")));
		// "Erster Halt" must be shown once, not duplicated.
		assertEquals(1, Collections.frequency(texts, "Erster Halt"));
		// "Sin traducir" must not be shown, while "Ende der Führung" must be.
		assertFalse(texts.contains("Sin traducir"));
		assertTrue(texts.contains("Ende der Führung"));

		Ui.click("Offizielle Seite");
		// The web link must start an ACTION_VIEW intent for the URL, and the phone button must
		// start one for a tel: URI.
		Intent web = shadowOf(bemo).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.example.org", web.getDataString());
		Ui.click("Anrufen");
		assertEquals("tel:915550000", shadowOf(bemo).getNextStartedActivity().getDataString());

		JImageInteractive interactive = Ui.find(Ui.manager().getCurrentWindows(), JImageInteractive.class).get(0);
		View picture = interactive.getChildAt(0);
		// Two touches on the picture, at (25, 25) and then at (25, 54), where 54 = 20 + 24 + 10;
		// after the second, 2.xml is expected to be current.
		touch(picture, 25, 25);
		touch(picture, 25, 20 + 24 + 10);
		assertEquals("2.xml", Ui.manager().getCurrentWindowsName());
		Ui.click("Zurück");
		assertEquals("4.xml", Ui.manager().getCurrentWindowsName());

		JImageGrid grid = Ui.find(Ui.manager().getCurrentWindows(), JImageGrid.class).get(0);
		// A touch 2 px inside the grid's top right corner is expected to open 3.xml.
		touch(grid, grid.getWidth() - 2, 2);
		assertEquals("3.xml", Ui.manager().getCurrentWindowsName());
	}

	@Test
	@Config(qualifiers = "xlarge-hdpi")
	public void tabletTextTakesTheTabletSize() {
		Ui.start(ENGLISH);
		Ui.click("Guide");
		JTextBox welcome = Ui.find(Ui.manager().getCurrentWindows(), JTextBox.class).get(0);
		assertEquals(welcome.getResources().getDimension(R.dimen.text_tablet_large), welcome.getTextSize(), 0.5f);
	}

	@Test
	public void audioClipPlaysPausesShowsProgressAndIsReleasedWithItsPage() {
		// Every media source is described with a 10000 ms duration and a preparation delay of 0,
		// so playback can advance while the looper idles.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		BeMo bemo = Ui.start(ENGLISH).get();
		Ui.click("Guide");
		List<JSimpleAudioControl> clips = Ui.find(Ui.manager().getCurrentWindows(), JSimpleAudioControl.class);
		assertEquals(2, clips.size());
		// The first clip's grandparent must be the page's ScrollView.
		assertTrue(clips.get(0).getParent().getParent() instanceof ScrollView);
		JSimpleAudioControl audio = clips.get(0);
		SeekBar bar = Ui.find(audio, SeekBar.class).get(0);
		// The first ImageView under the control is used as the play and pause toggle.
		View play = Ui.find(audio, android.widget.ImageView.class).get(0);
		play.performClick();
		// Three idle seconds let playback run, so the seek bar is enabled and its progress is
		// above 0.
		Ui.idle(3);
		assertTrue(bar.isEnabled());
		assertTrue(bar.getProgress() > 0);
		play.performClick();
		// The second click pauses; the bar is then disabled and keeps the progress it had at the
		// pause.
		int paused = bar.getProgress();
		Ui.idle(3);
		assertFalse(bar.isEnabled());
		assertEquals(paused, bar.getProgress());

		// The private "mp" field holds the player, so its state can still be read after the page
		// is gone.
		MediaPlayer player = ReflectionHelpers.getField(audio, "mp");
		bemo.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		Ui.idle(1);
		// END is the MediaPlayer state after release, so leaving the page with back must release
		// the clip's player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}
}
