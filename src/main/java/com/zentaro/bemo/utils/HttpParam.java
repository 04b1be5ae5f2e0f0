package com.zentaro.bemo.utils;

import com.zentaro.bemo.gui.components.InputData;

/**
 * Clase encapsuladora de par clave valor de post a enviar a servidor remoto
 *
 */
public class HttpParam implements InputData {
	
	private String paramName = null;
	private String paramValue = null;
	
	/**
	 * Name and value are stored exactly as given, nulls included.
	 */
	public HttpParam(String paramName, String paramValue){
		this.paramName = paramName;
		this.paramValue = paramValue;
	}

	@Override
	public String getParamValue() {
		return paramValue;
	}

	@Override
	public String getParamName() {
		return this.paramName;
	}
	

}
