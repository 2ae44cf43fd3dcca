/*
 * Names the two touch modes, one-finger pan and two-finger zoom.
 */
package com.valneria.tiantian.tolerate;

public enum TouchMode {
	PAN, ZOOM
}
