/*
 * Downloads one XML configuration file from a URL to external storage as an AsyncTask.
 * doInBackground hands off to downloadInBackground, which runs downloadConfig on the worker thread
 * and then publishes a single progress update. onProgressUpdate forwards that update to
 * onProgress, which is empty here, so a subclass can override onProgress to react once the
 * download attempt has finished.
 */
package com.valneria.tiantian.adapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class ConfigDownloadTask extends AsyncTask<Void, Void, Void> {
	private String url = null;
	private Context context = null;
	private Message message;

	 public ConfigDownloadTask(String downloadUrl, Context context) {
		this.url = downloadUrl;
		this.context = context;
		message = new Message();
	}

	protected Void downloadInBackground(Void... params) {
		// downloadConfig catches its own exceptions, so progress is published whether or not the
		// file was written.
		downloadConfig(url);
		publishProgress();
		return null;
	}

	@SuppressLint("NewApi")
	public void downloadConfig(String url) {
		File dir = new File(Environment.getExternalStorageDirectory()
				+ "/tiantian/xml");
		// If the directory cannot be created, opening the FileOutputStream below throws, and the
		// catch block only prints the trace.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String fileName = "jiajiao_facade_config";
		// Every run writes to the same fixed name, and FileOutputStream truncates it, so the
		// previous copy is replaced.
		File file = new File(dir, fileName + ".xml");
		try {
			URL httpUrl = new URL(url);
			URLConnection urlconnection = httpUrl.openConnection();
			// 获得文件的长度
			int contentLength = urlconnection.getContentLength();
			System.out.println("长度 :" + contentLength);
			// 获得输入流
			InputStream inputstream = urlconnection.getInputStream();
			// 创建缓冲区
			byte[] buffer = new byte[1024 * 1024];
			int len = 0;
			OutputStream os = new FileOutputStream(file);
			// read returns -1 at end of stream, and only len bytes are written each time, so a
			// short final chunk is not padded with stale buffer data.
			while ((len = inputstream.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			os.close();
			inputstream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onProgress(Void... values) {

	}

	protected Void doInBackground(Void... params) {
		return downloadInBackground(params);
	}

	public void onProgressUpdate(Void... values) {
		onProgress(values);
	}
}
