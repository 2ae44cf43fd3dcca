/*
 * Volley success callback for OpinionRequestTask. It reads code from the JSON reply and posts the
 * msg text to the UserOpinionsActivity handler, as what=111 when code is 1 and what=101 otherwise.
 */
package com.valneria.tiantian.net;

import android.os.Message;

import com.android.volley.Response.Listener;
import com.valneria.tiantian.activity.UserOpinionsActivity;

import org.json.JSONException;
import org.json.JSONObject;

class OpinionResponseListener implements Listener {

	final OpinionRequestTask owner;

	OpinionResponseListener(final OpinionRequestTask owner) {
		this.owner = owner;
	}

	public void handleResponse(JSONObject response) {
		owner.message = new Message();
		String responseText = response.toString();
		try {
			// A missing code or msg key throws JSONException, which is printed, and no message is
			// sent.
			JSONObject jObject = new JSONObject(responseText);
			if (jObject.getInt("code") == 1) {
				owner.message.what = 111;
				owner.message.obj = jObject.getString("msg");
			} else {
				owner.message.what = 101;
				owner.message.obj = jObject.getString("msg");
			}
			((UserOpinionsActivity) owner.context).handler.sendMessage(owner.message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}

}
