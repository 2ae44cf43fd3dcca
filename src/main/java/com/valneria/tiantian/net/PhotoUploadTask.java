/*
 * Runs on its own thread: builds a multipart POST, sends it with a new DefaultHttpClient, parses
 * the JSON reply and always ends by sending one Message to the SetupActivity handler. The context
 * passed in must be a SetupActivity, or the final cast throws.
 */
package com.valneria.tiantian.net;

import android.content.Context;
import android.os.Message;

import com.valneria.tiantian.activity.SetupActivity;
import com.valneria.tiantian.search.StreamUtils;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 上传头像：multipart POST user_id、user_token、user_type 和 JPEG，成功 121 / 失败 101
 */
public class PhotoUploadTask extends Thread {

	String url;
	String userId;
	String userToken;
	String userType;
	InputStream photo;
	Context context;
	Message message;

	public PhotoUploadTask(String url, String userId, String userToken,
			String userType, InputStream photo, Context context) {
		this.url = url;
		this.userId = userId;
		this.userToken = userToken;
		this.userType = userType;
		this.photo = photo;
		this.context = context;
		this.message = new Message();
	}

	public void run() {
		super.run();
		HttpPost httpPost = new HttpPost(url);
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.addTextBody("user_id", userId);
		builder.addTextBody("user_token", String.valueOf(userToken));
		builder.addTextBody("user_type", userType);
		// The whole photo is read into memory before the request is built.
		builder.addBinaryBody("file", StreamUtils.readAllBytes(photo),
				ContentType.create("image/jpeg"), "photo.jpg");
		try {
			httpPost.setEntity(builder.build());
			HttpResponse response = new DefaultHttpClient().execute(httpPost);
			JSONObject jObject = new JSONObject(EntityUtils.toString(
					response.getEntity(), HTTP.UTF_8));
			// Only code 1 counts as success; any other code still passes on the server's msg text.
			if (jObject.getInt("code") == 1) {
				message.what = 121;
			} else {
				message.what = 101;
			}
			message.obj = jObject.getString("msg");
		} catch (Exception e) {
			e.printStackTrace();
			message.what = 101;
			message.obj = "上传失败";
		}
		((SetupActivity) context).handler.sendMessage(message);
	}
}
