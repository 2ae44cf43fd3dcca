/*
 * Downloads a video image at full resolution off the UI thread and saves it to the SD card at the
 * given path. Then, on the UI thread, it stores the image in the Video and shows it in the
 * ImageView. Each run downloads once with no cache lookup, and a failed download is still
 * published as null.
 */
package com.valneria.tiantian.image2;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.valneria.tiantian.bean.Video;
import com.valneria.tiantian.sdcard.SDCard;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class VideoImageTask extends AsyncTask {
	private String url;
	private String path;
	HttpURLConnection connection = null;
	private ImageView imageView;
	Video video;
	Bitmap resultBitmap;

	public VideoImageTask(String url, String path, ImageView imageView,
			Video video) {
		super();
		this.url = url;
		this.imageView = imageView;
		this.video = video;
		this.path = path;
	}

	@SuppressLint("NewApi")
	public Bitmap downloadBitmap(String urlString, final String path) {
		// Kept local so that the finally block stores only the image decoded in this call, which
		// is null when decoding failed.
		Bitmap bitmap = null;
		if (urlString.equals("")) {
			return null;
		}
		try {
			URL url = new URL(urlString);
			connection = (HttpURLConnection) url.openConnection();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = 1;
			opts.inJustDecodeBounds = false;
			bitmap = BitmapFactory
					.decodeStream(connection.getInputStream(), null, opts);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.out
					.println("oh！mygod！--internet-->内存溢出聊");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Any exception from storing is printed and swallowed, so the connection is still
				// closed below.
				SDCard.storeImgSD(bitmap, path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
		}
		return bitmap;
	}

	protected Bitmap loadInBackground(Object... params) {
		resultBitmap = downloadBitmap(url, path);
		publishProgress(new Void[0]);
		return resultBitmap;
	}

	protected void updateImage(Void... args) {
		// The base AsyncTask onProgressUpdate does nothing, so all the work is in the lines that
		// follow.
		super.onProgressUpdate(args);
		video.setBitmap(resultBitmap);
		imageView.setImageBitmap(video.getBitmap());
		resultBitmap = null;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadInBackground(params);
	}

	@Override
	protected void onProgressUpdate(Object... args) {
		updateImage((Void[]) args);
	}
}
