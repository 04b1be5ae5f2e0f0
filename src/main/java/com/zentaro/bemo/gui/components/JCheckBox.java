/*
 * A labelled check box that reports itself as a form parameter under the name given at
 * construction.
 */
package com.zentaro.bemo.gui.components;

import android.content.Context;
import android.widget.CheckBox;

public class JCheckBox extends CheckBox implements InputData{

	private String paramName = null;
	
	public JCheckBox(Context context, String paramName, String label) {
		super(context);
		this.paramName = paramName;
		this.setText(label);
	}

	public String getParamValue() {
		// The value is the literal string "true" or "false", taken from the checked state.
		return isChecked() ? "true" : "false";
	}
	
	public String getParamName(){
		return paramName;
	}
}
