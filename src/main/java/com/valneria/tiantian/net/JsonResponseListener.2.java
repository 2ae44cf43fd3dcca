package com.valneria.tiantian.net;

import android.os.Message;

import com.android.volley.Response.Listener;
import com.valneria.tiantian.activity.SpecialClassActivity;
import com.valneria.tiantian.response.ClassAndVideoParser;

import org.json.JSONObject;

class JsonResponseListener implements Listener {

	final ListRequestTask owner;

	JsonResponseListener(final ListRequestTask owner) {
		this.owner = owner;
	}

	public void handleResponse(JSONObject response) {
		owner.message = new Message();
		String responseText = response.toString();
		try {
			owner.message.what = 111;
			owner.message.obj = ClassAndVideoParser
					.parseClassesAndVideos(responseText);
			((SpecialClassActivity) owner.context).handler
					.sendMessage(owner.message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

}
