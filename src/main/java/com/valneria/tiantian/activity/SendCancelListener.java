/*
 * Dialog button that uploads the pending message with is_over 0, then clears the draft state. It
 * builds a QuestionUploadTask from the activity's stream, len, content and stored user id and
 * token. It keeps the task in uploadTask so CancelAskListener can cancel it, and shows a progress
 * dialog unless mode is 1.
 */
package com.valneria.tiantian.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.valneria.tiantian.net.QuestionUploadTask;

class SendCancelListener implements
DialogInterface.OnClickListener {
	
	final Question_DetailActivity activity;
	private final int mode;
	SendCancelListener(Question_DetailActivity activity, int mode){
		this.activity = activity;
		this.mode = mode;
	}
   @Override
   public void onClick(DialogInterface dialog, int which) {
		activity.is_over = 0;
		activity.uploadTask = new QuestionUploadTask(
				activity.is, activity, mode, activity.sp.getInt(
						"user_id", 0), activity.len, activity.mQuestion
						.getQuestion_id(), 2, activity.is_over, activity.sp.getString(
						"user_token", ""), activity.content, 1);
		Log.i("测试", mode + "/取消");
		activity.uploadTask.start();
		if(mode != 1){
            activity.uploadDialog = ProgressDialog.show(activity, "提示", "正在上传...",
                    true, false);
		}
		activity.len = 0;
		activity.flag = false;
		activity.interaction_question_detail_message.setText("");
   }
}
