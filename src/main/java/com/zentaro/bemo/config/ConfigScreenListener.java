/*
 * Callbacks through which ConfigScreen reports a data-download request and a chosen language code.
 */
package com.zentaro.bemo.config;

public interface ConfigScreenListener {
	
	public void downloadData();
	
	public void languageChanged(String lang);

}
