/*
 * Same shape as ClassList, but the data list holds ClassResource entries. code, msg and data all
 * stay null until they are set.
 */
package com.valneria.tiantian.bean;

import java.io.Serializable;
import java.util.List;

public class ClassResourceList implements Serializable {

	/**
	 * This value matches ClassList's; the class name still tells the two apart when deserializing.
	 */
	private static final long serialVersionUID = -7674686376599705134L;
	String code;
	String msg;
	List<ClassResource> data;
	public String getCode() {
		return code;
	}
	public List<ClassResource> getData() {
		return data;
	}
	public String getMsg() {
		return msg;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setData(List<ClassResource> data) {
		this.data = data;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	 
}
