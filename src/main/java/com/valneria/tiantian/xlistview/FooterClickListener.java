/*
 * A tap on the footer asks the list to load more. startLoadMore itself ignores the tap while
 * loading or refreshing, or when loading is off or the footer is hidden.
 */
package com.valneria.tiantian.xlistview;

import android.view.View;

/**
 * 点击底部加载更多
 */
class FooterClickListener implements View.OnClickListener {
	final XListView listView;

	FooterClickListener(XListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		listView.startLoadMore();
	}
}
