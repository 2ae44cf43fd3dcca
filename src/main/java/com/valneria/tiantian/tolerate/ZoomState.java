/*
 * Holds the pan centre, as fractions of image width and height, and the zoom factor as an
 * Observable. Each setter marks a change only when the value differs. Callers therefore batch
 * several setters and then call notifyObservers once, and observers hear nothing if no value
 * changed.
 */
package com.valneria.tiantian.tolerate;

import java.util.Observable;

public class ZoomState extends Observable {

	private float PanX;
	private float PanY;
	private float Zoom;

	public float getPanX() {
		return PanX;
	}

	public void setPanX(float panX) {
		if (panX != PanX) {
			PanX = panX;
			setChanged();
		}
	}

	public float getPanY() {
		return PanY;
	}

	public void setPanY(float panY) {
		if (panY != PanY) {
			PanY = panY;
			setChanged();
		}
	}

	public float getZoom() {
		return Zoom;
	}

	public void setZoom(float zoom) {
		if (zoom != Zoom) {
			Zoom = zoom;
			setChanged();
		}
	}

	/**
	 * With aspectRatio 2 and zoom 1, getZoomX gives 1 and getZoomY gives 0.5.
	 */
	public float getZoomX(float aspectRatio) {
		return Math.min(Zoom, Zoom * aspectRatio);
	}

	public float getZoomY(float aspectRatio) {
		return Math.min(Zoom, Zoom / aspectRatio);
	}
}
