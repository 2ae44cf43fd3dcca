/*
 * Handles search results and question details on the main thread. Message 110 stores a search
 * list, hides the hot words and history and shows the results. Message 111 copies the creation
 * time, open flag, owner and answer flag from the fetched detail onto the pending simple question,
 * then opens the question screen if the user is allowed to see it.
 */
package com.valneria.tiantian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.valneria.tiantian.bean.QuestionDetail;
import com.valneria.tiantian.bean.SearchList;

class FindMessageHandler extends Handler{
	final FindActivity activity;

	FindMessageHandler(FindActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 110) {
			activity.searchList = (SearchList) msg.obj;
			
			activity.hotWordsLayout.setVisibility(View.GONE);
			activity.historyArea.setVisibility(View.GONE);
			activity.resultArea.setVisibility(View.VISIBLE);
			activity.showSearchResults(activity.searchList);
		}
		if (msg.what == 111) {
			activity.questionDetail = (QuestionDetail) msg.obj;
			activity.simpleQuestion.setC_time(activity.questionDetail.getC_time());
			activity.simpleQuestion.setIs_open(activity.questionDetail.getIs_open());
			activity.simpleQuestion.setUser_id(activity.questionDetail.getUser_id());
			activity.simpleQuestion.setExport_answer(activity.questionDetail.getIs_export());
			// The question opens if it is public, if the stored user id is its owner, or if the
			// stored user_type is 2; otherwise a private question shows a toast.
			if (activity.simpleQuestion.getIs_open() == 1) {
		    	activity.launchIntent = new Intent(activity, Question_DetailActivity.class);
		    	activity.launchIntent.putExtra("obj", activity.simpleQuestion);
				activity. startActivity(activity.launchIntent);
			}else if(activity.simpleQuestion.getUser_id() == activity.getSharedPreferences("user", Context.MODE_APPEND).getInt("user_id", 0)){
				activity.launchIntent = new Intent(activity, Question_DetailActivity.class);
		    	activity.launchIntent.putExtra("obj", activity.simpleQuestion);
				activity. startActivity(activity.launchIntent);
			}else if (activity.getSharedPreferences("user", Context.MODE_APPEND).getInt("user_type", 0) == 2) {
				activity.launchIntent = new Intent(activity, Question_DetailActivity.class);
		    	activity.launchIntent.putExtra("obj", activity.simpleQuestion);
				activity. startActivity(activity.launchIntent);
			}else if (activity.simpleQuestion.getIs_open() == 0 && (activity.getSharedPreferences("user", Context.MODE_APPEND).getInt("user_id", 0) != activity.simpleQuestion.getUser_id())) {
				Toast.makeText(activity, "问题非公开", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
