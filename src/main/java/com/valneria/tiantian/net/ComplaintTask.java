/*
 * Sends a form POST with a user id, user token and question id on its own thread, runs the
 * response body through MessageParser, and hands the resulting text to the handler of the
 * Question_DetailActivity given as context. The constructor only stores the values, and nothing is
 * sent until start() runs run(). Any exception while sending or reading is printed, and then no
 * message reaches the handler.
 */
package com.valneria.tiantian.net;

import android.content.Context;
import android.os.Message;

import com.valneria.tiantian.activity.Question_DetailActivity;
import com.valneria.tiantian.response.MessageParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class ComplaintTask extends Thread {

	Context context;
	String url;
	int userId;
	String userToken;
	int questionId;
	Message message;

	public ComplaintTask(Context context, String url, int userId,
			String userToken, int questionId) {
		super();
		this.context = context;
		this.url = url;
		this.userId = userId;
		this.userToken = userToken;
		this.questionId = questionId;
	}

	public void run() {
		super.run();
		HttpPost httpPost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The int ids are sent as their decimal strings; for example, 42 becomes "42".
		params.add(new BasicNameValuePair("user_id", userId + ""));
		params.add(new BasicNameValuePair("user_token", userToken));
		params.add(new BasicNameValuePair("question_id", questionId + ""));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse response = new DefaultHttpClient().execute(httpPost);
			message = new Message();
			message.what = 222;
			String messageText = MessageParser.parseMessage(
					EntityUtils.toString(response.getEntity())).toString();
			message.obj = messageText;
			((Question_DetailActivity) context).handler.sendMessage(message);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
