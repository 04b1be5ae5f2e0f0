/*
 * Shows a splash image, then a language menu, and passes the chosen language to the browser.
 * Callers move splash2 and the menu bars by calling updateSplash2Position and
 * updateLanguagePosition, each of which redraws the view. Taps count only after showLanguageScreen
 * and readyToPush. A tap on a row records its index and starts a shrink animation. When it ends,
 * onAnimationEnd turns the tapped row, the stored "languagemode" file or the device locale into a
 * call to browser.languageSelected.
 */
package com.zentaro.bemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;

import com.zentaro.bemo.gui.util.Util;
import com.zentaro.bemo.resourcemanager.ResourceManager;
import com.zentaro.bemo.storage.FileSystem;

import java.util.Locale;

public class Loader extends View
{
	private Bitmap splash1 = null;
		
	private Bitmap splash2 = null;
		
	/**
	 * 0 draws splash1; any other value draws splash2, both centred.
	 */
	private int currentSplash = 0;
	
	private boolean languageMenuVisible = false;
	
	private Browser browser = null;
	
	private String[] languages = {"Español", "English", "Deutsch", "FranÇais"};
	
	private Thread hilo = null;
	
	/**
	 * Top edge of splash2 while the menu is visible.
	 */
	private int indexY = 0;
	
	private int languagePositionX = 0;
	
	/**
	 * Gates touch handling, and in onAnimationEnd decides between the tapped row and the stored or
	 * locale language.
	 */
	private boolean readyTouch = false;
	
	private boolean languageSelected = false;
	
	/**
	 * Index of the tapped row in the languages array; stays 0 (Spanish) until a row is tapped.
	 */
	private int currentLanguage = 0;
	
	private Paint fillPaint = new Paint();
	
	private Paint textPaint = new Paint();
	
	private Bitmap deco1 = null;
	
	private Bitmap deco2 = null;
	
	public Loader(Context context, Browser browser)
	{
		super(context);
		
		this.browser = browser;
		
		splash1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.splash1);
		
