/*
 * Creates a Volley queue on its own thread and queues a JSON GET for the given URL.
 * OpinionResponseListener and OpinionErrorListener get this task so they can reach its context and
 * message fields.
 */
package com.valneria.tiantian.net;

import android.content.Context;
import android.os.Message;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

public class OpinionRequestTask extends Thread {

	Context context;
	String url;
	RequestQueue requestQueue;
	Message message;

	public OpinionRequestTask(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	public void run() {
		super.run();
		requestQueue = Volley.newRequestQueue(context);
		JsonObjectRequest request = new JsonObjectRequest(url, null,
				new OpinionResponseListener(this),
				new OpinionErrorListener(this));
		requestQueue.add(request);
		requestQueue.start();
	}

}
