/*
 * Shows the clause layout with a fixed title and a back button whose listener receives this
 * activity. The page is reported to MobclickAgent.
 */
package com.valneria.tiantian.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.valneria.tiantian.edu.R;

public class ClauseActivity extends ScreenLightActivity {
	private TextView titleView;
	private ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clause);
		titleView = (TextView) this.findViewById(R.id.right_title_name);
		titleView.setText("条款");
		backButton = (ImageView) this.findViewById(R.id.right_title_back);
		backButton.setOnClickListener(new ClauseFinishListener(this));
	}

	/**
	 * Name reported to MobclickAgent. onPageEnd in onPause pairs with onPageStart in onResume on
	 * each visit.
	 */
	private final String pageName = "ClauseActivity";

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
}
