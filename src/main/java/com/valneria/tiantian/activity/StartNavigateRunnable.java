/*
 * Moves from the start screen to ChosenVersionActivity and finishes StartActivity, so pressing
 * back does not return to it.
 */
package com.valneria.tiantian.activity;

import android.content.Intent;

class StartNavigateRunnable implements Runnable {
	
	final StartActivity activity;
	
	
	StartNavigateRunnable(StartActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// 跳转到版本选择页面
		Intent intent = new Intent(activity, ChosenVersionActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

}
