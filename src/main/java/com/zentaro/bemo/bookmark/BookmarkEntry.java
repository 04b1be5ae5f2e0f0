/*
 * Serializable holder of one bookmark's link and title. Browser's trip list shows these entries
 * and deletes them by index.
 */
package com.zentaro.bemo.bookmark;

import java.io.Serializable;

/**
 * A bookmarked page: its link and title.
 */
public class BookmarkEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	private String link = null;
	private String name = null;

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
