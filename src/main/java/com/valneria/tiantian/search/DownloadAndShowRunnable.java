/*
 * Runs on the thread started by downloadAndShowText. It downloads the file and then posts message
 * 456 for text-mode playback. On a caught failure nothing is posted, so the text is not shown.
 */
package com.valneria.tiantian.search;

import java.io.IOException;

class DownloadAndShowRunnable implements Runnable {
	final AudioPlayer audioPlayer;

	DownloadAndShowRunnable(AudioPlayer audioPlayer) {
		this.audioPlayer = audioPlayer;
	}

	@Override
	public void run() {
		try {
			audioPlayer.download();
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
