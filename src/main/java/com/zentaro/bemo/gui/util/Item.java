package com.zentaro.bemo.gui.util;

import android.graphics.Bitmap;

/**
 * One option of a list or bar: icon, link, label, summary and an icon for the right side.
 */
public class Item {

	private Bitmap icon = null;
	private String link = null;
	private String label = null;
	private String summary = null;
	private Bitmap rightIcon = null;

	/**
	 * Any field may be null. JList leaves out the icon and summary views when they are null and
	 * uses its own row image for a null right icon.
	 */
	public Item(Bitmap icon, String link, String label, String summary, Bitmap rightIcon) {
		this.icon = icon;
		this.link = link;
		this.label = label;
		this.summary = summary;
		this.rightIcon = rightIcon;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public String getLink() {
		return link;
	}

	public String getLabel() {
		return label;
	}

	public String getSummary() {
		return summary;
	}

	public Bitmap getRightIcon() {
		return rightIcon;
	}
}
