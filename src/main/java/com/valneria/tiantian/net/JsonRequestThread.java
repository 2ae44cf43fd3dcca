/*
 * Issues one GET for JSON at the given url on a new Volley queue and hands the outcome to
 * JsonResponseListener or JsonErrorListener. Both are built in thread mode, so they fill this
 * object's message field and send it to the SetupActivity context.
 */
package com.valneria.tiantian.net;

import android.content.Context;
import android.os.Message;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

/**
 * @ClassName: JsonRequestThread
 * @PackageName: com.valneria.tiantian.net
 * @Description: 封装的进行JSON请求的线程
 */
public class JsonRequestThread extends Thread {

	Message message;
	String url;
	Context context;
	RequestQueue queue;


	public JsonRequestThread(Context context,String url){
		this.context = context ;
		this.url = url;
	}
	
	@Override
	public void run() {
		super.run();
		queue = Volley.newRequestQueue(context);
		JsonObjectRequest request = new JsonObjectRequest(this.url, null,
				new JsonResponseListener(this), new JsonErrorListener(this));
		queue.add(request);
		queue.start();
	}
}
