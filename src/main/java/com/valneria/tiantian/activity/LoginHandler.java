/*
 * Handles login results on the handler's thread. Code 111 carries a User: it hides the soft
 * keyboard, shows a success toast, saves the user, syncs favorites and closes the screen. Codes
 * 101 and 102 carry an error text that is shown as a toast. Any other code is ignored.
 */
package com.valneria.tiantian.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.valneria.tiantian.bean.User;

class LoginHandler extends Handler {

	final LoginActivity activity;

	LoginHandler(LoginActivity a) {
		this.activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 111) {
			// 使软件键盘隐藏
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), 0);

			// For code 111, msg.obj must be a User; for 101 and 102 it must be a String, or the
			// casts fail.
			User user = (User)msg.obj;
			Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
			activity.saveUser(user);
			// 同步收藏新闻

			activity.syncFavorites();
			activity.finish();
		} else if (msg.what == 101 || msg.what == 102) {
			// 出现错误
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}

}
