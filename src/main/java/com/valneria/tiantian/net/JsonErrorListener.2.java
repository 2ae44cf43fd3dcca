package com.valneria.tiantian.net;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class JsonErrorListener implements ErrorListener {

	final ListRequestTask owner;

	JsonErrorListener(final ListRequestTask owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

	}

}
