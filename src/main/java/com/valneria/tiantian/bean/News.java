/*
 * Serializable holder for one news item: time, resource id, news id, title, subtitle, detail text,
 * image reference and an optional bitmap. Every field starts at its default and is filled only
 * through setters.
 */
package com.valneria.tiantian.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class News implements Serializable{

	private static final long serialVersionUID = -7620435178023928252L;

	String newsTime;
	/**
	 * Here resourceId is an int, while the class and resource holders store it as a long.
	 */
	int resourceId;
	String newsID;
	String title;
	String subTitle;
	String detailInfo;
	String newsImage;
	/**
	 * bitmap stays null until setBitmap is called.
	 */
	Bitmap bitmap;


	/**
	 * A static accessor that returns the class's serialVersionUID constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * The accessor pair for detailInfo is spelled getDetialInfo and setDetialInfo, so callers must
	 * use that spelling.
	 */
	public String getDetialInfo() {
		return detailInfo;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getNewsID() {
		return newsID;
	}

	public String getNewsImage() {
		return newsImage;
	}

	public String getNewsTime() {
		return newsTime;
	}

	public int getResourceId() {
		return resourceId;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getTitle() {
		return title;
	}


	public void setDetialInfo(String detialInfo) {
		this.detailInfo = detialInfo;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setNewsID(String newsID) {
		this.newsID = newsID;
	}

	public void setNewsImage(String newsImage) {
		this.newsImage = newsImage;
	}

	public void setNewsTime(String newsTime) {
		this.newsTime = newsTime;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
