/*
 * A horizontal scroll view that shows a left arrow when content lies off to the left and a right
 * arrow when content lies off to the right. bindViews stores the two arrow views. onScrollChanged
 * recomputes both visibilities after every scroll, so before the first scroll the arrows keep
 * whatever visibility they were given.
 */
package com.valneria.tiantian.playtabtest.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 导航栏的横向滚动条，滚动时显示或隐藏左右箭头(箭头可为null)
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
	private View leftArrow;
	private View rightArrow;

	public SyncHorizontalScrollView(Context context) {
		super(context);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void bindViews(View navLayout, View leftArrow, View rightArrow, Activity activity) {
		this.leftArrow = leftArrow;
		this.rightArrow = rightArrow;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// With no child there is no content width to compare against.
		if (getChildCount() == 0) {
			return;
		}
		// 不在最左端时显示左箭头，不在最右端时显示右箭头
		if (leftArrow != null) {
			leftArrow.setVisibility(l > 0 ? View.VISIBLE : View.GONE);
		}
		if (rightArrow != null) {
			// The right edge of the view is l + getWidth(); with a 360 px wide view and an 800 px
			// child, l = 440 gives 800, which is not less than 800, so the arrow hides; at l = 0
			// the right arrow shows and the left one hides.
			rightArrow.setVisibility(l + getWidth() < getChildAt(0).getWidth() ? View.VISIBLE : View.GONE);
		}
	}
}
