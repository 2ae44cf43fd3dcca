/*
 * Runs on the thread that created the handler once LoadImageTask has decoded the bitmap. It shows
 * the bitmap, links a new ZoomState to the view and a new ZoomTouchListener, then centres the
 * image at zoom 1.
 */
package com.valneria.tiantian.tolerate;

import android.os.Handler;
import android.os.Message;

class LoadHandler extends Handler {
	final Tolerate activity;

	LoadHandler(Tolerate tolerate) {
		activity = tolerate;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.zoomView.setImage(activity.bitmap);
		CloseClickListener close = new CloseClickListener(this);
		activity.zoomView.setOnClickListener(close);
		activity.zoomState = new ZoomState();
		activity.zoomView.setZoomState(activity.zoomState);
		activity.touchListener = new ZoomTouchListener();
		activity.touchListener.setZoomState(activity.zoomState);
		activity.zoomView.setOnTouchListener(activity.touchListener);
		activity.resetZoom();
	}
}
