/*
 * Reply wrapper with code, message and detail list. Callers taking data.get(0) as the question
 * must first check the list is non-null and non-empty.
 */
package com.valneria.tiantian.bean;

import java.util.List;

/** 问题详情列表：data[0] 为问题本身，其后为回答 **/
public class QuestionDetailList {
	String code;
	String msg;
	List<QuestionDetail> data;
	public String getCode() {
		return code;
	}
	public List<QuestionDetail> getData() {
		return data;
	}
	public String getMsg() {
		return msg;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setData(List<QuestionDetail> data) {
		this.data = data;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
