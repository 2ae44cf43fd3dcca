/*
 * The header row of XListView. Its visible size is the layout height of the inner container, which
 * starts at 0, so the header stays out of sight until pulled. setState swaps the hint text and
 * spinner, and setRefreshTime fills the second line.
 */
package com.valneria.tiantian.xlistview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新的头部：提示文字、上次更新时间、刷新时的进度圈
 */
public class XListViewHeader extends LinearLayout {
	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_REFRESHING = 2;

	LinearLayout container;
	ProgressBar progressBar;
	TextView hintView;
	TextView timeView;

	public XListViewHeader(Context context) {
		super(context);
		// Vertical, so the container's own height alone decides how much of the header shows.
		setOrientation(VERTICAL);
		container = new LinearLayout(context);
		container.setOrientation(HORIZONTAL);
		container.setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.GONE);
		container.addView(progressBar);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER);
		hintView = new TextView(context);
		hintView.setText("下拉刷新");
		timeView = new TextView(context);
		timeView.setTextSize(12);
		texts.addView(hintView);
		texts.addView(timeView);
		container.addView(texts);
		// Height 0 at start; getVisibleHeight reads this same value, so a pull begins from 0.
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public void setState(int state) {
		// The spinner shows only while refreshing.
		progressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		if (state == STATE_READY) {
			hintView.setText("松开刷新数据");
		} else if (state == STATE_REFRESHING) {
			hintView.setText("正在加载...");
		} else {
			hintView.setText("下拉刷新");
		}
	}

	public void setRefreshTime(String time) {
		timeView.setText("上次更新时间：" + time);
	}

	public void setVisibleHeight(int height) {
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		// Negative heights clamp to 0: pushing back up by 300 px from 50 px leaves 0, which keeps
		// XListView's getVisibleHeight() > 0 checks meaningful.
		lp.height = height < 0 ? 0 : height;
		container.setLayoutParams(lp);
	}

	public int getVisibleHeight() {
		// Returns the requested layout height rather than a measured one, so it holds the last set
		// value even before a layout pass.
		return container.getLayoutParams().height;
	}
}
