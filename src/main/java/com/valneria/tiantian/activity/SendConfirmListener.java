/*
 * Dialog button that uploads the pending message with is_over 1, which QuestionHandler turns into
 * isOver once code 825 arrives. Otherwise it mirrors SendCancelListener: it builds and starts a
 * QuestionUploadTask kept in uploadTask, may show a progress dialog, then resets len, flag and the
 * message box.
 */
package com.valneria.tiantian.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.valneria.tiantian.net.QuestionUploadTask;

class SendConfirmListener implements
DialogInterface.OnClickListener {
	
	final Question_DetailActivity activity;
	private final int mode;
	SendConfirmListener(Question_DetailActivity activity, int mode){
		this.activity = activity;
		this.mode = mode;
	}

   @Override
   public void onClick(DialogInterface dialog, int which) {
		activity.is_over = 1;
		// flag is true while the task is built and started, and is reset to false before this
		// method returns.
		activity.flag = true;
		activity.uploadTask = new QuestionUploadTask(
				activity.is, activity, mode, activity.sp.getInt(
						"user_id", 0), activity.len, activity.mQuestion
						.getQuestion_id(), 2, activity.is_over,
				 activity.sp.getString(
						"user_token", ""), activity.content, 1);
		Log.i("测试", mode + "/确定");
		activity.uploadTask.start();
		// Mode 1 shows no progress dialog; the 825 handler dismisses uploadDialog only if it is non-null.
		if(mode != 1){
            activity.uploadDialog = ProgressDialog.show(activity, "提示", "正在上传...",
                    true, false);
		}
		// With voicePlayer null, the next audio tap in DetailItemClickListener creates a fresh
		// AudioPlayer.
		activity.voicePlayer = null;
		activity.len = 0;
		activity.flag = false;
		activity.interaction_question_detail_message.setText("");
   }
}
