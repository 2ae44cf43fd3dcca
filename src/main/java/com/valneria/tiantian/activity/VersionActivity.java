/*
 * Lets the user pick one of four school stages and stores the choice under the key range in the
 * type preferences. initViews makes this activity the click listener for the four options and
 * shows the saved value. onClick writes the selected label, commits it and closes the screen. The
 * back arrow is handled separately by VersionFinishListener.
 */
package com.valneria.tiantian.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.valneria.tiantian.edu.R;

public class VersionActivity extends ScreenLightActivity implements View.OnClickListener {

	private final String TAG = "VersionActivity";
	private ImageView backButton;
	private LinearLayout layout;
	private TextView versionView;

	public void initViews() {
		findViewById(R.id.wel_before).setOnClickListener(this);
		findViewById(R.id.wel_junior).setOnClickListener(this);
		findViewById(R.id.wel_middle).setOnClickListener(this);
		findViewById(R.id.wel_high).setOnClickListener(this);
		versionView = (TextView) this.findViewById(R.id.wel_version);
		versionView.setText(getSavedRange());
	}

	/**
	 * Returns the stored stage label, or an empty string when none has been chosen yet.
	 */
	public String getSavedRange() {
		SharedPreferences prefs = this.getApplicationContext()
				.getSharedPreferences("type", Context.MODE_APPEND);
		return prefs.getString("range", "");
	}

	@Override
	public void onClick(View view) {
		SharedPreferences prefs = this.getApplicationContext()
				.getSharedPreferences("type", Context.MODE_APPEND);
		Editor editor = prefs.edit();
		// An id other than the four options changes nothing, but the empty edit is still committed
		// and the screen still closes.
		switch (view.getId()) {
		case R.id.wel_before:
			editor.putString("range", "学龄前");
			versionView.setText("学龄前");
			break;
		case R.id.wel_junior:
			editor.putString("range", "小学");
			versionView.setText("小学");
			break;
		case R.id.wel_middle:
			editor.putString("range", "初中");
			versionView.setText("初中");
			break;
		case R.id.wel_high:
			editor.putString("range", "高中");
			versionView.setText("高中");
			break;
		}
		// commit writes synchronously, so the choice is stored before finish closes the screen.
		editor.commit();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because Android rejects feature
		// requests once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome2);
		layout = (LinearLayout) this.findViewById(R.id.layout);
		layout.setVisibility(View.VISIBLE);
		backButton = (ImageView) this.findViewById(R.id.right_title_back);
		TextView titleView = (TextView) this
				.findViewById(R.id.right_title_name);
		titleView.setText("学段设置");

		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new VersionFinishListener(this));
		initViews();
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
