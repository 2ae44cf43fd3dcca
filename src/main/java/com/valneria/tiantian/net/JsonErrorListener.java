/*
 * Volley error callback shared by JsonRequestThread and ListRequestTask. Only a listener built for
 * a thread reacts, sending what 101 with a fixed failure text to the SetupActivity held as that
 * thread's context. One built for a ListRequestTask ignores the error.
 */
package com.valneria.tiantian.net;

import android.os.Message;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.valneria.tiantian.activity.SetupActivity;

class JsonErrorListener implements ErrorListener {
	final JsonRequestThread thread; 
	final ListRequestTask owner;
	
	JsonErrorListener(JsonRequestThread jsonRequestThread) {
		this.thread = jsonRequestThread;
		this.owner = null;
	}

	JsonErrorListener(final ListRequestTask owner) {
		this.thread = null;
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// 退出登录的请求失败时告知设置界面
		if (thread != null) {
			thread.message = new Message();
			thread.message.what = 101;
			thread.message.obj = "服务器连接失败";
			((SetupActivity) thread.context).handler.sendMessage(thread.message);
		}
	}

}
