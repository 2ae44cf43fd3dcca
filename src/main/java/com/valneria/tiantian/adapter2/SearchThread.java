/*
 * Sends one Volley JSON request for a search URL from its own thread. run builds a fresh request
 * queue and adds a request answered by SearchResponseListener or SearchErrorListener, which read
 * context, message and queue back from this object.
 */
package com.valneria.tiantian.adapter2;

import android.content.Context;
import android.os.Message;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

public class SearchThread extends Thread {
	Context context;
	Message message;
	String url;
	RequestQueue queue;

	public SearchThread(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	// volley的请求
	public void run() {
		super.run();
		// 每一次来都要重新的创建一个请求队列
		queue = Volley.newRequestQueue(context);
		queue.add(new JsonObjectRequest(url, null, new SearchResponseListener(
				this), new SearchErrorListener(this)));
		queue.start();
	}

}
