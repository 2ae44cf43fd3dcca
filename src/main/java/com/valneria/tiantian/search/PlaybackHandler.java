/*
 * Routes code 123 from DownloadAndPlayRunnable to playDownloaded and code 456 from
 * DownloadAndShowRunnable to playDownloadedWithText. Any other code is ignored.
 */
package com.valneria.tiantian.search;

import android.os.Handler;
import android.os.Message;

class PlaybackHandler extends Handler {
	final AudioPlayer audioPlayer;

	PlaybackHandler(AudioPlayer audioPlayer) {
		this.audioPlayer = audioPlayer;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 123 :
				  audioPlayer.playDownloaded();
				  break;
			case 456 :
				audioPlayer.playDownloadedWithText();
				break;
		}
	}
}
