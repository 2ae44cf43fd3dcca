/*
 * Places the three children side by side with the center at x 0, then shows a menu by scrolling
 * the whole group to -station × menuWidth. slideTo animates there with a Scroller that run
 * advances once per frame, and the Constants open flags follow station.
 */
package com.valneria.tiantian.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.valneria.tiantian.search.Constants;

/**
 * 左右滑动菜单<br>
 * 中间内容占满屏幕，左右菜单各占屏幕的1/3，分别排在中间内容的左侧和右侧，滑动时整体滚动。<br>
 * station：1 左侧菜单打开，0 显示中间内容，-1 右侧菜单打开
 */
public class SlidingMenu extends ViewGroup implements Runnable {
	private View leftView;
	private View rightView;
	private View centerView;
	private Scroller scroller;
	private int menuWidth;
	private int station = 0;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		// 新菜单从中间内容开始，两侧菜单都未打开
		Constants.leftMenuOpened = Constants.rightMenuOpened = false;
	}

	public void setLeftView(View view) {
		leftView = view;
		addView(view);
	}

	public void setRightView(View view) {
		rightView = view;
		addView(view);
	}

	public void setCenterView(View view) {
		centerView = view;
		addView(view);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Example: a 1080 px wide view gives each menu 360 px.
		menuWidth = width / 3;
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		int menuSpec = MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY);
		if (leftView != null)
			leftView.measure(menuSpec, heightSpec);
		if (rightView != null)
			rightView.measure(menuSpec, heightSpec);
		if (centerView != null)
			centerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		if (leftView != null)
			leftView.layout(-menuWidth, 0, 0, height);
		if (centerView != null)
			centerView.layout(0, 0, width, height);
		if (rightView != null)
			rightView.layout(width, 0, width + menuWidth, height);
		// 尺寸变化后保持当前菜单状态
		if (changed || scroller.isFinished()) {
			scroller.forceFinished(true);
			// Station 1 scrolls to -menuWidth to show the left menu; station -1 scrolls to
			// +menuWidth for the right menu.
			scrollTo(-station * menuWidth, 0);
		}
	}

	// 每一帧滚动一步，直到滑动结束
	@Override
	public void run() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// Posting again each frame keeps the animation going until computeScrollOffset reports
			// the end.
			postOnAnimation(this);
		}
	}

	// 滑动到指定状态，并记录左右菜单是否打开
	private void slideTo(int newStation) {
		// Station and flags change at once, before the animation, so during the slide they already
		// describe the target.
		station = newStation;
		Constants.leftMenuOpened = station == 1;
		Constants.rightMenuOpened = station == -1;
		// Example: with menuWidth 360 and scroll 0, opening the left menu gives dx -360 over 300
		// ms.
		int dx = -station * menuWidth - getScrollX();
		scroller.startScroll(getScrollX(), 0, dx, 0, 300);
		postOnAnimation(this);
	}

	public void openLeftMenu() {
		slideTo(1);
	}

	public void closeLeftMenu() {
		slideTo(0);
	}

	public void openRightMenu() {
		slideTo(-1);
	}

	public void closeRightMenu() {
		slideTo(0);
	}

	// 关闭已打开的菜单，回到中间内容
	public void toggleMenu() {
		if (station != 0)
			slideTo(0);
	}

	public int getStation() {
		return station;
	}

	// 切换左侧菜单
	public void toggleLeftMenu() {
		if (station == 1)
			closeLeftMenu();
		else
			openLeftMenu();
	}

	// 切换右侧菜单
	public void toggleRightMenu() {
		if (station == -1)
			closeRightMenu();
		else
			openRightMenu();
	}
}
