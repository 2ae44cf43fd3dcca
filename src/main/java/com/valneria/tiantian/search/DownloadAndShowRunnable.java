package com.valneria.tiantian.search;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadAndShowRunnable implements Runnable {
	final AudioPlayer audioPlayer;

	DownloadAndShowRunnable(AudioPlayer audioPlayer) {
		this.audioPlayer = audioPlayer;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection conn = (HttpURLConnection)(new URL(audioPlayer.url).openConnection());
			// 出错时也关闭流和连接
			try (InputStream is = conn.getInputStream(); OutputStream os = new FileOutputStream(audioPlayer.file)) {
				byte[] buffer = new byte[1024];
				
				int len = 0;
				while((len = is.read(buffer)) != -1){
					os.write(buffer, 0, len);
				}
			} finally {
				conn.disconnect();
			}
			audioPlayer.handler.sendEmptyMessage(456);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
