package com.valneria.tiantian.player;

import android.view.View;
import android.widget.SeekBar;

import java.util.Timer;
import java.util.TimerTask;

class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {

	int progress;
	
	final VideoPlayer player;

	SeekBarChangeEvent(VideoPlayer player){
		this.player=player;
	}
	
	/**触发操作，拖动,触摸进度条 回调方法progress/seekBar.getProgress()*/
	@Override
	public void onProgressChanged(SeekBar seekBar, int progresss, boolean fromUser) {
		
		// Converts the bar position to ms, e.g. 25 of max 100 on 600000 ms gives 150000; the seek
		// waits until the drag ends.
		progress = player.videoView.getDuration()*progresss/seekBar.getMax();
	}
	/**SeekBar开始拖动*/
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		player.seekTo =  true;
	}
	/**SeekBar停止拖动*/
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		player.seekTo =  false;
		
		player.videoView.seekTo(progress);
		player.loading.setVisibility(View.VISIBLE);
		// Starts a new countdown, since a drag cancels the running one.
		player.timer = new Timer();
		player.task = new TimerTask() {
			

			@Override
			public void run() {
				player.isShowing();
			}
		};
		player.timer.schedule(player.task, 0, 1000);
	}
}
