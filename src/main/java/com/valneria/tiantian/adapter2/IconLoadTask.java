/*
 * Downloads every app icon in one background pass, attaching each decoded bitmap to its App and
 * asking the adapter to redraw after each one. doInBackground delegates to loadIcons, which counts
 * through the apps list but reads each App through adapter.getItem, so the two must list the same
 * items in the same order. Each icon is fetched with downloadBitmap, which also hands the result
 * to SDCard.storeImgSD under the app's name. Every publishProgress reaches onProgressUpdate on the
 * UI thread, which calls notifyDataSetChanged unless the task has been cancelled.
 */
package com.valneria.tiantian.adapter2;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;

import com.valneria.tiantian.activity.AppListAdapter;
import com.valneria.tiantian.bean.App;
import com.valneria.tiantian.sdcard.SDCard;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class IconLoadTask extends AsyncTask<Void, Void, Void> {
	private List<App> apps;
	private AppListAdapter adapter;
	private LruCache<String,Bitmap> bitmapCache = null;

	/**
	 * Set by loadIcons from the Android major version: 300 for 2.x, 320 for 3.x, 350 otherwise.
	 */
	int iconWidth;
	int iconHeight;

	public IconLoadTask(List<App> apps,AppListAdapter adapter) 
	{
		this.apps = apps;
		this.adapter = adapter;
		
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		int cacheSize = maxMemory / 8;
		bitmapCache = new LruCache<String, Bitmap>(cacheSize);
	}
	
	//将图片下载下来存到SD卡里
		@SuppressLint("NewApi")
		public Bitmap downloadBitmap(String pictureUrl,String cacheKey) 
		{
			Bitmap bitmap = null;
			// An empty URL returns null with no network access and no storeImgSD call, because the
			// finally block belongs to the other branch.
			if (pictureUrl.equals("")) 
			{
				bitmap = null;
			}
			else 
			{
				try {
					URL url = new URL(pictureUrl);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					InputStream is = conn.getInputStream();
					// Decoded at full size, with no sampling options.
					bitmap = BitmapFactory.decodeStream(is);
					
					return bitmap;
				} 
				catch (MalformedURLException e) 
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				} finally
				{
					// Runs on success and on failure alike; after a caught exception bitmap is
					// still null when it is passed here.
					SDCard.storeImgSD(bitmap, cacheKey);
				}
				bitmap = null;
			}
			return bitmap;
		}
	
	// 获取系统版本号
	public String getReleaseMajorVersion() 
	{
		String ver = android.os.Build.VERSION.RELEASE;
		return ver.substring(0, 1);
	}
	
	protected Void loadIcons(Void... params) 
	{
		String ver = getReleaseMajorVersion();
		if (ver.equals("2")) 
		{
			iconWidth = 300;
			iconHeight = 300;
		} 
		else if (ver.equals("3")) 
		{
			iconWidth = 320;
			iconHeight = 320;
		
		} 
		else 
		{
			iconWidth = 350;
			iconHeight = 350;
		}
		
		for (int i = 0; i < apps.size(); i++) {
			App app = (App) adapter.getItem(i);
			String iconUrl = app.getIcon();				
				
				Bitmap bitmap = downloadBitmap(iconUrl,app.getName());
				
				// A failed download leaves whatever bitmap the App already had.
				if (bitmap != null) 
				{
					app.setBitmap(bitmap);
				}						
			// Published after every app, failed or not, so the list redraws once per icon.
			publishProgress();
		}
		return null;
	}

	public void updateAdapter(Void... values) {
		if (!this.isCancelled()) // 判断Task是否已经中止
			adapter.notifyDataSetChanged();
	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadIcons(params);
	}

	@Override
	public void onProgressUpdate(Void... values) {
		updateAdapter(values);
	}	
}
