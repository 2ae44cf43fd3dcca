/*
 * When text-mode playback finishes, shows the stored text in the stored TextView, if one was
 * given, and clears the isPlaying flag.
 */
package com.valneria.tiantian.search;

import android.media.MediaPlayer;

class TextCompletionListener implements MediaPlayer.OnCompletionListener {
	final AudioPlayer audioPlayer;

	TextCompletionListener(AudioPlayer audioPlayer) {
		this.audioPlayer = audioPlayer;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if(audioPlayer.textView!=null){
			audioPlayer.textView.setText(audioPlayer.text);
		}
		Constants.isPlaying = false;
	}
}
