package com.zentaro.bemo.search;

/**
 * One row of the search index: the page link, its name in the current language and its category.
 */
public class SearchItem {

	/**
	 * Every field is null until its setter runs, so getters can return null.
	 */
	private String link = null;
	private String name = null;
	private String category = null;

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

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}
