/*
 * Holds a user's id, type and token as mutable fields.
 */
package com.valneria.tiantian.bean;

public class User {
	int user_id;
	int user_type;
	String user_token;
	
	public User() {
	}

	
	/**
	 * The argument order differs from the field order: user_id comes last, after user_type and
	 * user_token, so swapping the two ints still compiles.
	 */
	public User(int user_type, String user_token, int user_id) {
		this.user_type = user_type;
		this.user_token = user_token;
		this.user_id = user_id;
	}

	public int getUser_id() {
		return user_id;
	}

	public String getUser_token() {
		return user_token;
	}

	public int getUser_type() {
		return user_type;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}

	public void setUser_type(int user_type) {
		this.user_type = user_type;
	}
	
}
