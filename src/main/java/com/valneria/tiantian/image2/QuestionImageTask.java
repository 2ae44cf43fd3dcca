/*
 * Downloads a question image at full resolution off the UI thread, saves it to the SD card, and
 * shows it on the UI thread in a form chosen by type. Type 0 stores the image as the Question's
 * photo. Any other type crops it to a 2:1 strip 250 px wide and stores that as the content bitmap.
 * The bitmap field carries the result from the background step to updateImage, which clears it
 * afterwards.
 */
package com.valneria.tiantian.image2;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.valneria.tiantian.bean.Question;
import com.valneria.tiantian.sdcard.SDCard;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class QuestionImageTask extends AsyncTask {
	private String url;
	private String path;
	Bitmap bitmap;
	HttpURLConnection connection = null;
	private ImageView imageView;
	int type = -1;
	Question question;

	public QuestionImageTask(String url, String path, ImageView imageView,
			Question question, int type) {
		super();
		this.url = url;
		this.imageView = imageView;
		this.question = question;
		this.path = path;
		this.type = type;
	}

	/**
	 * Takes the top half of the centred square whose side is the shorter side, then scales it so
	 * the width becomes 250 px. For a 400x300 source, the crop is 300x150 starting at
	 * x=50, giving about 250x125.
	 */
	public static Bitmap cropToTwoByOne(Bitmap source) {

		int height = source.getHeight();
		int width = source.getWidth();
		int newWidth = height > width ? width : height;
		int newHeight = (int) (newWidth * 0.5);

		// For a portrait 300x400 source, cropX is -50 and is clamped to 0, while cropY is 50, so
		// the 300x150 strip starts 50 px down.
		int cropX = (width - height) / 2;
		cropX = cropX < 0 ? 0 : cropX;
		int cropY = (height - width) / 2;
		cropY = cropY < 0 ? 0 : cropY;

		// Both factors use newWidth, so the strip keeps its 2:1 ratio while its width becomes 250.
		float scaleWidth = 250f / newWidth;
		float scaleHeight = 250f / newWidth;

		Matrix m = new Matrix();
		m.postScale(scaleWidth, scaleHeight);

		Bitmap cropedImage = Bitmap.createBitmap(source, cropX, cropY, newWidth,
				newHeight, m, false);
		return cropedImage;
	}

	@SuppressLint("NewApi")
	public Bitmap downloadBitmap(String urlString, String path) {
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
				// Type 1 is saved through storeImgSD, and every other type, including 0, through
				// storeImgSDToPic. Failures here are printed and swallowed.
				if (type==1) {
					SDCard.storeImgSD(bitmap, path);
				}else {
					SDCard.storeImgSDToPic(bitmap, path);
				}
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
		bitmap = downloadBitmap(url, path);
		publishProgress(new Void[0]);
		return bitmap;
	}

	protected void updateImage(Void... args) {
		super.onProgressUpdate(args);
		if (type==0) {
			question.setPhotoBitmap(bitmap);
			// The photo is shown only when it is non-null, so a failed download leaves the view's
			// current image in place while the Question's photo is set to null.
			if (question.getPhotoBitmap() != null) {
				imageView.setImageBitmap(question.getPhotoBitmap());
			}
		}else {
			// The crop reads the bitmap's size, so it runs only when an image was downloaded;
			// otherwise nothing changes.
			if (bitmap!=null) {
				question.setContentBitmap(cropToTwoByOne(bitmap));
				imageView.setImageBitmap(question.getContentBitmap());
			}
		}
		bitmap = null;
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
