/*
 * Downloads one picture URL on a background thread and shows it in an ImageView once the task
 * finishes. The constructor stores the URL and target view; doInBackground ignores its params,
 * decodes the picture through downloadBitmap, records it in the static lastBitmap shared by all
 * instances, and returns it. onPostExecute then hands that result to showBitmap on the UI thread.
 */
package com.valneria.tiantian.adapter2;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> 
{
	private String url;
	private ImageView imageView;
	/**
	 * Overwritten by every task that finishes its background step, so it holds whichever download
	 * completed most recently.
	 */
	public static Bitmap lastBitmap = null;
	
	public BitmapLoadTask(String url, ImageView imageView)
	{
		this.url = url;
		this.imageView = imageView;
	}

	@SuppressLint("NewApi")
	public Bitmap downloadBitmap(String pictureUrl) 
	{
		Bitmap bitmap = null;
		// An empty URL gives null without opening any connection.
		if (pictureUrl.equals("")) 
		{
			bitmap = null;
		}
		else 
		{
			try {
				URL url = new URL(pictureUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				options.inSampleSize = 2;   // width，hight设为原来的二分之一
				return BitmapFactory.decodeStream(conn.getInputStream(), null, options);
			} 
			catch (MalformedURLException e) 
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			// Reached only after a caught failure, so the view is then given null.
			bitmap = null;
		}
		return bitmap;
	}
	
	@Override
	protected Bitmap doInBackground(String... params) 
	{
		lastBitmap = downloadBitmap(url);
		this.publishProgress();
		return lastBitmap;
	}

	protected void showBitmap(Bitmap bitmap) 
	{
		imageView.setImageBitmap(bitmap);
	}
		
	protected void onPostExecute(Bitmap bitmap) 
	{
		showBitmap(bitmap);
	}
}
