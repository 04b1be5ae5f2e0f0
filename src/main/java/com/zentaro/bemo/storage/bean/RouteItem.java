package com.zentaro.bemo.storage.bean;

import java.io.Serializable;

/**
 * One stop of a stored route (MyRoute).
 */
public class RouteItem implements Serializable {

	/**
	 * Kept fixed: a stream written under another value is rejected when read back.
	 */
	private static final long serialVersionUID = 1L;
}
