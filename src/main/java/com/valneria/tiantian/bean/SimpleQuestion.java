/*
 * Holds the same String and int question fields as QuestionNew, with a constructor matching
 * Question's argument list, read and written through getters and setters.
 */
package com.valneria.tiantian.bean;

import java.io.Serializable;

/**
 * All fields are Strings or ints, so serialization needs no extra precondition. There is no
 * serialVersionUID, so changing the field set breaks reading instances written earlier. With no
 * equals or hashCode, two objects with equal values are still different map keys.
 */
public class SimpleQuestion implements Serializable{
	/**
	 * Fields have package access, so classes in this package can bypass the setters. Strings start
	 * as null.
	 */
	String title;
	String content;
	String path;
	String c_time;
	String user_name;
	String tag_names;
	String tag_refs;
	String photo_path;
	String questionPage;
	/**
	 * Ints start at 0 and are stored by the setters without any range check.
	 */
	int ref;
	int question_id;
	int type;
	int user_id;
	int export_answer;
	int is_open;
	int status;
	int answer_count;
	int enable;
	int tag_id;
	int c_user_id;
	int m_user_id;
	int audio_time;
	int is_essence;
	
	/**
	 * Leaves every field at its default until setters run.
	 */
	public SimpleQuestion() {
	}

	/**
	 * Takes 22 positional arguments: user_name comes third, path fourth, and photo_path and
	 * is_essence last, which does not match the field order. Neighbouring parameters share types,
	 * so swapping two compiles silently and stores values in the wrong fields. questionPage has no
	 * parameter and stays null.
	 */
	public SimpleQuestion(String title, String content, String user_name, String path,
			String c_time, String tag_names, String tag_refs, int ref, int question_id, int type, int user_id, int export_answer,
			int is_open, int status, int answer_count, int enable, int tag_id, int c_user_id,
			int m_user_id, int audio_time, String photo_path, int is_essence) {
		this.title = title;
		this.content = content;
		this.user_name = user_name;
		this.path = path;
		this.c_time = c_time;
		this.tag_names = tag_names;
		this.tag_refs = tag_refs;
		this.ref = ref;
		this.question_id = question_id;
		this.type = type;
		this.user_id = user_id;
		this.export_answer = export_answer;
		this.is_open = is_open;
		this.status = status;
		this.answer_count = answer_count;
		this.enable = enable;
		this.tag_id = tag_id;
		this.c_user_id = c_user_id;
		this.m_user_id = m_user_id;
		this.audio_time = audio_time;
		this.photo_path = photo_path;
		this.is_essence = is_essence;
	}

	public int getAnswer_count() {
		return answer_count;
	}

	public int getAudio_time() {
		return audio_time;
	}

	public String getC_time() {
		return c_time;
	}

	public int getC_user_id() {
		return c_user_id;
	}

	public String getContent() {
		return content;
	}

	public int getEnable() {
		return enable;
	}

	public int getExport_answer() {
		return export_answer;
	}

	public int getIs_essence() {
		return is_essence;
	}

	public int getIs_open() {
		return is_open;
	}

	public int getM_user_id() {
		return m_user_id;
	}

	public String getPath() {
		return path;
	}

	public String getPhoto_path() {
		return photo_path;
	}

	/**
	 * Returns null unless setQuestionPage has been called.
	 */
	public String getQuestionPage() {
		return questionPage;
	}

	public int getQuestion_id() {
		return question_id;
	}

	public int getRef() {
		return ref;
	}

	public int getStatus() {
		return status;
	}

	public int getTag_id() {
		return tag_id;
	}

	public String getTag_names() {
		return tag_names;
	}

	public String getTag_refs() {
		return tag_refs;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public int getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setAnswer_count(int answer_count) {
		this.answer_count = answer_count;
	}

	public void setAudio_time(int audio_time) {
		this.audio_time = audio_time;
	}

	public void setC_time(String c_time) {
		this.c_time = c_time;
	}

	public void setC_user_id(int c_user_id) {
		this.c_user_id = c_user_id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public void setExport_answer(int export_answer) {
		this.export_answer = export_answer;
	}

	public void setIs_essence(int is_essence) {
		this.is_essence = is_essence;
	}

	public void setIs_open(int is_open) {
		this.is_open = is_open;
	}

	public void setM_user_id(int m_user_id) {
		this.m_user_id = m_user_id;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPhoto_path(String photo_path) {
		this.photo_path = photo_path;
	}

	public void setQuestionPage(String questionPage) {
		this.questionPage = questionPage;
	}

	public void setQuestion_id(int question_id) {
		this.question_id = question_id;
	}

	public void setRef(int ref) {
		this.ref = ref;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTag_id(int tag_id) {
		this.tag_id = tag_id;
	}

	public void setTag_names(String tag_names) {
		this.tag_names = tag_names;
	}

	public void setTag_refs(String tag_refs) {
		this.tag_refs = tag_refs;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	
}
