/*
 * Loads the details of one question by GET on a new Volley queue. QuestionDetailListener sends the
 * result to Question_DetailActivity, and QuestionDetailErrorListener stops the queue on failure.
 * The url is fixed in the constructor, and the four-argument form also passes the logged-in user's
 * id and token.
 */
package com.valneria.tiantian.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

/**
 * @ClassName: QuestionDetailThread
 * @PackageName: com.valneria.tiantian.net
 * @Description: 获取提问详细信息的线程
 */
public class QuestionDetailThread extends Thread {

	RequestQueue queue;

	int questionId,userId;

	Context context;

	String url,userToken;

	// 关联请求参数
	public QuestionDetailThread(Context context, int questionId) {
		this.context = context;
		this.questionId = questionId;
		this.url = "https://app.example/jiajiao/interacte/questionDetail.jsp?question_id="
				+ questionId;
	}


	//用户登录时读取关联信息
	public QuestionDetailThread(Context context, int questionId,int userId,String userToken) {
		this.context = context;
		this.questionId = questionId;
		this.userId = userId;
		this.userToken = userToken;
		// For questionId 5 and userId 9 the query becomes question_id=5&user_id=9&user_token=
		// followed by the token exactly as given.
		this.url = "https://app.example/jiajiao/interacte/questionDetail.jsp?question_id="
				+ questionId+"&user_id="+userId+"&user_token="+userToken;
	}

	@Override
	public void run() {
		super.run();
		queue = Volley.newRequestQueue(context);
		JsonObjectRequest request = new JsonObjectRequest(this.url, null,
				new QuestionDetailListener(this), new QuestionDetailErrorListener(this));
		queue.add(request);
		queue.start();
	}
}
