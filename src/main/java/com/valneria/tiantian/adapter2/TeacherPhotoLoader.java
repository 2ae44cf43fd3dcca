/*
 * Fills in teacher photos off the UI thread for a TeacherAdapter. For each teacher in order, it
 * checks an in-memory LruCache keyed by photo URL, then a size-bounded load from local storage
 * through BitmapCache, and finally downloads the photo and saves it to the SD card. After each
 * teacher it publishes progress, and the UI-thread callback redraws the adapter unless the task
 * was cancelled.
 */
package com.valneria.tiantian.adapter2;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.util.LruCache;

import com.valneria.tiantian.bean.Teacher;
import com.valneria.tiantian.image.BitmapCache;
import com.valneria.tiantian.sdcard.SDCard;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class TeacherPhotoLoader extends AsyncTask<Void, Void, Void> {
	private ArrayList<Teacher> teachers;
	private TeacherAdapter adapter;
	int imageWidth;
	int imageHeight;
	private LruCache<String, Bitmap> bitmapCache;

	public TeacherPhotoLoader(ArrayList<Teacher> teachers, TeacherAdapter adapter) {
		// The loop walks this list's size but reads items through adapter.getItem, so the adapter
		// must hold this same list in the same order.
		this.teachers = teachers;// 这里传的是一个引用 内存中的引用地址
		this.adapter = adapter;
		// maxMemory is in bytes; with LruCache's default sizeOf of 1 per entry, this limit counts
		// entries.
		int cacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		bitmapCache = new LruCache<String, Bitmap>(cacheSize);
	}

	/**
	 * 从缓存中获取Bitmap的方法
	 */
	public Bitmap getCachedBitmap(String name) {
		// LruCache.get throws NullPointerException for a null key, so every teacher needs a
		// non-null photo URL.
		return bitmapCache.get(name);
	}

	/**
	 * 下载图片并保存到SD卡的方法
	 */

	@SuppressLint("NewApi")
	public Bitmap downloadBitmap(String photoUrl, String name) {
		Bitmap bitmap = null;
		// An empty URL yields null without network or storage work; a null URL throws here.
		if (photoUrl.equals("")) {
			bitmap = null;
		} else {
			try {
				URL url = new URL(photoUrl);
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				InputStream inputstream = connection.getInputStream();
				bitmap = BitmapFactory.decodeStream(inputstream);
				// The finally block runs before this return completes, so a successful download is
				// also saved under the name from getTextImgName; on failure the same call receives
				// null.
				return bitmap;
			} catch (MalformedURLException e) {
				e.printStackTrace();
				bitmap = null;
			} catch (IOException e) {
				e.printStackTrace();
				bitmap = null;
			} finally {
				//将下载的图片保存到SD卡
				SDCard.storeImgSD(bitmap,
						SDCard.getTextImgName(name));
			}
			return bitmap;
		}
		return bitmap;
	}

	public String getAndroidMajorVersion() {
		// Takes the first character of the release string: "2.3.6" gives "2", "4.4" gives "4", and
		// "10" gives "1".
		return Build.VERSION.RELEASE.substring(0, 1);
	}

	protected Void loadPhotoBitmaps(Void... params) {
		String androidVersion = getAndroidMajorVersion();
		// Releases starting with 2 or 3 get 300 or 320 pixel bounds; anything else, including "1"
		// from a two-digit release, gets 350.
		if (androidVersion.equals("2")) {
			imageHeight = 300;
			imageWidth = 300;
		} else if (androidVersion.equals("3")) {
			imageHeight = 320;
			imageWidth = 320;
		} else {
			imageHeight = 350;
			imageWidth = 350;
		}
		
		for (int i = 0; i < teachers.size(); i++) {
			Teacher teacher = (Teacher) adapter.getItem(i);
			if (getCachedBitmap(teacher.getPhoto()) != null) {// 先从缓存中取出相应图片，
				//若图片已存在于缓存中，则将teacher对象的bitmap设置为null
				teacher.setBitmap(null);
			} else {// 在从本地SD卡找。
				// This lookup goes by teacher name, while the memory cache above goes by photo
				// URL.
				Bitmap bitmap = BitmapCache.load(teacher.getName(),
						imageWidth, imageHeight);
				if (bitmap != null) {// 若同样名字的Bitmap存在
					teacher.setBitmap(bitmap);
				} else {// 都没找到 下载图片
					Bitmap urlimagebmp = downloadBitmap(teacher.getPhoto(),
							teacher.getName());
					if (urlimagebmp != null) {
						teacher.setBitmap(urlimagebmp);
					}
				}
			}
			// One update per teacher, so the list redraws as each photo arrives rather than once
			// at the end.
			publishProgress();
		}
		return null;
	}

	/**
	 * publishProgress后调用，刷新适配器
	 * */
	public void refreshAdapter(Void... values) {

		// Updates still queued after cancel are ignored rather than redrawing the list.
		if (isCancelled()) {
			return;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadPhotoBitmaps(params);
	}

	@Override
	public void onProgressUpdate(Void... values) {
		refreshAdapter(values);
	}
}
