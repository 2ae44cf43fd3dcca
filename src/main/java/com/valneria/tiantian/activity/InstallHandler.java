/*
 * Runs on the thread that created it and applies the download thread's messages to the activity.
 * Message 1 copies activity.progress into the progress bar. Message 2 finishes the activity and
 * then starts installApk.
 */
package com.valneria.tiantian.activity;

import android.os.Handler;
import android.os.Message;

class InstallHandler extends Handler {

	final InstallActivity activity;
	
	InstallHandler(InstallActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 更新进度
			activity.progressBar.setProgress(activity.progress);
			break;
		case 2:
			activity.finish();
			// 安装新的应用
			activity.installApk();
			break;
		}
	}

}
