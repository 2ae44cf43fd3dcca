/*
 * Runs on the thread started by downloadAndPlay. It downloads the file and then posts message 123
 * for plain playback. On a caught failure nothing is posted, so nothing plays.
 */
package com.valneria.tiantian.search;

import java.io.IOException;

class DownloadAndPlayRunnable implements Runnable {
	final AudioPlayer audioPlayer;

	DownloadAndPlayRunnable(AudioPlayer audioPlayer) {
		this.audioPlayer = audioPlayer;
	}

	@Override
	public void run() {
		try {
			audioPlayer.download();
			audioPlayer.handler.sendEmptyMessage(123);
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
