/*
 * Splash screen: shows the welcome layout and posts a StartNavigateRunnable on a main-thread
 * Handler to run after 2000 ms.
 */
package com.valneria.tiantian.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.valneria.tiantian.edu.R;

/**
 * 启动页：显示欢迎画面，2秒后进入学段选择页面
 */
public class StartActivity extends ScreenLightActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome);

		new Handler().postDelayed(new StartNavigateRunnable(this), 2000);
	}
}
