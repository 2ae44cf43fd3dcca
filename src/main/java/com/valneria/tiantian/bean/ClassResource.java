/*
 * Serializable holder for one video resource of a class. Every field is a String, or a long for
 * resourceId, so the whole object serializes.
 */
package com.valneria.tiantian.bean;

import java.io.Serializable;

public class ClassResource implements Serializable{

	private static final long serialVersionUID = 2987417625710238147L;
    /**
     * The URLs and path are stored as given and not checked here.
     */
    String videoUrl;
    String imageUrl;
    String videoName;
    /**
     * Both times are kept as strings and are never parsed by this class.
     */
    String videoFullTime;
    String videoStartTime;
    /**
     * resourceId defaults to 0 until setResourceId is called.
     */
    long resourceId;
    String path;
    
	public String getImageUrl() {
		return imageUrl;
	}
	public String getPath() {
		return path;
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
	public String getVideoStartTime() {
		return videoStartTime;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setPath(String path) {
		this.path = path;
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
	public void setVideoStartTime(String videoStartTime) {
		this.videoStartTime = videoStartTime;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
 
	
}
