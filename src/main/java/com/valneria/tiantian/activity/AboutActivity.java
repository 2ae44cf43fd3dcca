/*
 * Shows the About screen. The title bar reads 关于 and its back image gets an AboutBackListener. The
 * app name comes from the application label through the package manager, and the version line from
 * SlidingActivity.getVersionName.
 */
package com.valneria.tiantian.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.tiantian.edu.R;
import com.valneria.tiantian.ui.SlidingActivity;

/**
 * 关于页面：应用名称和版本号，标题栏有返回按钮
 */
public class AboutActivity extends ScreenLightActivity {
	private TextView titleView;
	private ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.about);
		titleView = (TextView) this.findViewById(R.id.right_title_name);
		titleView.setText("关于");
		backButton = (ImageView) this.findViewById(R.id.right_title_back);
		backButton.setOnClickListener(new AboutBackListener(this));
		((TextView) findViewById(R.id.about_app_name)).setText(getApplicationInfo().loadLabel(getPackageManager()));
		((TextView) findViewById(R.id.about_version)).setText("版本号：" + SlidingActivity.getVersionName(this));
	}
}
