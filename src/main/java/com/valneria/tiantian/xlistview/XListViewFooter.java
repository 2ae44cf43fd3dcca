/*
 * The footer row of XListView: a small progress spinner and a hint text, both set from the state.
 * hide and show toggle the inner container rather than the footer view itself, so the row stays in
 * the list with its content gone, and isHidden reports that container's visibility, which
 * startLoadMore checks.
 */
package com.valneria.tiantian.xlistview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 上拉加载更多的底部：点击或滑到底部时加载
 */
public class XListViewFooter extends LinearLayout {
	public static final int STATE_EMPTY = -1;
	public static final int STATE_NORMAL = 0;
	public static final int STATE_LOADING = 2;

	LinearLayout container;
	ProgressBar progressBar;
	TextView hintView;
	int state = STATE_NORMAL;

	public XListViewFooter(Context context) {
		super(context);
		container = new LinearLayout(context);
		container.setOrientation(HORIZONTAL);
		container.setGravity(Gravity.CENTER);
		// 10 dp in pixels on every side.
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		container.setPadding(padding, padding, padding, padding);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.GONE);
		container.addView(progressBar);
		hintView = new TextView(context);
		hintView.setText("加载更多");
		container.addView(hintView);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**-1 没有数据，0 加载更多，2 正在加载*/
	public void setState(int state) {
		this.state = state;
		// The spinner shows only while loading.
		progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		if (state == STATE_LOADING) {
			hintView.setText("正在加载...");
		} else if (state == STATE_EMPTY) {
			hintView.setText("暂无数据");
		} else {
			// Any value other than loading or empty shows the normal hint, while state keeps the
			// value exactly as passed.
			hintView.setText("加载更多");
		}
	}

	public int getState() {
		return state;
	}

	/**隐藏底部（没有更多数据）*/
	public void hide() {
		container.setVisibility(View.GONE);
	}

	public void show() {
		container.setVisibility(View.VISIBLE);
	}

	public boolean isHidden() {
		// Both GONE and INVISIBLE count as hidden.
		return container.getVisibility() != View.VISIBLE;
	}
}
