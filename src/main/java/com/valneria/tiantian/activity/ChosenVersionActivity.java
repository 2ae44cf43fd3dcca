/*
 * Lets the user pick a school stage once and then moves on to SlidingActivity. onCreate wires the
 * four stage views and jumps straight ahead when the "in" preferences already hold isFirstIn as
 * true. A click stores the chosen label under "range" in the "type" preferences and shows it in
 * versionView. openSlidingActivity then sets isFirstIn to true, starts SlidingActivity and
 * finishes this screen, so later launches skip the choice. Page start and end are reported to
 * MobclickAgent.
 */
package com.valneria.tiantian.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.valneria.tiantian.edu.R;
import com.valneria.tiantian.ui.SlidingActivity;

public class ChosenVersionActivity extends ScreenLightActivity implements
		OnClickListener {

	private TextView versionView;

	public void initViews() {

		findViewById(R.id.wel_before).setOnClickListener(this);
		findViewById(R.id.wel_junior).setOnClickListener(this);
		findViewById(R.id.wel_middle).setOnClickListener(this);
		findViewById(R.id.wel_high).setOnClickListener(this);

		versionView = (TextView) findViewById(R.id.wel_version);

	}

	/**
	 * Records that a choice has been made before starting the next screen. finish() takes this
	 * activity off the back stack, so Back does not return to it.
	 */
	public void openSlidingActivity() {

		SharedPreferences preferences = getApplicationContext()
				.getSharedPreferences("in", Context.MODE_APPEND);

		Editor editor = preferences.edit();

		editor.putBoolean("isFirstIn", true);

		editor.commit();

		Intent intent = new Intent(getApplicationContext(),
				SlidingActivity.class);

		startActivity(intent);

		ChosenVersionActivity.this.finish();
	}

	@Override
	public void onClick(View v) {

		SharedPreferences preferences = getApplicationContext()
				.getSharedPreferences("type", Context.MODE_APPEND);

		Editor editor = preferences.edit();

		// Only the four stage views get this listener in initViews. An unmatched id would still
		// commit and move on with no range written.
		switch (v.getId()) {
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

		// The range is saved here, before openSlidingActivity finishes this activity.
		editor.commit();

		openSlidingActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome2);

		initViews();

		SharedPreferences sharedPreferences = getApplicationContext()
				.getSharedPreferences("in", Context.MODE_APPEND);

		boolean checked = sharedPreferences.getBoolean("isFirstIn", false);

		// 已选过学段则直接进入主界面
		if (checked) {
			openSlidingActivity();
		}

	}

	private final String pageName = "ChosenVersionActivity";

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
