/*
 * When plain playback finishes, sends message 2 to the handler of the Question_DetailActivity held
 * as the player's context. Any other context type makes the cast throw.
 */
package com.valneria.tiantian.search;

import android.media.MediaPlayer;

import com.valneria.tiantian.activity.Question_DetailActivity;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final AudioPlayer audioPlayer;

	PlaybackCompletionListener(AudioPlayer audioPlayer) {
		this.audioPlayer = audioPlayer;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		((Question_DetailActivity)audioPlayer.context).handler.sendEmptyMessage(2);
	}
}
