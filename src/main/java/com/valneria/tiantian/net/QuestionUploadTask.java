/*
 * One thread class serves two uploads. The constructor used decides the endpoint and whether
 * fragment or activity is set, and run uses fragment != null to choose the extra fields, the
 * result code and the handler for the single Message. The post is built in the constructor so
 * cancel can abort it from another thread while run executes.
 */
package com.valneria.tiantian.net;

import android.os.Message;

import com.valneria.tiantian.activity.Question_DetailActivity;
import com.valneria.tiantian.fragment.AskQuestionFragment;
import com.valneria.tiantian.search.Constants;
import com.valneria.tiantian.search.StreamUtils;

import java.io.InputStream;

import org.apache.http.Consts;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 上传提问（AskQuestionFragment，结果 111）或追答（Question_DetailActivity，成功 825 / 失败 101），
 * multipart POST：文字字段 + 文件（type 2 语音 mp3，type 3 图片 jpg；type 1 文字不带文件）
 */
public class QuestionUploadTask extends Thread {

	InputStream is;
	AskQuestionFragment fragment;
	Question_DetailActivity activity;
	int type;//1 文字，2 语音，3 图片
	int user_id;
	int is_open;
	int export_answer;
	int audio_time;//秒
	int kind;//提问 1，追答 2
	int question_id;
	int is_over;//1 设为已解决
	int is_export;//专家回答 1
	String user_token;
	String content;
	int learn_stages;
	/**
	 * Aborting this request makes execute throw, and run catches that.
	 */
	HttpPost post;
	/**
	 * Read only in the catch block, so a cancel after the reply has arrived does not stop the
	 * message.
	 */
	boolean cancelled;
	Message message = new Message();

	/** 提问 */
	public QuestionUploadTask(InputStream is, AskQuestionFragment fragment, int type,
			int userId, int isOpen, int exportAnswer, int audioTime, int kind,
			String userToken, String content, int learnStages) {
		this.is = is;
		this.fragment = fragment;
		this.type = type;
		this.user_id = userId;
		this.is_open = isOpen;
		this.export_answer = exportAnswer;
		this.audio_time = audioTime;
		this.kind = kind;
		this.user_token = userToken;
		this.content = content;
		this.learn_stages = learnStages;
		this.post = new HttpPost(Constants.baseUrl + Constants.addQuestionPath + ".jsp");
	}

	/** 追答 */
	public QuestionUploadTask(InputStream is, Question_DetailActivity activity, int type,
			int userId, int audioTime, int questionId, int kind, int isOver,
			String userToken, String content, int isExport) {
		this.is = is;
		this.activity = activity;
		this.type = type;
		this.user_id = userId;
		this.audio_time = audioTime;
		this.question_id = questionId;
		this.kind = kind;
		this.is_over = isOver;
		this.user_token = userToken;
		this.content = content;
		this.is_export = isExport;
		this.post = new HttpPost(Constants.baseUrl + Constants.addAnswerPath + ".jsp");
	}

	/** 取消上传，不再发送结果 */
	public void cancel() {
		cancelled = true;
		post.abort();
	}

	public void run() {
		super.run();
		// Text parts are sent as UTF-8 so Chinese content keeps its characters.
		ContentType text = ContentType.create("text/plain", Consts.UTF_8);
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.addTextBody("type", String.valueOf(type), text);
		builder.addTextBody("user_id", String.valueOf(user_id), text);
		builder.addTextBody("audio_time", String.valueOf(audio_time), text);
		builder.addTextBody("kind", String.valueOf(kind), text);
		builder.addTextBody("user_token", String.valueOf(user_token), text);
		builder.addTextBody("content", content == null ? "" : content, text);
		// Question fields go with the asking constructor and answer fields with the reply
		// constructor; the other group's ints stay 0 and are not sent.
		if (fragment != null) {
			builder.addTextBody("is_open", String.valueOf(is_open), text);
			builder.addTextBody("export_answer", String.valueOf(export_answer), text);
			builder.addTextBody("learn_stages", String.valueOf(learn_stages), text);
		} else {
			builder.addTextBody("question_id", String.valueOf(question_id), text);
			builder.addTextBody("is_over", String.valueOf(is_over), text);
			builder.addTextBody("is_export", String.valueOf(is_export), text);
		}
		try {
			// Type 1, or any other value, adds no file part.
			if (type == 2) {
				builder.addBinaryBody("file", StreamUtils.readAllBytes(is), ContentType.create("audio/mpeg"), "record.mp3");
			} else if (type == 3) {
				builder.addBinaryBody("file", StreamUtils.readAllBytes(is), ContentType.create("image/jpeg"), "temp.jpg");
			}
			post.setEntity(builder.build());
			HttpResponse response = new DefaultHttpClient().execute(post);
			JSONObject jObject = new JSONObject(EntityUtils.toString(response.getEntity(), HTTP.UTF_8));
			message.obj = jObject.getString("msg");
			// Asking reports 111 whatever the server code is; only replies look at code.
			if (fragment != null) {
				message.what = 111;
			} else if (jObject.getInt("code") == 1) {
				message.what = 825;
			} else {
				message.what = 101;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A cancelled upload sends no message at all, so the screen must not wait for one
			// after calling cancel.
			if (cancelled) {
				return;
			}
			// Example: a timeout while asking gives what 111 with 上传失败, while the same timeout on
			// a reply gives 101.
			message.what = fragment != null ? 111 : 101;
			message.obj = "上传失败";
		}
		// This worker thread only queues the message; the handler processes it on its own thread.
		if (fragment != null) {
			fragment.getHandler().sendMessage(message);
		} else {
			activity.handler.sendMessage(message);
		}
	}
}
