package com.valneria.tiantian.image;

/**
 * Background worker that takes requests off BitmapCache.decodeQueue in order.
 */
class CacheLoaderThread extends Thread {

	CacheLoaderThread() {
		setDaemon(true);// set to background thread, so even it has not finished execution, at the time the App has
		// already quit, it will be forced to finish
	}

	@Override
	public void run() {
		while (true) {
			// This blocks until someone calls notify on decodeQueue, so whoever adds a request
			// must notify it.
			LoadRequest req;
			synchronized (BitmapCache.decodeQueue) {
				while (BitmapCache.decodeQueue.isEmpty()) {
					try {
						BitmapCache.decodeQueue.wait();//没有数据需要处理,只好把自己挂起。意思是这里存在同步
					} catch (InterruptedException exception) {
						exception.printStackTrace();
					}
				}
				req = BitmapCache.decodeQueue.poll();//FIFO
			}
			String key = BitmapCache.buildKey(req.path, req.width, req.height);
			// Clearing the key before decoding lets the same key be queued again while this decode
			// runs.
			BitmapCache.pendingKeys.remove(key);// mark that this job has been taken out
			BitmapCache.decodeSampled(req.path, req.width, req.height);
		}
	}
}
