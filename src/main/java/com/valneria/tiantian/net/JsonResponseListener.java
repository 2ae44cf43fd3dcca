package com.valneria.tiantian.net;

import android.os.Message;

import com.android.volley.Response.Listener;
import com.valneria.tiantian.activity.SetupActivity;

import org.json.JSONException;
import org.json.JSONObject;

class JsonResponseListener implements Listener {
	final JsonRequestThread thread;

	JsonResponseListener(JsonRequestThread jsonRequestThread) {
		this.thread = jsonRequestThread;
	}

	@Override
	public void onResponse(Object responses) {
		this.handleResponse((JSONObject) responses);
	}

	public void handleResponse(JSONObject response) {
		thread.message = new Message();
		String res = response.toString();
		JSONObject responseText;
		try {
			responseText = new JSONObject(res);
			if (responseText.getInt("code") == 1) {
				thread.message.what = 111;
				thread.message.obj = responseText.getString("msg");
			} else {
				thread.message.what = 101;
				thread.message.obj = responseText.getString("msg");
			}
			((SetupActivity) thread.context).handler.sendMessage(thread.message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
