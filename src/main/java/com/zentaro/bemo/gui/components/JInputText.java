package com.zentaro.bemo.gui.components;

import android.content.Context;
import android.widget.EditText;

/**
 * A text field that allows you to enter text on forms.
 * @see InputData
 *
 */
public class JInputText extends EditText implements InputData {

	/**Name of field parameter**/
	private String paramName = null;

	
	/**
	 * Creates a new field text.
	 * @param context Context on which this field is located.
	 * @param paramName Field name.
	 */
	public JInputText(Context context, String paramName) {

		super(context);
		
		this.paramName = paramName;
	}

	/* (non-Javadoc)
	 * @see com.zentaro.bemo.gui.components.InputData#getParamValue()
	 */
	public String getParamValue() {
		// Returns the current text, an empty string when nothing was entered.
		return getText().toString();
	}

	/* (non-Javadoc)
	 * @see com.zentaro.bemo.gui.components.InputData#getParamName()
	 */
	public String getParamName() {
		return paramName;
	}

}
