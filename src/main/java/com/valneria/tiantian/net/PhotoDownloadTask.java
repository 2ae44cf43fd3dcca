/*
 * Downloads an image from the URL on its own thread into photo/photo.<photoIndex> on external
 * storage. It then sends what=120 to SetupActivity when target is 1, or to Question_DetailActivity
 * when target is 0. An existing file with that name is reused without reading the connection's
 * stream, so cached files are keyed only by photoIndex. Any other target value sends nothing, and
 * an I/O failure is printed with no message.
 */
package com.valneria.tiantian.net;

import android.content.Context;
import android.os.Environment;
import android.os.Message;

import com.valneria.tiantian.activity.Question_DetailActivity;
import com.valneria.tiantian.activity.SetupActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class PhotoDownloadTask extends Thread {
	Context context;
	String url;
	Message message;
	int photoIndex;

	// 1 notifies SetupActivity, 0 notifies Question_DetailActivity
	int target;

	public PhotoDownloadTask(Context context, String url, int photoIndex,int target) {
		this.context = context;
		this.url = url;
		this.photoIndex = photoIndex;
		message = new Message();
		this.target = target;
	}

	public void run() {
		super.run();
		try {
			HttpURLConnection httpUrlConnection = (HttpURLConnection) new URL(
					this.url).openConnection();
			message.what = 120;
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/photo");
			if (!file.exists()) {
				file.mkdir();
			}
			File photoFile = new File(file, "photo." + photoIndex);
			if (!photoFile.exists()) {
				BufferedInputStream in = new BufferedInputStream(
						httpUrlConnection.getInputStream());
				BufferedOutputStream out = new BufferedOutputStream(
						new FileOutputStream(photoFile));
				int len = -1;
				byte[] b = new byte[1024];
				// Copies in 1024-byte chunks until read returns -1 at end of stream; for example,
				// a 2500-byte image takes writes of 1024, 1024 and 452 bytes.
				while ((len = in.read(b)) > 0) {
					out.write(b, 0, len);
				}
				in.close();
				out.flush();
				out.close();
			}
			if (this.target == 1) {
				((SetupActivity) context).handler.sendMessage(message);
			} else if (this.target == 0) {
				((Question_DetailActivity) context).handler
						.sendMessage(message);
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
