/*
 * Hot search word whose id can be set but has no getter; only the key is read back.
 */
package com.valneria.tiantian.bean;

/**
 * 搜索热词
 */
public class SearchKey {
	int id;
	String key;

	public void setId(int id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
