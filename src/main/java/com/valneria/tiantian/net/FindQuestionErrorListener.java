/*
 * Handles a failed FindQuestionThread request by stopping that thread's Volley queue; no message
 * is sent, so the screen hears nothing when the request fails.
 */
package com.valneria.tiantian.net;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class FindQuestionErrorListener implements ErrorListener{
	final FindQuestionThread thread;
	
	FindQuestionErrorListener(FindQuestionThread findQuestionThread) {
		this.thread = findQuestionThread;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		thread.queue.stop();
	}

}
