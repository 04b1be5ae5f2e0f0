/*
 * Builds a vertical settings panel with a caption, a button that asks the listener to download
 * data, a second caption and a language spinner. The caption and button texts are picked once, at
 * construction, from ResourceManager's languageMode, and the spinner starts on the entry for that
 * mode. Button presses and later spinner choices go to the ConfigScreenListener as downloadData
 * and languageChanged calls with a two-letter code. The panel itself does not change languageMode.
 */
package com.zentaro.bemo.config;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zentaro.bemo.R;
import com.zentaro.bemo.gui.util.Util;
import com.zentaro.bemo.resourcemanager.ResourceManager;

public class ConfigScreen extends LinearLayout implements AdapterView.OnItemSelectedListener {
	
	private ConfigScreenListener screenListener = null;
	/**
	 * Stays false until the first onItemSelected call, then stays true for the rest of the panel's
	 * life.
	 */
	private boolean active = false;
	
	private String update = null;
	private String updateData = null;
	private String language = null;
	
	public ConfigScreen(Context c, ConfigScreenListener listener) {
		super(c);
		
		this.screenListener = listener;
		
		// Must run before the views below are built, because they read update, updateData and
		// language, which stay null until it sets them.
		configLanguage();
		
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		this.setOrientation(LinearLayout.VERTICAL);

		TextView updateText = new TextView(c);
		updateText.setText(update);
		// Tablets get an explicit pixel size from a dimension resource, while other devices keep
		// the TextView default size.
		if(Util.isTablet(c)){
			updateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, c.getResources().getDimension(R.dimen.text_tablet_medium));
		}
		updateText.setTextColor(Color.WHITE);
		
		Button downloadData = new Button(c);
		downloadData.setText(updateData);
		downloadData.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				screenListener.downloadData();
			}
		});

		TextView languageText = new TextView(c);
		languageText.setText(language);
		if(Util.isTablet(c)){
			languageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, c.getResources().getDimension(R.dimen.text_tablet_medium));
		}
		languageText.setTextColor(Color.WHITE);

		
		Spinner spinner = new Spinner(c);
		spinner.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// The entries come from R.array.language_array, and their order must match the
		// index-to-code mapping used here and in onItemSelected.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(c, R.array.language_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		
		// Spinner order: 0 = es, 1 = en, 2 = de, 3 = fr
		if (ResourceManager.getInstance().languageMode.compareTo("es") == 0)
			spinner.setSelection(0);
		else if (ResourceManager.getInstance().languageMode.compareTo("de") == 0)
			spinner.setSelection(2);
		else if (ResourceManager.getInstance().languageMode.compareTo("fr") == 0)
			spinner.setSelection(3);
		else
			spinner.setSelection(1);
		spinner.setOnItemSelectedListener(this);
		
		this.addView(updateText);
		this.addView(downloadData);
		this.addView(languageText);
		this.addView(spinner);
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int index, long arg3) {
		// The first call comes from the initial selection and is ignored
		if(active){
			// Index 1 and any index above 3 both report "en".
			switch (index) {
				case 0:
					screenListener.languageChanged("es");
				break;
				
				case 1:
					screenListener.languageChanged("en");
				break;
		
				case 2:
					screenListener.languageChanged("de");
				break;
				
				case 3:
					screenListener.languageChanged("fr");
				break;
				
				default:
					screenListener.languageChanged("en");
				break;
			}
		}
		else{active=true;}
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

	/**
	 * Any languageMode other than en, de or fr, such as es, falls to the Spanish strings.
	 * languageMode must not be null, because compareTo is called on it.
	 */
	private void configLanguage() {
		if (ResourceManager.getInstance().languageMode.compareTo("en") == 0){
			update = getContext().getString(R.string.update2_en);
			updateData = getContext().getString(R.string.updatedata_en);
			language = getContext().getString(R.string.language_en);
			
		}
		else if (ResourceManager.getInstance().languageMode.compareTo("de") == 0){
			update = getContext().getString(R.string.update2_de);
			updateData = getContext().getString(R.string.updatedata_de);
			language = getContext().getString(R.string.language_de);
		}
		else if (ResourceManager.getInstance().languageMode.compareTo("fr") == 0){
			update = getContext().getString(R.string.update2_fr);
			updateData = getContext().getString(R.string.updatedata_fr);
			language = getContext().getString(R.string.language_fr);
		}
		else{
			update = getContext().getString(R.string.update2_es);
			updateData = getContext().getString(R.string.updatedata_es);
			language = getContext().getString(R.string.language_es);
		}
	}

}
