/*
 * Volley error callback for OpinionRequestTask; onErrorResponse does nothing, so a failed request
 * sends no message.
 */
package com.valneria.tiantian.net;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class OpinionErrorListener implements ErrorListener {

	final OpinionRequestTask owner;

	OpinionErrorListener(final OpinionRequestTask owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

	}

}
