/*
 * Handles, on the UI thread, the results of registration and of the automatic login that follows
 * it. A registration reply with code "1" sets the registered flag and starts a LoginTask with the
 * typed name and password. Code "-2" clears the three inputs, and any other code returns name and
 * password to the caller with result 20 and closes the screen. A logged-in User is saved,
 * favorites are loaded and the activity closes.
 */
package com.valneria.tiantian.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.valneria.tiantian.bean.User;
import com.valneria.tiantian.net.LoginTask;
import com.valneria.tiantian.search.Constants;

import org.json.JSONException;
import org.json.JSONObject;

//注册的回调
class RegistHandler extends Handler {

	final RegistActivity activity;

	RegistHandler(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// 111 carries the JSON reply to registration, 33 a logged-in User, and 44 or 102
		// (no answer from the server) an error text.
		if (msg.what == 111) {
			JSONObject json = (JSONObject) msg.obj;
			// Because of these empty defaults, a reply missing code or msg shows an empty toast
			// and takes the final branch, which returns result 20 and finishes.
			String code = "";
			String message = "";
			try {
				code = json.getString("code");
				message = json.getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			if (code.equals("-2")) {
				activity.nameInput.setText("");
				activity.passwordInput.setText("");
				activity.repasswordInput.setText("");
				return;
			}
			if (code.equals("1")) {
				Constants.registerSucceeded = true;
				new LoginTask(activity.nameInput.getText() + "",
						activity.passwordInput.getText() + "", activity)
						.start();
			} else {
				Intent intent = new Intent();
				String user = activity.nameInput.getText() + "";
				String pass = activity.passwordInput.getText() + "";
				intent.putExtra("user_name", user);
				intent.putExtra("user_password", pass);
				activity.setResult(20, intent);
				activity.finish();
			}
		} else if (msg.what == 33) {
			User user = (User) msg.obj;
			Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
			activity.saveUser(user);
			activity.loadFavorites();
			activity.finish();
		} else if (msg.what == 44 || msg.what == 102) {
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT)
			.show();
		}
	}
}
