/*
 * Holds one favourite record: its ids, resource and app types, link, title and time, with a getter
 * and setter for each field. Nothing is checked or converted: the eight-argument constructor
 * copies values as given, and the no-argument one leaves the ints at 0 and the strings null.
 */
package com.valneria.tiantian.collection;

public class Favorite {
	int ref;
	int id;
	int resource_type;
	/**
	 * Held as an int here, while FavoriteTask sends resource ids and types to the server as
	 * strings.
	 */
	int resource_id;
	int app_type;//应用类型
	String resource_url;
	String resource_title;
	/**
	 * Kept as a string exactly as supplied, with no parsing.
	 */
	String c_time;
	
	/**
	 * 无参数构造方法
	 */
	public Favorite(){
		
	}
	/**
	 * 含参数构造方法
	 * @param ref
	 * @param id 收藏Id
	 * @param resource_type 资源类型
	 * @param resource_id 资源Id
	 * @param app_type 应用类型
	 * @param resource_url 资源链接
	 * @param resource_title 资源标题
	 * @param c_time 收藏时间
	 */
	public Favorite(int ref,int id,int resource_type,int resource_id,int app_type,String resource_url,String resource_title,String c_time){
		this.ref=ref;
		this.id=id;
		this.resource_type=resource_type;
		this.resource_id=resource_id;
		this.app_type=app_type;
		this.resource_url=resource_url;
		this.resource_title=resource_title;
		this.c_time=c_time;
	}
	public int getApp_type() {
		return app_type;
	}
	public String getC_time() {
		return c_time;
	}
	public int getId() {
		return id;
	}
	public int getRef() {
		return ref;
	}
	public int getResource_id() {
		return resource_id;
	}
	public String getResource_title() {
		return resource_title;
	}
	public int getResource_type() {
		return resource_type;
	}
	public String getResource_url() {
		return resource_url;
	}
	public void setApp_type(int app_type) {
		this.app_type = app_type;
	}
	public void setC_time(String c_time) {
		this.c_time = c_time;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setRef(int ref) {
		this.ref = ref;
	}
	public void setResource_id(int resource_id) {
		this.resource_id = resource_id;
	}
	public void setResource_title(String resource_title) {
		this.resource_title = resource_title;
	}
	public void setResource_type(int resource_type) {
		this.resource_type = resource_type;
	}
	public void setResource_url(String resource_url) {
		this.resource_url = resource_url;
	}

}
