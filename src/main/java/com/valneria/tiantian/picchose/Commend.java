/*
 * Static picker values shared across classes.
 */
package com.valneria.tiantian.picchose;

public class Commend {

	/**
	 * -1 means nothing chosen; ImgsActivity resets it in onStart.
	 */
	public static int tag=-1;
	//判断多选框当前选择的是第几个条目
	
	public static int certainWidth=130;
}
