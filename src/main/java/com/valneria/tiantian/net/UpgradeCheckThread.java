/*
 * Asks the server whether a newer app version exists by POSTing the version, a fixed app type and
 * the user's id and token. It maps the JSON reply to AppUpgrade with Gson and sends it to
 * SlidingActivity's messageHandler as what 130. The Message is created once in the constructor, so
 * each instance can report only once, and the context must be a SlidingActivity.
 */
package com.valneria.tiantian.net;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.valneria.tiantian.bean.AppUpgrade;
import com.valneria.tiantian.ui.SlidingActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UpgradeCheckThread extends Thread {
	private Message message ;
	private String appVersion;
	private int appType;
	private String userId;
	private String userToken;
	private String responseText;
	private Context context;
	
	AppUpgrade upgrade;

	public UpgradeCheckThread(Context context,String appVersion,String userId,String userToken){
		this.message = new Message();
		this.appVersion = appVersion;
		// appType is always 2 here and is sent as the string "2".
		this.appType = 2;
		this.userId = userId;
		this.userToken = userToken;
		this.context = context;
	}
	
	@Override
	public void run() {
		super.run();
		JSONObject jsonObject;
		HttpPost httpPost = new HttpPost("http://app.example/jiajiao/checkVersion.jsp");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("app_version",appVersion));
		params.add(new BasicNameValuePair("app_type",appType+""));
		params.add(new BasicNameValuePair("user_id",userId));
		params.add(new BasicNameValuePair("user_token",userToken));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params));
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// Only a 200 reply is reported. Any other status, or any exception caught below, ends
			// the thread without a message.
			if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				responseText = EntityUtils.toString(httpResponse.getEntity());
				jsonObject = new JSONObject(responseText);
				Gson gson = new Gson();
				// The body is parsed into a JSONObject and turned back into a string before Gson
				// maps it, so a body that is not a JSON object fails earlier, as JSONException.
				upgrade = gson.fromJson(jsonObject.toString(), AppUpgrade.class);
				message.what = 130;
				message.obj = upgrade;
				((SlidingActivity)context).messageHandler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
