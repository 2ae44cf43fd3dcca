package com.valneria.tiantian.net;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class JsonErrorListener implements ErrorListener {
	final JsonRequestThread thread; 
	final ListRequestTask owner;
	
	JsonErrorListener(JsonRequestThread jsonRequestThread) {
		this.thread = jsonRequestThread;
		this.owner = null;
	}

	JsonErrorListener(final ListRequestTask owner) {
		this.thread = null;
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
	}

}
