/*
 * Collects feedback text and sends it as a query parameter in a request URL. onCreate wires the
 * submit button to OpinionSubmitListener and the back arrow to UserOpinionsFinishListener.
 * submitOpinion builds the URL and hands it to a new OpinionRequestTask thread. handler is a
 * UserOpinionsHandler bound to this activity.
 */
package com.valneria.tiantian.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.valneria.tiantian.edu.R;
import com.valneria.tiantian.net.OpinionRequestTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UserOpinionsActivity extends ScreenLightActivity {

	private final String TAG = "UserOpinionsActivity";
	private Button submitButton;
	private TextView titleView;
	private ImageView backButton;
	private OpinionRequestTask requestTask;
	/**
	 * Base address with no query; submitOpinion replaces it with the full request URL.
	 */
	private String url = "http://a.m.edu.example/jiajiao/addUserOpinions.jsp";
	private SharedPreferences prefs;

	public Handler handler = new UserOpinionsHandler(this);
	String opinionText;
	EditText contentInput;

	/**
	 * Rebuilds the URL from the fixed base on each call, so content parameters never pile up. The
	 * text is form-encoded as UTF-8 first; for example, "a b&c" becomes "a+b%26c". The parameter
	 * shadows the opinionText field, which is left unchanged.
	 */
	public void submitOpinion(String opinionText) {
		try {
			opinionText = URLEncoder.encode(opinionText, "utf-8");
			url = "http://a.m.edu.example/jiajiao/addUserOpinions.jsp"
					+ "?content=" + opinionText;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Each submission gets its own task; the previous requestTask reference is simply
		// replaced.
		requestTask = new OpinionRequestTask(this, url);
		requestTask.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.useropinions);
		contentInput = (EditText) this.findViewById(R.id.useropinions_content);
		submitButton = (Button) this.findViewById(R.id.useropinions_submit);
		backButton = (ImageView) this.findViewById(R.id.right_title_back);
		titleView = (TextView) this.findViewById(R.id.right_title_name);
		titleView.setText("用户反馈");
		prefs = this.getApplicationContext().getSharedPreferences("user",
				Context.MODE_APPEND);
		submitButton.setOnClickListener(new OpinionSubmitListener(this));
		backButton.setOnClickListener(new UserOpinionsFinishListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
