/*
 * Starts a load-more when scrolling comes to rest with the last row on screen. XListView installs
 * it in init; a later setOnScrollListener call on the list replaces it.
 */
package com.valneria.tiantian.xlistview;

import android.widget.AbsListView;

/**
 * 滑动停在列表底部时加载更多
 */
class LoadMoreScrollListener implements AbsListView.OnScrollListener {
	final XListView listView;

	LoadMoreScrollListener(XListView listView) {
		this.listView = listView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			listView.startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
