/*
 * Adapts Volley's ImageLoader cache interface onto the activity's bitmapCache, so getBitmap and
 * putBitmap read and write that one shared map under the request key.
 */
package com.valneria.tiantian.activity;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

class AppImageCache implements ImageLoader.ImageCache {
	
	final AppActivity activity;
	AppImageCache(AppActivity activity){
		this.activity = activity;
	}

   @Override
   public Bitmap getBitmap(String key) {
       return activity.bitmapCache.get(key);
   }

   @Override
   public void putBitmap(String key, Bitmap value) {
       activity.bitmapCache.put(key, value);
   }

}
