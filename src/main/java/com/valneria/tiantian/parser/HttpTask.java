package com.valneria.tiantian.parser;

import java.io.Serializable;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

public class HttpTask implements Serializable, Runnable {
	/**
	 * This task's own request, so an abort reaches the request of this task alone.
	 */
	HttpPost request = null;
	protected ResponseParser parser = null;
	protected String url = null;
	/**
	 * Milliseconds: 20 s to connect, 30 s waiting between reads.
	 */
	protected int connectTimeout = 20 * 1000 ;
	protected int readTimeout = 30 * 1000 ;
	protected ResultListener listener = null;

    public HttpUriRequest getRequest(){
    	return request;
    }

	@Override
	public void run() {
		//空任务不执行
	}

}
