/*
 * Holds a point description and a float value as a Serializable pair; PointAdapter displays only
 * the description.
 */
package com.valneria.tiantian.player;

import java.io.Serializable;

public class Pts implements Serializable {
	String des;
	float point;
	
	public Pts() {
		super();
	}

	public Pts(String des, float point) {
		super();
		this.des = des;
		this.point = point;
	}

	public String getDes() {
		return des;
	}

	public float getPoint() {
		return point;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public void setPoint(float point) {
		this.point = point;
	}
}
