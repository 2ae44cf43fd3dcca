/*
 * Second-level menu entry that names courses either by one courseId or by a courseIds list.
 * getLabel mirrors getName and getValue mirrors getCourseId, while getValues is the only getter
 * for the list.
 */
package com.valneria.tiantian.menu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 子栏目(subcolumn)：名称、课程id或课程id列表
 */
public class SectionItem implements Serializable {
	private String name;
	private String courseId;
	private List<String> courseIds;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// 导航标签即子栏目名
	public String getLabel() {
		return name;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getValue() {
		return courseId;
	}

	public void setCourseIds(List<String> courseIds) {
		this.courseIds = courseIds;
	}

	// 课程列表，没有courselist时为null
	public List<String> getValues() {
		return courseIds;
	}
}
