/*
 * Volley error callback for SearchThread requests; it does nothing, so a failed search posts no
 * message and leaves the queue running.
 */
package com.valneria.tiantian.adapter2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SearchErrorListener implements Response.ErrorListener {
	final SearchThread searchThread;

	SearchErrorListener(SearchThread searchThread) {
		this.searchThread = searchThread;
	}

	public void onErrorResponse(VolleyError error) {

	}

}
