/*
 * Handles a player error, or a direct call after a failed start. It shows the stored text, clears
 * isPlaying and returns true to mark the error as handled.
 */
package com.valneria.tiantian.search;

import android.media.MediaPlayer;

class TextErrorListener implements MediaPlayer.OnErrorListener {
	final AudioPlayer audioPlayer;

	TextErrorListener(AudioPlayer audioPlayer) {
		this.audioPlayer = audioPlayer;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if(audioPlayer.textView!=null){
			audioPlayer.textView.setText(audioPlayer.text);
		}
		Constants.isPlaying = false;
		return true;
	}
}
