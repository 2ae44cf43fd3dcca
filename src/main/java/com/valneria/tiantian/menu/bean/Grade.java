/*
 * One grade with its name and menu list; getMenus returns the stored list itself, so changes
 * through it change this grade.
 */
package com.valneria.tiantian.menu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 学段(grade)及其菜单
 */
public class Grade implements Serializable {
	private String name;
	private List<ConfigItem> menus;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<ConfigItem> getMenus() {
		return menus;
	}

	public void setMenus(List<ConfigItem> menus) {
		this.menus = menus;
	}
}
