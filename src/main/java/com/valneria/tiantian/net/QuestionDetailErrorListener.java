/*
 * Handles a failed question-detail request by printing a note and stopping the thread's Volley
 * queue; Question_DetailActivity receives no message in that case.
 */
package com.valneria.tiantian.net;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class QuestionDetailErrorListener implements ErrorListener {
	final QuestionDetailThread thread;
	
	QuestionDetailErrorListener(QuestionDetailThread questionDetailThread) {
		this.thread = questionDetailThread;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		System.out.println("获取问题详情失败");
		thread.queue.stop();
	}

}
