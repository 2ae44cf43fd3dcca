package com.valneria.tiantian.xlistview;

/**
 * XListView 的回调：下拉刷新、上拉加载更多
 */
public interface XListViewListener {
	/**下拉松开后刷新*/
	void onRefresh();

	/**加载更多，page 为已加载更多的次数（第一次为 1）*/
	void onLoadMore(int page);
}
