/*
 * Deletes one of the user's own questions by POSTing user_id, user_token and question_id as a form
 * on this background thread, then reports to the owning QuestionListFragment through its
 * listHandler. The JSON reply's code picks the Message.what and its payload. A non-200 status
 * sends its own failure message instead. The fragment's listHandler must be usable before start is
 * called.
 */
package com.valneria.tiantian.net;

import android.os.Message;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.valneria.tiantian.fragment.QuestionListFragment;

/**
 * @ClassName: DeleteQuestionThread
 * @PackageName: com.valneria.tiantian.net
 * @Description: 删除用户发布问题的线程
 */
public class DeleteQuestionThread extends Thread {

	String userId,userToken,questionId;

	String responseText;
	
	String url;

	List<NameValuePair> params;

	Message message;

	QuestionListFragment handlerHolder;

	/**
	 * Only stores the form values and the fragment; all network work waits until start runs run on
	 * the new thread.
	 */
	public DeleteQuestionThread(String userId, String userToken,String questionId,QuestionListFragment handlerHolder) {
		this.userId = userId;
		this.userToken = userToken;
		this.questionId = questionId;
		this.handlerHolder = handlerHolder;
	}

	@Override
	public void run() {
		super.run();
		url = "https://app.example/jiajiao/interacte/deleteOwnQuestion.jsp";
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", userId));
		params.add(new BasicNameValuePair("user_token", userToken));
		params.add(new BasicNameValuePair("question_id", questionId));
		HttpPost httpPost = new HttpPost(url);
		try {
			// UrlEncodedFormEntity encodes the three pairs as a form-urlencoded body, which is
			// where UnsupportedEncodingException can arise.
			httpPost.setEntity(new UrlEncodedFormEntity(params));
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) { 
				responseText = EntityUtils.toString(httpResponse.getEntity());
				JSONObject jsonObject = new JSONObject(responseText);
				message = new Message(); 
				// Each server code maps to its own what value. Code 1 carries the deleted
				// questionId so the fragment can tell which entry went, and every other code
				// carries a fixed text. An unlisted code, such as 5, falls to default and shares
				// what 134 with -3.
				switch(jsonObject.getInt("code")){
					case 1:message.what = 131;message.obj = questionId;break;
					case 0:message.what = 130;message.obj = "操作失败";break;
					case -1:message.what = 132;message.obj = "非法访问"; break;
					case -2:message.what = 133;message.obj = "提交失败，无用户ID";break;
					case -3:message.what = 134;message.obj = "删除失败，无用户ID";break;
					default:message.what = 134;message.obj = "删除失败，无原因";break;
				}
				handlerHolder.listHandler.sendMessage(message);
			}else {
				message = new Message();
				message.what = 135;
				message.obj = "服务器连接失败";
				handlerHolder.listHandler.sendMessage(message);
			}
		} catch (UnsupportedEncodingException e) {
			// On an encoding, protocol, I/O or JSON failure only a stack trace is printed and no
			// Message is sent, so the fragment gets no reply.
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
