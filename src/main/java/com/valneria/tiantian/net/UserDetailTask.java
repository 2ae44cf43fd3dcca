/*
 * Posts a user id and user type as a UTF-8 form on its own thread and reports to the handler of
 * the SetupActivity passed as context. For an HTTP 200 reply parsed as JSON, code 1 sends what=188
 * with the UserDetailParser result. Any other code sends what=101 with the server's msg. A non-200
 * status or any exception is only printed, so the activity receives nothing in those cases.
 */
package com.valneria.tiantian.net;

import android.content.Context;
import android.os.Message;

import com.valneria.tiantian.activity.SetupActivity;
import com.valneria.tiantian.response.UserDetailParser;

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

public class UserDetailTask extends Thread {

	String userId;
	String userType;
	Context context;
	String url;
	String responseText;
	Message message;

	public UserDetailTask(String userId, String userType, Context context) {
		super();
		this.userId = userId;
		this.userType = userType;
		this.context = context;
		this.message = new Message();
	}

	public void run() {
		super.run();
		this.url = "http://a.m.learning.example/jiajiao/interacte/userDetail.jsp";
		HttpPost httpPost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", userId));
		params.add(new BasicNameValuePair("user_type", userType));

		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse response = new DefaultHttpClient().execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				responseText = EntityUtils.toString(response.getEntity());
				JSONObject jObject = new JSONObject(responseText);
				// getInt throws if code is absent. The exception lands in the catch, so no message
				// is sent at all.
				if (jObject.getInt("code") == 1) {
					message.what = 188;
					message.obj = UserDetailParser.parseUserDetail(responseText);
				} else {
					message.what = 101;
					message.obj = jObject.getString("msg");
				}
				((SetupActivity) context).handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
