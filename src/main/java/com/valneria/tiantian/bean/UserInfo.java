/*
 * Holds the same three String fields as UserDetial, but declares no constructor, so only the
 * implicit no-argument one exists and every field starts null.
 */
package com.valneria.tiantian.bean;

public class UserInfo{
	String personName;
	String personImage;
	String personInfo;
	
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
