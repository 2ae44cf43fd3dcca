/*
 * Posts a username and password as a form on its own thread and reports the outcome to the handler
 * of the RegistActivity passed as context. On HTTP 200 the body is read as JSON. A code of 1 or 2
 * sends what=33 with the UserParser result, and any other code sends what=44 with the server's msg
 * text. A non-200 status or any exception sets what=102, and the final check then sends the fixed
 * failure text instead. The single Message is created in the constructor.
 */
package com.valneria.tiantian.net;

import android.content.Context;
import android.os.Message;

import com.valneria.tiantian.activity.RegistActivity;
import com.valneria.tiantian.response.UserParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class LoginTask extends Thread {

	String url;
	String responseText;
	
	String username;
	String password;
	Context context;
	Message message;

	public LoginTask(String username, String password, Context context) {
		this.username = username;
		this.password = password;
		this.context = context;
		this.message = new Message();
	}

	public void run() {
		super.run();

		url = "https://a.m.learning.example/jiajiao/login.jsp";

		HttpPost httpPost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("password", password));
		try {
			// UTF-8 is named explicitly, so non-ASCII usernames and passwords are encoded as UTF-8
			// rather than with the entity's default charset.
			httpPost.setEntity(new UrlEncodedFormEntity(params,
					HTTP.UTF_8));
			HttpResponse response = new DefaultHttpClient()
					.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				responseText = EntityUtils
						.toString(response.getEntity());
				JSONObject jObject = new JSONObject(responseText);
				if (jObject.getInt("code") == 2
						|| jObject.getInt("code") == 1) {
					message.what = 33;
					message.obj = UserParser.parseUser(responseText);
				} else {
					message.what = 44;
					message.obj = jObject.getString("msg");
				}
				((RegistActivity) context).handler.sendMessage(message);
			} else {
				message.what = 102;
			}

		} catch (Exception e) {
			e.printStackTrace();
			message.what = 102;
		}
		// 102：服务器未正常应答或网络不通，告知注册界面
		if (message.what == 102) {
			message.obj = "服务器连接失败";
			((RegistActivity) context).handler.sendMessage(message);
		}
	}

}
