/*
 * Holds one title, an int resource type and a url string as a Serializable value object.
 */
package com.valneria.tiantian.bean;

import java.io.Serializable;

public class Search implements Serializable{
	String title;
	int resource_type;
	String url;
	
	public Search() {
	}

	/**
	 * Stores the three arguments as given, with no check on null or on the range of resource_type.
	 */
	public Search(String title, int resource_type, String url) {
		this.title = title;
		this.resource_type = resource_type;
		this.url = url;
	}

	public int getResource_type() {
		return resource_type;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public void setResource_type(int resource_type) {
		this.resource_type = resource_type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
}
