/*
 * Serializable reply wrapper; for it to serialize, the Search items in its list must be
 * Serializable as well.
 */
package com.valneria.tiantian.bean;

import java.io.Serializable;
import java.util.List;

/** 搜索结果列表 **/
public class SearchList implements Serializable{
	String code;
	String msg;
	List<Search> data;
	public String getCode() {
		return code;
	}
	public List<Search> getData() {
		return data;
	}
	public String getMsg() {
		return msg;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setData(List<Search> data) {
		this.data = data;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
