/*
 * Form inputs implement this to report a parameter name and its current value as strings.
 */
package com.zentaro.bemo.gui.components;

public interface InputData {

	public String getParamValue();
	public String getParamName();
}
