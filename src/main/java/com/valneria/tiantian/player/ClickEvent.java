/*
 * Handles taps on the player's start, pause and favorite buttons by reading and writing
 * VideoPlayer's package-visible fields. Resuming or pausing updates isPause, the pause icon, the
 * centre play view and the control bar together so they stay in step.
 */
package com.valneria.tiantian.player;

import android.view.View;

import com.valneria.tiantian.collection.FavoriteTask;

class ClickEvent implements View.OnClickListener {

	final VideoPlayer player;

	ClickEvent(VideoPlayer player) {
		this.player = player;
	}

	@Override
	public void onClick(View v) {
		if (v == player.start_bt) {
			if(player.isPause){
				player.videoView.start();
				player.isPause = false;
				player.pause.setBackgroundResource(android.R.drawable.ic_media_pause);
				player.pause_view.setVisibility(View.GONE);
				player.control.setVisibility(View.GONE);
			}
		}else if (v == player.pause) {

			// If canPause() returns false while playing, the tap does nothing.
			if (!player.isPause&&player.videoView.canPause()) {
				player.videoView.pause();
				player.isPause = true;
				player.pause.setBackgroundResource(android.R.drawable.ic_media_play);
				player.pause_view.setVisibility(View.VISIBLE);
			    player.control.setVisibility(View.VISIBLE);
			}else if(player.isPause){
				player.videoView.start();
				player.isPause = false;
				player.pause.setBackgroundResource(android.R.drawable.ic_media_pause);
				player.pause_view.setVisibility(View.GONE);
				player.control.setVisibility(View.GONE);
			}
		}else if (v == player.point) {
			// Read fresh on each tap, so a login finished in another activity is picked up; 0
			// means no signed-in user.
			player.user_id = player.shared.getInt("user_id", 0 );
			player.user_token = player.shared.getString("user_token", "" );
			if(player.user_id == 0){
				player.loginAndRegister();
			}else{
				System.out.println(player.resource_id+" / "+player.resource_type);
				FavoriteTask  task = new FavoriteTask(player.user_id+"",player.user_token,player.resource_id+"",player.resource_type+"", player);
				task.start();
					
			}
		
		
		}
	}
}
