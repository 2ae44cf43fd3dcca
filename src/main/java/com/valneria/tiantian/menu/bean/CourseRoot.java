/*
 * Root of the menu configuration. It, Grade, ConfigItem and SectionItem all implement
 * Serializable, so the whole tree can be put in an intent or Bundle as one object.
 */
package com.valneria.tiantian.menu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 菜单配置根节点：最后修改时间、版本及学段列表
 */
public class CourseRoot implements Serializable {
	private String lastModify;
	private String version;
	private List<Grade> grades;

	public String getLastModify() {
		return lastModify;
	}

	public void setLastModify(String lastModify) {
		this.lastModify = lastModify;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public List<Grade> getGrades() {
		return grades;
	}

	public void setGrades(List<Grade> grades) {
		this.grades = grades;
	}
}
