/*
 * Receives a fetched QuestionDetail on the UI thread and copies its creation time, open flag,
 * author and export answer into the activity's pending SimpleQuestion. It then opens
 * Question_DetailActivity with that question when access is allowed: the question is open, the
 * saved user_id is the author, or the saved user_type is 2. A closed question from someone else
 * without user_type 2 only shows a toast.
 */
package com.valneria.tiantian.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.valneria.tiantian.bean.QuestionDetail;

class SearchResultHandler extends Handler {

	final Search_Result activity;

	SearchResultHandler(Search_Result activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// activity.question must already be set here, as SearchItemClickListener does before
		// starting FindQuestionThread.
		if (msg.what == 111) {
			activity.questionDetail = (QuestionDetail) msg.obj;
			// 获取问题的基本属性
			activity.question.setC_time(activity.questionDetail.getC_time());
			activity.question.setIs_open(activity.questionDetail.getIs_open());
			activity.question.setUser_id(activity.questionDetail.getUser_id());
			activity.question
					.setExport_answer(activity.questionDetail.getIs_export());
			// 根据INTENT传值到QUESTION_DETAIL页面
			if (activity.question.getIs_open() == 1) {
				activity.intent = new Intent(activity,
						Question_DetailActivity.class);
				activity.intent.putExtra("obj", activity.question);
				activity.startActivity(activity.intent);
			} else if (activity.question.getUser_id() == activity.preferences
					.getInt("user_id", 0)) {
				activity.intent = new Intent(activity,
						Question_DetailActivity.class);
				activity.intent.putExtra("obj", activity.question);
				activity.startActivity(activity.intent);
			} else if (activity.preferences.getInt("user_type", 0) == 2) {
				activity.intent = new Intent(activity,
						Question_DetailActivity.class);
				activity.intent.putExtra("obj", activity.question);
				activity.startActivity(activity.intent);
			} else if (activity.question.getIs_open() == 0
					&& activity.preferences.getInt("user_id", 0) != activity.question
							.getUser_id()) {
				Toast.makeText(activity, "问题非公开", // 1表示公开 0表示不公开
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
	}
}
