/*
 * Serializable wrapper pairing a code and msg string with a list of Classess entries. data stays
 * null until it is set.
 */
package com.valneria.tiantian.bean;

import java.io.Serializable;
import java.util.List;

/** 用户课程列表信息**/
public class ClassList implements Serializable{

	/**
	 * This value matches ClassResourceList's; serialization also checks the class name, so the two
	 * do not collide.
	 */
	private static final long serialVersionUID = -7674686376599705134L;
	String code;
	String msg;
	List<Classess> data;
	public String getCode() {
		return code;
	}
	public List<Classess> getData() {
		return data;
	}
	public String getMsg() {
		return msg;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setData(List<Classess> data) {
		this.data = data;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
