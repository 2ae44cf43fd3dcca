/*
 * A ListView with a pull-to-refresh header and a load-more footer. onTouchEvent follows the finger
 * and stretches the header through setVisibleHeight, damped by OFFSET_RATIO. On release it either
 * enters refreshing and calls onRefresh, or collapses the header. Footer taps and
 * LoadMoreScrollListener both reach startLoadMore, which counts loadPage and calls onLoadMore. The
 * caller must end each with stopRefresh or stopLoadMore, since the refreshing and loading flags
 * block new triggers until then.
 */
package com.valneria.tiantian.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 下拉刷新、上拉加载更多的 ListView：头部是唯一的 header 行，底部是 footerView
 */
public class XListView extends ListView {
	private static final float OFFSET_RATIO = 1.8f;	/**下拉阻尼*/

	XListViewHeader headerView;
	public XListViewFooter footerView;
	XListViewListener listener;
	/**
	 * -1 means no gesture is being tracked; any event other than down or move resets it.
	 */
	private float lastY = -1;
	private int refreshHeight;	/**超过这个高度松开就刷新*/
	boolean refreshing;
	boolean loading;
	boolean pullLoadEnable;
	int loadPage;	/**加载更多的次数*/

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// 60 dp in pixels: at density 2 this is 120 px.
		refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		headerView = new XListViewHeader(context);
		// Added as a non-selectable row at position 0, in the constructor, so it is in place
		// before any adapter is set.
		addHeaderView(headerView, null, false);
		footerView = new XListViewFooter(context);
		footerView.hide();
		addFooterView(footerView, null, false);
		footerView.setOnClickListener(new FooterClickListener(this));
		// The list has a single scroll listener slot, so this is its only scroll listener unless
		// replaced.
		setOnScrollListener(new LoadMoreScrollListener(this));
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	/**打开/关闭上拉加载更多*/
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (enable) {
			// Resets the footer, for example from STATE_EMPTY, so the normal hint shows again.
			footerView.setState(XListViewFooter.STATE_NORMAL);
			footerView.show();
		} else {
			footerView.hide();
		}
	}

	public void stopRefresh() {
		refreshing = false;
		headerView.setState(XListViewHeader.STATE_NORMAL);
		headerView.setVisibleHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		// Only a loading state is reset, so a STATE_EMPTY the caller set stays.
		if (footerView.getState() == XListViewFooter.STATE_LOADING) {
			footerView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	public void setRefreshTime(String time) {
		headerView.setRefreshTime(time);
	}

	void startLoadMore() {
		// A hidden footer means there is nothing more to load, and a refresh in progress blocks
		// load-more.
		if (!pullLoadEnable || loading || refreshing || footerView.isHidden()) {
			return;
		}
		loading = true;
		footerView.setState(XListViewFooter.STATE_LOADING);
		// Nothing here resets loadPage, so after a refresh the next load-more still gets the
		// following number: 1, 2, 3 and so on.
		loadPage++;
		if (listener != null) {
			listener.onLoadMore(loadPage);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			// Seeds the position if the first event seen is not a down, so the first delta is 0
			// rather than a jump.
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Acts only while the first row is at the top and the header is either already open,
			// so an upward move shrinks it, or the finger moves down.
			if (!refreshing && getFirstVisiblePosition() == 0
					&& (headerView.getVisibleHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉：拉出头部
				headerView.setVisibleHeight((int) (headerView.getVisibleHeight() + deltaY / OFFSET_RATIO));
				headerView.setState(headerView.getVisibleHeight() > refreshHeight
						? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
				// Keeps the list pinned to its top while the header grows; returning true consumes
				// the move so the list does not scroll too.
				setSelection(0);
				return true;
			}
			break;
		// Up, cancel and any other action value end the drag.
		default:
			lastY = -1;
			if (!refreshing && headerView.getVisibleHeight() > 0) {
				if (headerView.getVisibleHeight() > refreshHeight) {
					// 松开时超过阈值：刷新
					refreshing = true;
					headerView.setState(XListViewHeader.STATE_REFRESHING);
					// Holds the header at exactly refreshHeight until stopRefresh collapses it.
					headerView.setVisibleHeight(refreshHeight);
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					headerView.setVisibleHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
