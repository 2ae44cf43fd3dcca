/*
 * Holds a single version string, which stays null until it is set.
 */
package com.valneria.tiantian.bean;

/** 版本配置信息 */
public class ConfigVersion {
	 String version;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	 
}
