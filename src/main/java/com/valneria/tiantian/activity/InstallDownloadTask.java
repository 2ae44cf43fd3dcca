/*
 * Downloads the file at activity.sourcePath into InstallActivity.apkPath on a background thread
 * and reports through activity.handler. After every read it updates activity.progress and sends
 * message 1. When the stream ends it sends message 2. Setting activity.cancelled stops the loop
 * without sending message 2.
 */
package com.valneria.tiantian.activity;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class InstallDownloadTask implements Runnable{
	final InstallActivity activity;
	
	InstallDownloadTask(InstallActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		try {
			URL url = new URL(activity.sourcePath);	
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();		
			// 连接指定的资源
			conn.connect();
			// Kept as a float so count / contentLength is not integer division; for example,
			// 256000 of 512000 bytes gives 50.
			float contentLength = conn.getContentLength();
			// 获取网络输入流
			InputStream is = conn.getInputStream();
			// 判断文件目录是否存在
			File apkDir = new File(Environment.getExternalStorageDirectory() + "/tiantian/apk/");
			if (!apkDir.exists()) {
				apkDir.mkdirs();
			}
			File apkFile = new File(InstallActivity.apkPath);
			FileOutputStream fos = new FileOutputStream(apkFile);
			int count = 0;	
			byte[] buffer = new byte[1024];
			while (true) {
				int numRead = is.read(buffer);
				// read returns -1 at the end of the stream; clamping it to 0 keeps the final
				// count, and so the last progress, at the full total.
				count += Math.max(numRead, 0);
				// 计算进度条的当前位置
				activity.progress = (int) (count / contentLength * 100);
				// 更新进度条
				activity.handler.sendEmptyMessage(1);

				// 下载完成
				if (numRead <= 0) {
					// Message 2 is sent only here, so a cancelled download never reaches the
					// install step in InstallHandler.
					activity.handler.sendEmptyMessage(2);
					break;
				}
				// 写入文件
				fos.write(buffer, 0, numRead);
				
				// 点击取消按钮
				if (activity.cancelled == true) {
					// This check comes after the write, so the chunk just read is saved before
					// stopping, and the partial file stays on disk.
					break;
				}
			}
			fos.close();
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

}
