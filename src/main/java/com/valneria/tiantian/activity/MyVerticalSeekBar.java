/*
 * Draws a SeekBar upright by swapping width and height when measuring and sizing and by rotating
 * the canvas. Its own touch handling maps the finger's vertical position to progress and reports
 * to a VerticalSeekBarListener instead of the base listener.
 */
package com.valneria.tiantian.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 竖直的 SeekBar：旋转 -90 度绘制，底部为 0，顶部为最大值
 */
public class MyVerticalSeekBar extends SeekBar {
	private VerticalSeekBarListener listener;

	public MyVerticalSeekBar(Context context) {
		super(context);
	}

	public MyVerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyVerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Overloads rather than overrides the base setter, so only a listener set here receives the
	 * touch callbacks below.
	 */
	public void setOnSeekBarChangeListener(VerticalSeekBarListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.rotate(-90);
		// After the -90 degree rotation the drawing would sit above the view; shifting by the
		// height brings it back inside, with x 0 at the bottom.
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// 旋转后需要按交换的宽高重新摆放滑块
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (listener != null) {
				listener.onStartTrackingTouch(this);
			}
			setPressed(true);
			trackTouch(event);
			break;
		case MotionEvent.ACTION_MOVE:
			trackTouch(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			trackTouch(event);
			setPressed(false);
			if (listener != null) {
				listener.onStopTrackingTouch(this);
			}
			break;
		}
		return true;
	}

	private void trackTouch(MotionEvent event) {
		// Example: content height 200 and max 100, with a touch 50 px below the top padding, gives
		// y 50 and progress 100 - 50 = 50. Touches outside are clamped to 0..height, so the top
		// gives max and the bottom 0.
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		float y = Math.max(0, Math.min(height, event.getY() - getPaddingTop()));
		int progress = getMax() - (int) (getMax() * y / height);
		setProgress(progress);
		if (listener != null) {
			listener.onProgressChanged(this, progress, true);
		}
	}
}
