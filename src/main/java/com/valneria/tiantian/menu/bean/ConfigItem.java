/*
 * Top-level menu entry. getValue and getSections are aliases for courseId and subMenus, and
 * subMenus has a setter but no getter of its own.
 */
package com.valneria.tiantian.menu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一级菜单项(column)：名称、类型、课程id及其子栏目
 */
public class ConfigItem implements Serializable {
	private String name;
	private String type;
	private String courseId;
	private List<SectionItem> subMenus;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	// 菜单值即课程id
	public String getValue() {
		return courseId;
	}

	public void setSubMenus(List<SectionItem> subMenus) {
		this.subMenus = subMenus;
	}

	// 子栏目列表，没有submenu时为null
	public List<SectionItem> getSections() {
		return subMenus;
	}
}
