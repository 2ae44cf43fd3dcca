/*
 * Fetches a user's detail record by user id on its own thread. When the JSON reply has code 1, it
 * extracts the name with PersonNameParser, stores it in the "name" shared preferences under
 * person_name, and then sends it to the SetupActivity handler as what=130. The preference is
 * written before the message is sent, so the handler can already read the saved value. Any other
 * code, a non-200 status or an exception sends nothing.
 */
package com.valneria.tiantian.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.valneria.tiantian.activity.SetupActivity;
import com.valneria.tiantian.response.PersonNameParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class PersonNameTask extends Thread {
	Context context;
	String responseText;
	Message message;
	String userId;

	public PersonNameTask(Context context, String userId) {
		this.userId = userId;
		this.context = context;
		this.message = new Message();
	}

	@SuppressLint("CommitPrefEdits")
	public void savePersonName(String person_name) {
		SharedPreferences sp = context.getSharedPreferences("name",
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("person_name", person_name);
		// commit() writes synchronously on this background thread and returns only after the write
		// is attempted.
		editor.commit();
	}

	public void run() {
		super.run();
		String url = "http://a.m.learning.example/jiajiao/interacte/userDetail.jsp";
		HttpPost httpPost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", userId));
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse response = new DefaultHttpClient().execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				responseText = EntityUtils.toString(response.getEntity());
				JSONObject jObject = new JSONObject(responseText);
				if (jObject.getInt("code") == 1) {
					message.what = 130;
					message.obj = PersonNameParser.parsePersonName(responseText);
					// The parsed object is saved in its string form, so a null result would be
					// stored as the text "null".
					savePersonName(message.obj + "");
					((SetupActivity) context).handler.sendMessage(message);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
