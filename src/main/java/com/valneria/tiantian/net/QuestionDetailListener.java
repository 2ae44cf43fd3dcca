/*
 * Turns the Volley JSON reply for QuestionDetailThread into a Message for Question_DetailActivity.
 * Code 1 sends the whole reply, mapped to QuestionDetailList, as what 111. Any other code sends
 * the server's msg as what 101.
 */
package com.valneria.tiantian.net;

import android.os.Message;

import com.android.volley.Response.Listener;
import com.valneria.tiantian.activity.Question_DetailActivity;
import com.valneria.tiantian.bean.QuestionDetailList;
import com.valneria.tiantian.parser.BitmapExclusionStrategy;

import org.json.JSONException;
import org.json.JSONObject;

class QuestionDetailListener implements Listener {
	final QuestionDetailThread thread ;
	QuestionDetailListener(QuestionDetailThread questionDetailThread) {
		this.thread = questionDetailThread;
	}

	@Override
	public void onResponse(Object response) {
		// 每次加载新建的请求队列用完即停，释放其线程
		thread.queue.stop();
		this.handleResponse((JSONObject) response);
	}
	
	public void handleResponse(JSONObject response) {
		QuestionDetailList detail;
		Message message = new Message();
		String res = response.toString();
		JSONObject jsonObject;
		try {
			// The reply is rebuilt from its string only to read code and msg, while Gson maps the
			// same text separately. A missing code or msg throws JSONException, and then nothing
			// is sent.
			jsonObject = new JSONObject(res);
			if(jsonObject.getInt("code")==1){
				detail = BitmapExclusionStrategy.GSON.fromJson(response.toString(), QuestionDetailList.class);
				message.what = 111;
				message.obj = detail;
			}else{
				message.what = 101;
				message.obj = jsonObject.getString("msg");
			}
			((Question_DetailActivity)thread.context).handler.sendMessage(message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
