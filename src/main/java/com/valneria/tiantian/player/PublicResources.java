/*
 * Holds one course resource: its integer id, URL, name and icon strings, plus its list of Pts
 * points, all readable and settable with no checks. CoursesFormat keeps a list of these, and being
 * Serializable they travel with that object.
 */
package com.valneria.tiantian.player;

import java.io.Serializable;
import java.util.List;

public class PublicResources implements Serializable{
	int resId;
	String resUrl;
	String resName;
	String resIcon;
	/**
	 * The list reference is kept as passed, so edits to the caller's list show through getPts.
	 */
	List<Pts> pts;
	
	
	public PublicResources() {
		super();
	}

	public PublicResources(int resId, String resUrl, String resName,
			String resIcon, List<Pts> pts) {
		super();
		this.resId = resId;
		this.resUrl = resUrl;
		this.resName = resName;
		this.resIcon = resIcon;
		this.pts = pts;
	}

	public List<Pts> getPts() {
		return pts;
	}

	public String getResIcon() {
		return resIcon;
	}

	public int getResId() {
		return resId;
	}

	public String getResName() {
		return resName;
	}

	public String getResUrl() {
		return resUrl;
	}

	public void setPts(List<Pts> pts) {
		this.pts = pts;
	}

	public void setResIcon(String resIcon) {
		this.resIcon = resIcon;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public void setResName(String resName) {
		this.resName = resName;
	}

	public void setResUrl(String resUrl) {
		this.resUrl = resUrl;
	}
	
}