		splash2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.splash2);
		
		deco1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.decolanguage1);
		
		deco2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.decolanguage2);
		
		// getWidth() is 0 before layout, so the offset is 0 here until showLanguageScreen sets it
		// again.
		this.languagePositionX = getWidth();
		
		fillPaint.setStyle(Paint.Style.FILL);
		
		fillPaint.setColor(context.getResources().getColor(R.color.language_menu_color));
		
		textPaint.setTextSize(24f);
		
		// Scales the size by screen density: 24 at density 2 gives 48 pixels.
		textPaint.setTextSize(textPaint.getTextSize() * getContext().getResources().getDisplayMetrics().density);
		
		textPaint.setAntiAlias(true);
		
		textPaint.setColor(Color.WHITE);
		
		textPaint.setTypeface(Typeface.SERIF);
	}
		
	@Override
	protected void onDraw(Canvas canvas)
	{
		
		if (languageMenuVisible)
		{
			canvas.drawBitmap(splash2, getWidth() / 2 - splash2.getWidth() / 2, indexY, new Paint());
			
			canvas.drawBitmap(deco1, 0, getHeight() - deco1.getHeight(), new Paint());
			
			canvas.drawBitmap(deco2, getWidth() - deco2.getWidth(), getHeight() - deco2.getHeight(), new Paint());
			
			Rect r = new Rect();
			
			for (int i = 0; i < languages.length; i++)
			{
				// Row i starts at splash2 height + 10 + (textSize + 15) * i and is textSize + 7
				// tall. With a height of 200 and textSize 48, row 1 runs from 273 to 328. A
				// languagePositionX of 0 puts the bars in place; larger values move them left and
				// the text right.
				r.set(0 - languagePositionX, (int)(splash2.getHeight() + 10 + (textPaint.getTextSize() + 15f) * i), getWidth() - languagePositionX, (int)(splash2.getHeight() + 10 + (textPaint.getTextSize() + 15f) * i + textPaint.getTextSize() + 7f));
				
				canvas.drawRect(r, fillPaint);
			}
		
			
			for (int i = 0; i < languages.length; i++)
			{
				// The baseline sits textSize below the row's top. The text is centred, then moved
				// right by languagePositionX, the opposite way to the bars.
				canvas.drawText(languages[i], getWidth() / 2 - Util.getTextWidth(languages[i], textPaint) / 2 + languagePositionX, splash2.getHeight() + textPaint.getTextSize() + 10f + (textPaint.getTextSize() + 15f) * i, textPaint);
			}
		}
		else
		{
			if (currentSplash == 0)
			{
				canvas.drawBitmap(splash1, getWidth() / 2 - splash1.getWidth() / 2, getHeight() / 2 - splash1.getHeight() / 2, new Paint());
			}
			else
			{
				canvas.drawBitmap(splash2, getWidth() / 2 - splash2.getWidth() / 2, getHeight() / 2 - splash2.getHeight() / 2, new Paint());
			}
		}
		
		super.onDraw(canvas);
	}
	
	public void setCurrentSplash(int mode)
	{
		this.currentSplash = mode;
		this.invalidate();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (readyTouch)
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				float posY = event.getY();
				
				for (int i = 0; i < languages.length; i++)
				{
					// Uses the same row bounds as onDraw but ignores X, so a tap anywhere across
					// the width selects. Rows are 8 pixels apart: with height 200 and textSize 48,
					// row 0 is 210–265 and row 1 is 273–328, so a tap at y 270 selects nothing.
					if (posY >= splash2.getHeight() + 10 + (textPaint.getTextSize() + 15f) * i && posY <= splash2.getHeight() + 10 + (textPaint.getTextSize() + 15f) * i + textPaint.getTextSize() + 7f)
					{
						// Shrinks the view to nothing about its centre over 500 ms; onAnimationEnd
						// then does the selection.
						ScaleAnimation scale = new ScaleAnimation(1, 0, 1, 0, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
						scale.setDuration(500);
						startAnimation(scale);
						
						languageSelected = true;
						
						currentLanguage = i;
					}
				}
			}
		}
		
		return super.onTouchEvent(event);
	}
	
	public void showLanguageScreen()
	{
		// Starting at full width puts the bars off the left edge and the text off the right edge,
		// so lowering the offset to 0 slides both in.
		languagePositionX = getWidth();
		
		languageMenuVisible = true;
	}
	
	public int getSplash2PositionY()
	{
		// Y that centres splash2, as in the splash phase: height 800 and an image 200 high give
		// 300.
		return getHeight() / 2 - splash2.getHeight() / 2;
	}
	
	public void updateSplash2Position(int posY)
	{
		indexY = posY;
		
		this.invalidate();
	}
	
	public void updateLanguagePosition(int posX)
	{
		languagePositionX = posX;
		
		this.invalidate();
	}
	
	public void readyToPush()
	{
		readyTouch = true;
	}
	
	@Override
	protected void onAnimationEnd()
	{
		// This runs after any animation on the view, so it acts only when a language was picked or
		// selectLanguage was called.
		if (languageSelected)
		{
			FileSystem f = new FileSystem(getContext());
			
			String lang = null;
			
			// A tapped row gives the language, in the order of the languages array. Otherwise the
			// stored language file is read; if it is missing or cannot be read, the device locale
			// is used instead. Codes other than Spanish, German or French fall back to English.
			if (readyTouch)
			{
				ResourceManager rm = ResourceManager.getInstance();
				// Follows the languages array order: Español, English, Deutsch, FranÇais.
				lang = new String[] {rm.CASTELLANO, rm.INGLES, rm.ALEMAN, rm.FRANCES}[currentLanguage];
			}
			else if (f.existFile("languagemode"))
			{
				try
				{
					// A read failure, or a stored object that is not a String, ends in the catch
					// and uses the locale.
					lang = (String)f.readFileObject("languagemode");
				}
				catch(Exception e)
				{
					lang = Locale.getDefault().getLanguage();
				}
			}
			else
			{
				lang = Locale.getDefault().getLanguage();
			}
			
			if (lang.compareTo(ResourceManager.getInstance().CASTELLANO) == 0)
			{
				browser.languageSelected(ResourceManager.getInstance().CASTELLANO);
			}
			else
				if (lang.compareTo(ResourceManager.getInstance().ALEMAN) == 0)
				{
					browser.languageSelected(ResourceManager.getInstance().ALEMAN);
				}
				else
					if (lang.compareTo(ResourceManager.getInstance().FRANCES) == 0)
					{
						browser.languageSelected(ResourceManager.getInstance().FRANCES);
					}
					else
					{
						browser.languageSelected(ResourceManager.getInstance().INGLES);
					}
		}
		super.onAnimationEnd();
	}
	
	public void selectLanguage()
	{
		languageSelected = true;
		
		// Runs the selection at once with no animation; unless readyTouch was set, it uses the
		// stored file or the locale.
		this.onAnimationEnd();
	}
}
