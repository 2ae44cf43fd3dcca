/*
 * Click handler for a question's audio row that toggles playback through the static AudioPlayer in
 * QuestionAdapter and the global Constants.isPlaying flag. On start it shows a playing label and
 * asks the player to fetch and play the question's audio, passing the row's earlier text. On stop
 * it puts that text back, releases the player and has the list rebind its rows.
 */
package com.valneria.tiantian.adapter2;

import android.view.View;
import android.widget.TextView;

import com.valneria.tiantian.bean.Question;
import com.valneria.tiantian.search.AudioPlayer;
import com.valneria.tiantian.search.Constants;

class PlayClickListener implements View.OnClickListener {
	final QuestionAdapter adapter;
	private final TextView text;
	private final Question question;

	PlayClickListener(QuestionAdapter adapter, TextView text, Question question) {
		this.adapter = adapter;
		this.text = text;
		this.question = question;
	}

	@Override
	public void onClick(View v) {
		// Captured before the label is overwritten, so the original text reaches the player.
		String time = text.getText().toString();
		if (Constants.isPlaying == false) {
			text.setText("正在播放....");
			// The player is created on first use and shared by every row; both branches then make
			// the same call.
			if (QuestionAdapter.helper == null) {
				QuestionAdapter.helper = new AudioPlayer();
				QuestionAdapter.helper.downloadAndShowText(question.getPath(),
						adapter.context, time, text);
			} else {
				QuestionAdapter.helper.downloadAndShowText(question.getPath(),
						adapter.context, time, text);
			}
			// The flag is global, so a click on any row while something plays takes the stop
			// branch.
			Constants.isPlaying = !Constants.isPlaying;
		} else {
			int length = (question.getAudio_time()) / 60;
			question.getAudio_time();
			if (length >= 1) {
				text.setText(time);
			} else {
				text.setText(time);
			}
			if (QuestionAdapter.helper != null) {
				QuestionAdapter.helper.release();
			}
			adapter.notifyDataSetChanged();
			Constants.isPlaying = !Constants.isPlaying;
		}
	}
}
