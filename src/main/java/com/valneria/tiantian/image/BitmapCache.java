/*
 * Loads images stored under a tiantian folder on external storage, decoded at reduced size.
 * Results are kept in a map keyed by path, width and height, and recentKeys tracks how recently
 * each key was used. Before each lookup, load evicts and recycles the least recently used bitmap
 * once the list reaches maxCacheSize. The cache map and recentKeys are guarded by lock, each
 * shared BitmapFactory.Options object is guarded by itself, and the static initializer starts a
 * daemon CacheLoaderThread that drains decodeQueue.
 */
package com.valneria.tiantian.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public final class BitmapCache {

	/**
	 * readImageSize returns this object when the file is missing or can't be opened, and
	 * decodeSampled skips decoding when it gets it.
	 */
	private static final ImageSize EMPTY_SIZE = new ImageSize(0, 0);

	/**
	 * inJustDecodeBounds is set in the static block, so decodes with these options only fill in
	 * outWidth and outHeight.
	 */
	private static final BitmapFactory.Options boundsOptions = new BitmapFactory.Options();

	/**
	 * inSampleSize is rewritten on every decode, so each use is synchronized on this object.
	 */
	private static final BitmapFactory.Options sampleOptions = new BitmapFactory.Options();

	/**
	 * A zero-length array used only as the monitor for cache and recentKeys.
	 */
	private static final byte[] lock = new byte[0];

	/**
	 * The front holds the most recently used key and the back the oldest; evictOldest takes from
	 * the back.
	 */
	private static final LinkedList<String> recentKeys = new LinkedList<String>();

	/**
	 * The loader thread waits on this queue's monitor while the queue is empty, so anything that
	 * adds a request must hold that monitor and call notify.
	 */
	static final Queue<LoadRequest> decodeQueue = new LinkedList<LoadRequest>();

	/**
	 * The loader thread removes a request's key here when it takes the request off the queue.
	 */
	static final Set<String> pendingKeys = new HashSet<String>();

	private static final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

	/* max cached bitmaps */
	private static int maxCacheSize = 200;

	static {
		boundsOptions.inJustDecodeBounds = true;
		new CacheLoaderThread().start();
	}

	/**
	 * path is relative to the tiantian folder. The result is null when the file is missing or
	 * decoding fails, and that null is still cached and listed, so the next call misses and
	 * decodes again.
	 */
	public static Bitmap load(String path, int widthPixels, int heightPixels) {
		File dir = new File(Environment.getExternalStorageDirectory() + "/tiantian");
		if(!dir.exists()){
			// mkdir creates only this one level, and its result is not checked.
			dir.mkdir();
		}
		File f = new File(dir, path);
		// From here on, path is the absolute file path, and the cache key is built from it.
		path = f.toString();
		Bitmap bitmap = null;
		try {
			// Eviction happens before the lookup, so even a cache hit can cost one eviction. Only
			// one entry is removed per call.
			if (recentKeys.size() >= maxCacheSize) {
				evictOldest();
			}

			bitmap = getCached(path, widthPixels, heightPixels);
			// A recycled bitmap counts as a miss, because it can no longer be drawn.
			if (bitmap == null || bitmap.isRecycled()) {
				bitmap = decodeSampled(path, widthPixels, heightPixels);
				String key = buildKey(path, widthPixels, heightPixels);
				synchronized (lock) {
					cache.put(key, bitmap);
					// Removing the key first keeps it listed once, then addFirst marks it as most
					// recent.
					recentKeys.remove(key);
					recentKeys.addFirst(key);
				}
			}

		} catch (OutOfMemoryError e) {
			// After an OutOfMemoryError, one entry is freed and the decode is retried once. The
			// retried bitmap is returned without being cached.
			evictOldest();
			System.out.println(maxCacheSize);
			bitmap = decodeSampled(path, widthPixels, heightPixels);
		}
		return bitmap;
	}

	private static void closeQuietly(InputStream inputStream) {
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static void evictOldest() {
		synchronized (lock) {

			// removeLast throws NoSuchElementException when recentKeys is empty.
			String key = recentKeys.removeLast();

			// An empty key, which buildKey returns for a null or empty path, skips the map
			// removal.
			if (key.length() > 0 ) {
				Bitmap bmp = cache.remove(key);
				if (bmp != null && !bmp.isRecycled()) {
					bmp.recycle();
				}
			}
		}
	}

	private static Bitmap getCached(String path, int widthPixels, int heightPixels) {
		String key = buildKey(path, widthPixels, heightPixels);
		Bitmap bmp = null;
		synchronized (lock) {

			bmp = cache.get(key);

			// The key is moved to the front only when it was actually listed.
			if (bmp != null && recentKeys.remove(key)) {
				recentKeys.addFirst(key);
			}
		}
		return bmp;
	}

	static String buildKey(String path, int widthPixels, int heightPixels) {
		// Since load passes an absolute path, this empty-key branch is only reached by other
		// callers.
		if (path == null || path.length() == 0) {
			return "";
		}
		// For example, "a.png" at width 100 and height 200 gives "a.png_100_200".
		StringBuilder sb = new StringBuilder(path).append("_")
				.append(widthPixels).append("_").append(heightPixels);
		return sb.toString();
	}

	/**
	 * widthPixels and heightPixels are divisors, so both must be nonzero. Returns null when the
	 * file is missing, unreadable or too large to decode.
	 */
	static Bitmap decodeSampled(String path, int widthPixels, int heightPixels) {
		File file = new File(path);
		Bitmap bmp = null;
		if (file.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				// read only the bounds first; this does not load the pixels, it only fills in the width and height,
				// which is much cheaper than loading the image directly
				ImageSize imageSize = readImageSize(path);
				// readImageSize opens its own stream, so fis is still at its start for the real
				// decode. For example, a 100x100 image requested at 300x200 gives a sample size of
				// 0, which BitmapFactory treats as 1, so the image is never scaled up.
				if (!imageSize.equals(EMPTY_SIZE)) {
					// it will sample the image in terms of the powers of 2. for example, a image with w 512, h 512, after sampled
					// w and h will be 256. (sample size = 2)
					int sampleSize = Math.max(imageSize.getWidth() / widthPixels, imageSize.getHeight() / heightPixels);
					// the shared sampling options are used for the actual decode
					synchronized (sampleOptions) {
						sampleOptions.inSampleSize = sampleSize;
						bmp = BitmapFactory.decodeStream(fis, null, sampleOptions);
					}
				}
			} catch (OutOfMemoryError e) {
				// Running out of memory here leaves bmp null instead of propagating the error.
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				closeQuietly(fis);
			}
		}
		return bmp;
	}

	/**
	 * A missing or unopenable file gives EMPTY_SIZE. A file that exists but isn't a decodable
	 * image leaves outWidth and outHeight at -1, per BitmapFactory.
	 */
	public static ImageSize readImageSize(String path) {
		File file = new File(path);
		ImageSize imageSize = EMPTY_SIZE;
		if (file.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				// outWidth and outHeight are read from the shared options object, so the decode
				// and the read must happen under the same lock.
				synchronized (boundsOptions) {
					BitmapFactory.decodeStream(fis, null, boundsOptions);
					imageSize = new ImageSize(boundsOptions.outWidth, boundsOptions.outHeight);
				}
			} catch (FileNotFoundException e) {
				// unreadable file: report EMPTY_SIZE
			} finally {
				closeQuietly(fis);
			}
		}
		return imageSize;

	}


}
