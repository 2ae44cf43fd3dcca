/*
 * Serializable holder for one video entry of a class detail: image URL, resource id, duration,
 * name, video URL and an optional bitmap.
 */
package com.valneria.tiantian.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class DetailClasse implements Serializable{

	/**
	 * Shares its serialVersionUID value with Classess; the differing class names keep them apart.
	 */
	private static final long serialVersionUID = -141584063197521758L;
	
	String imageUrl;
	/**
	 * resourceId is a long that stays 0 until set.
	 */
	long resourceId;
	String videoFullTime;
	String videoName;
	String videoUrl;
	/**
	 * bitmap stays null until setBitmap is called.
	 */
	Bitmap bitmap;
	

	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public long getResourceId() {
		return resourceId;
	}
	public String getVideoFullTime() {
		return videoFullTime;
	}
	public String getVideoName() {
		return videoName;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setResourceId(long resourceId) {
		this.resourceId = resourceId;
	}
	public void setVideoFullTime(String videoFullTime) {
		this.videoFullTime = videoFullTime;
	}
	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	
}
