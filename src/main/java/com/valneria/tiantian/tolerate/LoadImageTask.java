/*
 * Decodes the image off the UI thread, then signals loadHandler to finish setup on its own thread.
 */
package com.valneria.tiantian.tolerate;

class LoadImageTask implements Runnable {
	final Tolerate activity;

	LoadImageTask(Tolerate tolerate) {
		activity = tolerate;
	}

	public void run() {
		activity.bitmap = activity.decodeSampledBitmap(activity.imagePath);
		activity.loadHandler.sendEmptyMessage(0);
	}
}
