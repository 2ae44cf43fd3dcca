/*
 * Holds one detail record of id, user, type, time, path, content and int values, plus two Bitmaps,
 * all accessed through getters and setters.
 */
package com.valneria.tiantian.bean;

import android.graphics.Bitmap;

/**
 * Does not implement Serializable, unlike Question, so it cannot be passed where a Serializable is
 * required, such as a Serializable Intent extra.
 */
public class QuestionDetail {
	int id;
	int user_id;
	String user_name;
	String user_info;
	int type;
	String c_time;
	String path;
	String content;
	/**
	 * is_export and is_open are plain ints stored as given, with no range check.
	 */
	int is_export;
	int is_open;
	int audio_time;
	/**
	 * photo, photo_path and pic_info have no constructor parameter, so they stay null until their
	 * setters are called.
	 */
	Bitmap photo;
	String photo_path;
	Bitmap pic_info;
	
	public QuestionDetail() {
	}

	/**
	 * Eleven positional arguments follow the field order from id to audio_time. Several
	 * neighbouring parameters share a type, so a swapped pair still compiles and lands in the
	 * wrong field.
	 */
	public QuestionDetail(int id, int user_id, String user_name, String user_info, int type,
			String c_time, String path, String content, int is_export, int is_open, int audio_time) {
		this.id = id;
		this.user_id = user_id;
		this.user_name = user_name;
		this.user_info = user_info;
		this.type = type;
		this.c_time = c_time;
		this.path = path;
		this.content = content;
		this.is_export = is_export;
		this.is_open = is_open;
		this.audio_time = audio_time;
	}

	public int getAudio_time() {
		return audio_time;
	}

	public String getC_time() {
		return c_time;
	}

	public String getContent() {
		return content;
	}

	public int getId() {
		return id;
	}

	public int getIs_export() {
		return is_export;
	}

	public int getIs_open() {
		return is_open;
	}

	public String getPath() {
		return path;
	}

	public Bitmap getPhoto() {
		return photo;
	}

	public String getPhoto_path() {
		return photo_path;
	}

	public Bitmap getPic_info() {
		return pic_info;
	}

	public int getType() {
		return type;
	}

	public int getUser_id() {
		return user_id;
	}

	public String getUser_info() {
		return user_info;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setAudio_time(int audio_time) {
		this.audio_time = audio_time;
	}

	public void setC_time(String c_time) {
		this.c_time = c_time;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIs_export(int is_export) {
		this.is_export = is_export;
	}

	public void setIs_open(int is_open) {
		this.is_open = is_open;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPhoto(Bitmap photo) {
		this.photo = photo;
	}

	public void setPhoto_path(String photo_path) {
		this.photo_path = photo_path;
	}

	public void setPic_info(Bitmap pic_info) {
		this.pic_info = pic_info;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setUser_info(String user_info) {
		this.user_info = user_info;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

}
