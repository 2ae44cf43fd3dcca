/*
 * Loads a video thumbnail off the UI thread. It checks an in-memory LruCache keyed by URL first,
 * then a file at the given path sized for the device, and otherwise downloads the image, saves it
 * to that path and caches it. doInBackground runs this lookup loop. A hit goes through
 * publishProgress to onProgressUpdate on the UI thread, which stores the bitmap in the Video and
 * shows it in the ImageView. The url, path and resultBitmap fields are shared between the
 * background step and the UI step.
 */
package com.valneria.tiantian.image2;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.valneria.tiantian.bean.Video;
import com.valneria.tiantian.image.BitmapCache;
import com.valneria.tiantian.sdcard.SDCard;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class CachedVideoImageTask extends AsyncTask {
	private String url;
	private String path;
	int width, height;
	HttpURLConnection connection = null;
	private ImageView imageView;
	Video video;
	Bitmap resultBitmap = null, bitmap = null;
	/**
	 * The cache belongs to this task instance, and its capacity is one eighth of the VM's maximum
	 * heap as reported by maxMemory().
	 */
	private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) Runtime.getRuntime().maxMemory() / 8);

	public CachedVideoImageTask(String url, String path, ImageView imageView,
			Video video) {
		super();
		this.url = url;
		this.imageView = imageView;
		this.path = path;
		System.out.println("现在正在滑动");
		this.video = video;
	}

	public Bitmap getCachedBitmap(String key) {
		return cache.get(key);
	}

	@SuppressLint("NewApi")
	public Bitmap downloadBitmap(String urlString, String path) {
		if (urlString.equals("")) {
			return null;
		}
		try {
			URL url = new URL(urlString);
			connection = (HttpURLConnection) url.openConnection();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Decodes at half width and half height, so an 800x600 image arrives as 400x300.
			opts.inSampleSize = 2;
			opts.inJustDecodeBounds = false;
			bitmap = BitmapFactory
					.decodeStream(connection.getInputStream(), null, opts);
			return bitmap;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.out
					.println("oh！mygod！--internet-->内存溢出聊");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on failure alike, so the file at path is written before the
			// bitmap is returned to the caller.
			SDCard.compressBmpToFile(bitmap, path);
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
		}
		return null;
	}

	protected Bitmap loadInBackground(Object... params) {
		String version = getOsVersionMajor();
		int downloads = 0;
		// Only the first character of the release string is compared: "2.3" gives 300, "3.0" gives
		// 320, and anything else, such as "4.4", gives 350 as the target size for loading from the
		// file.
		if (version.equals("2")) {//设备是2.*的,
			height = width = 300;
		} else if (version.equals("3")) {
			height = width = 320;
		} else {
			height = width = 350;

		}
		// Memory cache first, then the file on the SD card, else download into the memory cache and retry
		while (true) {
			if ((resultBitmap = getCachedBitmap(url)) != null) {
				publishProgress(new Void[0]);
			} else if ((resultBitmap = BitmapCache.load(path, width, height)) != null) {
				publishProgress(new Void[0]);
			} else {
				Bitmap downloaded = downloadBitmap(url, path);
				putCachedBitmap(url, downloaded);
				// A successful download is found in the memory cache on the next pass and
				// published from there. If every attempt fails, the fourth download falls through
				// with downloads at 3, and the loop returns null.
				if (downloads < 3) {
					downloads++;
					continue;
				}
			}
			return resultBitmap;
		}
	}

	/*
	 * 获取系统版本号
	 */
	public String getOsVersionMajor() {
		String version = android.os.Build.VERSION.RELEASE;
		return version.substring(0, 1);
	}

	public void putCachedBitmap(String key, Bitmap value) {
		// Null bitmaps and keys that are already cached are skipped, so an earlier entry is never
		// replaced.
		if (value != null && getCachedBitmap(key) == null) {
			cache.put(key, value);
		}
	}

	public void updateImage(Void... args) {
		video.setBitmap(resultBitmap);
		imageView.setImageBitmap(video.getBitmap());
		resultBitmap = null;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadInBackground(params);
	}

	@Override
	public void onProgressUpdate(Object... args) {
		updateImage((Void[]) args);
	}

}
