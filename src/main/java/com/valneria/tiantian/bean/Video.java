/*
 * Holds one video's id, name, times, urls, resource id and page string, plus an optional Bitmap,
 * as mutable fields with accessors.
 */
package com.valneria.tiantian.bean;

import android.graphics.Bitmap;

public class Video{
	/**
	 * bitmap has no constructor parameter and stays null until setBitmap is called.
	 */
	Bitmap bitmap;
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	/**
	 * resourceId is declared between the accessors but is an ordinary instance field that starts
	 * at 0.
	 */
	int resourceId;
	
	String videoPage;
	String imageUrl;
	String videoID;
	String videoName;
	String videoStartTime;
	String videoFullTime;
	String videoUrl;
	/**
	 * videoType has no getter, setter or constructor parameter, so it stays null unless code in
	 * this package assigns the field directly.
	 */
	String videoType;
	
	public Video() {
	}

	public String getVideoID() {
		return videoID;
	}

	public void setVideoID(String videoID) {
		this.videoID = videoID;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getVideoStartTime() {
		return videoStartTime;
	}

	public void setVideoStartTime(String videoStartTime) {
		this.videoStartTime = videoStartTime;
	}

	public String getVideoFullTime() {
		return videoFullTime;
	}

	public void setVideoFullTime(String videoFullTime) {
		this.videoFullTime = videoFullTime;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getResourceId() {
		return resourceId;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	/**
	 * Seven positional arguments in a different order from the fields: videoUrl comes second,
	 * imageUrl third, resourceId sixth and videoStartTime last. bitmap, videoPage and videoType
	 * are left unset.
	 */
	public Video(String videoID, String videoUrl, String imageUrl, String videoName, String videoFullTime,
			int resourceId, String videoStartTime) {
		this.videoID = videoID;
		this.videoUrl = videoUrl;
		this.imageUrl = imageUrl;
		this.videoName = videoName;
		this.videoFullTime = videoFullTime;
		this.resourceId = resourceId;
		this.videoStartTime = videoStartTime;
	}

	public String getVideoPage() {
		return videoPage;
	}

	public void setVideoPage(String videoPage) {
		this.videoPage = videoPage;
	}
	
	
}
