/*
 * Runs one GET for question data at the given url through a new Volley queue, with
 * FindQuestionListener and FindQuestionErrorListener as callbacks. Both callbacks stop the queue
 * through the queue field, which run sets before adding the request.
 */
package com.valneria.tiantian.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

/**
 * @ClassName: FindQuestionThread
 * @PackageName: com.valneria.tiantian.net
 * @Description: 查找提问的线程
 */
public class FindQuestionThread extends Thread {

	Context context;

	RequestQueue queue;
	
	String url;
	
	public FindQuestionThread(Context context,String url) {
		this.context = context;
		this.url = url;
	}

	@Override
	public void run() {
		super.run();
		queue = Volley.newRequestQueue(context);
		JsonObjectRequest request = new JsonObjectRequest(this.url, null,
				new FindQuestionListener(this), new FindQuestionErrorListener(this));
		queue.add(request);
		queue.start();
	}
}
