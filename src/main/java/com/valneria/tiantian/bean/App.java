/*
 * Holds one app entry's fields. The full constructor sets every field except bitmap, and the
 * no-argument constructor leaves strings null and ints 0 for filling through setters.
 */
package com.valneria.tiantian.bean;

import android.graphics.Bitmap;

public class App {
	
	/**
	 * Fields are package-private, so other classes in this package can read and write them without
	 * the accessors.
	 */
	int ref;
    String name;
    String icon;
    String path;
    String info;
    int type;
    int order_id;
    /**
     * bitmap is not a constructor parameter; it stays null until setBitmap is called.
     */
    Bitmap bitmap;
    int state;
    String c_time;
    String m_time;
    int c_user_id;
    int m_user_id;
	
    public App() {
    	
	}
	
	/**
	 * The parameter order differs from the field order: order_id comes second and info comes
	 * before path. Swapping two String or int arguments still compiles and silently stores values
	 * in the wrong fields.
	 */
	public App(int ref, int order_id, String name, String icon, String info,
			String path, int type, int state, String c_time, int c_user_id, String m_time, int m_user_id) {
		this.ref = ref;
		this.order_id = order_id;
		this.name = name;
		this.icon = icon;
		this.info = info;
		this.path = path;
		this.type = type;
		this.state = state;
		this.c_time = c_time;
		this.c_user_id = c_user_id;
		this.m_time = m_time;
		this.m_user_id = m_user_id;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getC_time() {
		return c_time;
	}

	public int getC_user_id() {
		return c_user_id;
	}

	public String getIcon() {
		return icon;
	}

	public String getInfo() {
		return info;
	}

	public String getM_time() {
		return m_time;
	}

	public int getM_user_id() {
		return m_user_id;
	}

	public String getName() {
		return name;
	}

	public int getOrder_id() {
		return order_id;
	}

	public String getPath() {
		return path;
	}

	public int getRef() {
		return ref;
	}

	public int getState() {
		return state;
	}

	public int getType() {
		return type;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setC_time(String c_time) {
		this.c_time = c_time;
	}

	public void setC_user_id(int c_user_id) {
		this.c_user_id = c_user_id;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setM_time(String m_time) {
		this.m_time = m_time;
	}

	public void setM_user_id(int m_user_id) {
		this.m_user_id = m_user_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setRef(int ref) {
		this.ref = ref;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setType(int type) {
		this.type = type;
	}
}
