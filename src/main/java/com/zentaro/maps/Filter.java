package com.zentaro.maps;

/**
 * The on/off switch of one category's markers on the in-app map.
 */
public class Filter {

	private String id = null;
	private String name = null;
	private boolean active = false;

	public Filter(String id, String name, boolean active) {
		this.id = id;
		this.name = name;
		this.active = active;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * The only field that changes after construction; id and name stay as given.
	 */
	public void setActive(boolean active) {
		this.active = active;
	}
}
