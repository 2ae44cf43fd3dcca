/*
 * Volley success callback with two modes set by the constructor. With a JsonRequestThread it
 * reports the reply's code and msg to SetupActivity, and with a ListRequestTask it parses class
 * and video data for SpecialClassActivity. Exactly one of thread and owner is non-null, and
 * handleResponse picks the mode by checking owner.
 */
package com.valneria.tiantian.net;

import android.os.Message;

import com.android.volley.Response.Listener;
import com.valneria.tiantian.activity.SetupActivity;
import com.valneria.tiantian.activity.SpecialClassActivity;
import com.valneria.tiantian.response.ClassAndVideoParser;

import org.json.JSONException;
import org.json.JSONObject;

class JsonResponseListener implements Listener {
	final JsonRequestThread thread;
	final ListRequestTask owner;

	JsonResponseListener(JsonRequestThread jsonRequestThread) {
		this.thread = jsonRequestThread;
		this.owner = null;
	}

	JsonResponseListener(final ListRequestTask owner) {
		this.thread = null;
		this.owner = owner;
	}

	@Override
	public void onResponse(Object response) {
		this.handleResponse((JSONObject) response);
	}

	public void handleResponse(JSONObject response) {
		if (owner != null) {
			handleListResponse(response);
			return;
		}
		thread.message = new Message();
		String res = response.toString();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(res);
			// Code 1 gives what 111 and any other code gives what 101, both carrying the server's
			// msg text. A missing code or msg throws JSONException, so nothing is sent.
			if (jsonObject.getInt("code") == 1) {
				thread.message.what = 111;
				thread.message.obj = jsonObject.getString("msg");
			} else {
				thread.message.what = 101;
				thread.message.obj = jsonObject.getString("msg");
			}
			((SetupActivity) thread.context).handler.sendMessage(thread.message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void handleListResponse(JSONObject response) {
		owner.message = new Message();
		String responseText = response.toString();
		try {
			// The parser returns a map even when the data cannot be read, so what 111 is sent for
			// bad replies too, possibly carrying an empty map.
			owner.message.what = 111;
			owner.message.obj = ClassAndVideoParser
					.parseClassesAndVideos(responseText);
			((SpecialClassActivity) owner.context).handler
					.sendMessage(owner.message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
