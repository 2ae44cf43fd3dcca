/*
 * Plain holder for one queued decode job. CacheLoaderThread passes its path, width and height to
 * BitmapCache.buildKey and decodeSampled.
 */
package com.valneria.tiantian.image;

//请求对象
class LoadRequest {
	public int height;

	public String path;

	public int width;
}
