package com.valneria.tiantian.bean;

public class UserDetial {
	String personName;
	String personImage;
	String personInfo;
	
	public UserDetial() {
	}

	/**
	 * p_i and p_I differ only in letter case. The second argument becomes personImage and the
	 * third becomes personInfo.
	 */
	public UserDetial(String p_n, String p_i, String p_I) {
		this.personName = p_n;
		this.personImage = p_i;
		this.personInfo = p_I;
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
