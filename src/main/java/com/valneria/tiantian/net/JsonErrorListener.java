package com.valneria.tiantian.net;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class JsonErrorListener implements ErrorListener {
	final JsonRequestThread thread; 
	
	JsonErrorListener(JsonRequestThread jsonRequestThread) {
		this.thread = jsonRequestThread;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
	}

}
