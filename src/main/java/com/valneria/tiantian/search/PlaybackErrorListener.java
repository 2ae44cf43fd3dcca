/*
 * On a playback error, sends the same message 2 as the completion listener. Returning true marks
 * the error as handled, so the player does not also call its completion listener.
 */
package com.valneria.tiantian.search;

import android.media.MediaPlayer;

import com.valneria.tiantian.activity.Question_DetailActivity;

class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
	final AudioPlayer audioPlayer;

	PlaybackErrorListener(AudioPlayer audioPlayer) {
		this.audioPlayer = audioPlayer;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		((Question_DetailActivity)audioPlayer.context).handler.sendEmptyMessage(2);
		return true;
	}
}
