/*
 * Handles a search reply from the request built by SearchThread, using that thread's context and
 * queue and filling its message field. A string under data means no results and only shows a
 * toast; otherwise the whole reply is parsed into a SearchList and posted to FindActivity's
 * handler, and the queue is stopped.
 */
package com.valneria.tiantian.adapter2;

import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.android.volley.Response;
import com.valneria.tiantian.activity.FindActivity;
import com.valneria.tiantian.bean.SearchList;

import org.json.JSONException;
import org.json.JSONObject;

class SearchResponseListener implements Response.Listener<JSONObject> {
	final SearchThread searchThread;

	SearchResponseListener(SearchThread searchThread) {
		this.searchThread = searchThread;
	}

	public void handleResponse(JSONObject response) {
		// SearchList列表的数据
		searchThread.message = new Message();
		searchThread.message.what = 110;

		// 将字符串包装成json对象
		try {
			String json = response.toString();
			JSONObject jsobj = new JSONObject(json);
			// In the empty case nothing is posted and the queue is not stopped.
			if (jsobj.get("data") instanceof String) {
				Toast.makeText(searchThread.context, "搜寻结果为空", Toast.LENGTH_SHORT).show();
			} else {
				SearchList list = new Gson()
						.fromJson(json, SearchList.class);
				searchThread.message.obj = list;
				((FindActivity) searchThread.context).handler
						.sendMessage(searchThread.message);
				searchThread.queue.stop();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}
}
