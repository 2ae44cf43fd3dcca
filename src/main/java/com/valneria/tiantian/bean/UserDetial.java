/*
 * Holds three display strings, a name, an image value and an info text, set through the
 * constructor or the setters.
 */
package com.valneria.tiantian.bean;

/**
 * Does not implement Serializable, and its fields have package access.
 */
public class UserDetial {
	String personName;
	String personImage;
	String personInfo;
	
	/**
	 * All three fields stay null until they are set.
	 */
	public UserDetial() {
	}

	/**
	 * The second argument becomes personImage and the third becomes personInfo.
	 */
	public UserDetial(String personName, String personImage, String personInfo) {
		this.personName = personName;
		this.personImage = personImage;
		this.personInfo = personInfo;
	}

	public String getPersonImage() {
		return personImage;
	}

	public String getPersonInfo() {
		return personInfo;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonImage(String personImage) {
		this.personImage = personImage;
	}

	public void setPersonInfo(String personInfo) {
		this.personInfo = personInfo;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}
	
}
