/*
 * Serializable holder for one course: id, name, description, type, image URL, teacher name,
 * resource count and a bitmap, each exposed through a getter and setter. No field is set by a
 * constructor, so every field starts at its Java default.
 */
package com.valneria.tiantian.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class Classess implements Serializable{
	private static final long serialVersionUID = -141584063197521758L;
	long courseId;
	String courseName;
	String courseDesc;
	String courseType; 
	String imageUrl;
	
	/**
	 * These accessors sit above the resCount declaration, which Java allows because fields are
	 * members of the whole class.
	 */
	public int getResCount() {
		return resCount;
	}


	public void setResCount(int resCount) {
		this.resCount = resCount;
	}


	String teacherName;
	/**
	 * resCount stays 0 until setResCount is called.
	 */
	int resCount;
	/**
	 * bitmap is not filled in from imageUrl here; it stays null until setBitmap stores one.
	 */
	Bitmap bitmap;

	public Bitmap getBitmap() {
		return bitmap;
	}



	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}



	public String getCourseDesc() {
		return courseDesc;
	}



	public long getCourseId() {
		return courseId;
	}



	public String getCourseName() {
		return courseName;
	}



	public String getCourseType() {
		return courseType;
	}



	public String getImageUrl() {
		return imageUrl;
	}



	public String getTeacherName() {
		return teacherName;
	}



	public void setCourseDesc(String courseDesc) {
		this.courseDesc = courseDesc;
	}



	public void setCourseId(long courseId) {
		this.courseId = courseId;
	}



	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}



	public void setCourseType(String courseType) {
		this.courseType = courseType;
	}



	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}



	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

}
