/*
 * Expert record. When parsed with BitmapExclusionStrategy.GSON the Bitmap field is skipped, so it
 * stays null until setBitmap is given a loaded image.
 */
package com.valneria.tiantian.bean;

import android.graphics.Bitmap;

/** 专家信息 **/
public class Teacher {
	int id;
	String name;
	String intro;
	String photo;//头像地址
	Bitmap bitmap;
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getIntro() {
		return intro;
	}
	public String getPhoto() {
		return photo;
	}
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
