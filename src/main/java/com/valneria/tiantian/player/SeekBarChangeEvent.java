/*
 * Turns progress-bar drags into a seek. Each change only records the matching time in ms;
 * releasing the bar seeks there, shows the loading view and restarts the once-a-second hide
 * countdown.
 */
package com.valneria.tiantian.player;

import android.view.View;
import android.widget.SeekBar;

import java.util.Timer;
import java.util.TimerTask;

class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {

	int position;
	
	final VideoPlayer player;

	SeekBarChangeEvent(VideoPlayer player){
		this.player=player;
	}
	
	/**触发操作，拖动,触摸进度条 回调方法progress/seekBar.getProgress()*/
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		
		// Example: duration 600000 ms, progress 25 of max 100 gives 150000.
		position = player.videoView.getDuration()*progress/seekBar.getMax();
	}
	/**SeekBar开始拖动*/
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		player.dragging =  true;
	}
	/**SeekBar停止拖动*/
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		player.dragging =  false;
		
		player.videoView.seekTo(position);
		player.loading.setVisibility(View.VISIBLE);
		player.timer = new Timer();
		player.task = new TimerTask() {
			

			@Override
			public void run() {
				player.countdownTick();
			}
		};
		player.timer.schedule(player.task, 0, 1000);
	}
}
