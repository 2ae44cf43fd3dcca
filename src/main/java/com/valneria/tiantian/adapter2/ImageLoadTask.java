/*
 * Downloads one course picture in the background, saves it to storage and shows it on an
 * ImageView. doInBackground runs downloadBitmap with the stored url and fileName, then calls
 * publishProgress; onProgressUpdate on the UI thread copies the bitmap field onto the Classess,
 * shows it and clears the field. The bitmap and connection fields carry state between these steps,
 * so downloadBitmap writes its result into this.bitmap as well as returning it.
 */
package com.valneria.tiantian.adapter2;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.valneria.tiantian.bean.Classess;
import com.valneria.tiantian.sdcard.SDCard;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageLoadTask extends AsyncTask<Object, Void, Bitmap> {
	HttpURLConnection connection = null;
	Bitmap bitmap = null;
	private String url;
	private String fileName;
	ImageView imageView;
	Classess classess;
	
	public ImageLoadTask(String url, String fileName, ImageView imageView, Classess classess) {
		this.url = url;
		this.fileName = fileName;
		this.imageView = imageView;
		this.classess = classess;
	}
	
	@SuppressLint("NewApi")
	public Bitmap downloadBitmap(String pictureUrl,String cacheKey) 
	{
		Bitmap bitmap = null;
		if (pictureUrl.equals("")) 
		{
			bitmap = null;
		}
		else 
		{
			try {
				URL url = new URL(pictureUrl);
				connection = (HttpURLConnection) url.openConnection();
				
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				options.inSampleSize = 2;   // width，hight设为原来的二分之一
				this.bitmap = BitmapFactory.decodeStream(connection.getInputStream(), null, options);
				return this.bitmap;
			} 
			catch (MalformedURLException e) 
			{
				e.printStackTrace();
			}
			catch (OutOfMemoryError e) 
			{
				e.printStackTrace();
				System.out.println("oh！mygod！--internet-->内存溢出聊");
			}
			catch (IOException e)
			{
				e.printStackTrace();
			} finally
			{
				// Runs after success or any caught failure, so compressBmpToFile may get null; the
				// connection is then closed and its field cleared.
				SDCard.compressBmpToFile(this.bitmap, cacheKey);
				
				if (connection != null) 
				{
					connection.disconnect();
					connection = null;
				}
			}
			bitmap = null;
		}
		return bitmap;
	}
	
	@Override
	protected Bitmap doInBackground(Object... params) {
		bitmap = downloadBitmap(url,fileName);
		this.publishProgress();
		return bitmap;
	}

	@Override
	public void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
		// Runs on the UI thread, so the Classess and the view are updated there rather than on the
		// worker.
		classess.setBitmap(bitmap);
		imageView.setImageBitmap(classess.getBitmap());
		// Cleared after display so the task keeps no reference to the picture.
		bitmap = null;
	}	
}
