/*
 * Read-only holder for the version check reply; with no setters, its fields are filled by
 * reflection or same-package code.
 */
package com.valneria.tiantian.bean;

/**
 * 版本检查结果：code为"-1"强制升级，"0"可选升级，"1"已是最新；msg为提示，data为安装包地址
 */
public class AppUpgrade {
	String code;
	String msg;
	String data;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getData() {
		return data;
	}
}
