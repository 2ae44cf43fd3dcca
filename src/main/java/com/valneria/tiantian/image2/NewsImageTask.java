/*
 * Downloads one news image off the UI thread at half resolution and writes it to the SD card at
 * the given path. It then hands the image to the UI thread, which stores it in the News item and
 * shows it in the ImageView. There is no cache lookup, so every run downloads.
 */
package com.valneria.tiantian.image2;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.valneria.tiantian.bean.News;
import com.valneria.tiantian.sdcard.SDCard;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class NewsImageTask extends AsyncTask {
	private String url;
	private String path;
	HttpURLConnection connection = null;
	Bitmap resultBitmap = null;
	Bitmap bitmap = null;

	private ImageView imageView;
	News news;

	public NewsImageTask(String url, String path, ImageView imageView,
			News news) {
		super();
		this.url = url;
		this.imageView = imageView;
		this.path = path;
		this.news = news;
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
			// Half width and half height, which is a quarter of the pixels.
			opts.inSampleSize = 2;
			opts.inJustDecodeBounds = false;

			bitmap = BitmapFactory
					.decodeStream(connection.getInputStream(), null, opts);
			return bitmap;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.out.println("oh！mygod！--internet-->内存溢出聊");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Storing runs in finally, so it is tried with whatever the bitmap field holds even
			// after a failed decode. Any exception it throws is printed and does not stop the
			// disconnect below.
			try {
				SDCard.storeImgSD(bitmap, path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
		}
		return null;
	}

	protected Bitmap loadInBackground(Object... params) {
		resultBitmap = downloadBitmap(url, path);
		// Progress is published even when the download returned null, and in that case the News
		// bitmap and the ImageView are both set to null.
		publishProgress(new Void[0]);
		return resultBitmap;
	}

	public void updateImage(Void... args) {
		news.setBitmap(resultBitmap);
		imageView.setImageBitmap(news.getBitmap());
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
