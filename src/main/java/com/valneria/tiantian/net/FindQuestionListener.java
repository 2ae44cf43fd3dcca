/*
 * Receives the Volley JSON reply for FindQuestionThread, stops that thread's queue and maps the
 * reply with the shared Gson into a QuestionDetailList. It then sends that list's first question
 * to the screen that started the search.
 */
package com.valneria.tiantian.net;

import android.os.Message;

import com.android.volley.Response.Listener;
import com.valneria.tiantian.activity.FindActivity;
import com.valneria.tiantian.activity.Search_Result;
import com.valneria.tiantian.bean.QuestionDetailList;
import com.valneria.tiantian.parser.BitmapExclusionStrategy;

import org.json.JSONObject;

class FindQuestionListener implements Listener {
	final FindQuestionThread thread;
	
	FindQuestionListener(FindQuestionThread findQuestionThread) {
		this.thread = findQuestionThread;
	}

	@Override
	public void onResponse(Object response) {
		thread.queue.stop();
		handleResponse((JSONObject)response);
	}
	
	public void handleResponse(JSONObject response) {
		QuestionDetailList detail;
		detail = BitmapExclusionStrategy.GSON.fromJson(response.toString(), QuestionDetailList.class);
		// 问题已不存在时数据为空，不再打开
		if (detail.getData() == null || detail.getData().isEmpty()) {
			return;
		}
		// The handler is chosen from the thread's context. A FindActivity uses its own handler,
		// and anything else is cast to Search_Result, so the context must be one of those two.
		Message message = new Message();
		message.what = 111;
		// Only element 0 is sent, as what 111; any further entries are dropped.
		message.obj = detail.getData().get(0);
		(thread.context instanceof FindActivity ? ((FindActivity)thread.context).handler : ((Search_Result)thread.context).handler).sendMessage(message);
	}

}
