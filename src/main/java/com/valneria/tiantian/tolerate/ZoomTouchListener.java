/*
 * Turns touches on the zoom view into ZoomState changes, calling notifyObservers after each change
 * so the view redraws. The only return is false, so the view still processes the events itself and
 * can fire its click listener.
 */
package com.valneria.tiantian.tolerate;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.valneria.tiantian.search.Constants;

/**
 * One-finger drags pan and two-finger pinches zoom. lastGestureWasTap records whether the last
 * one-finger gesture was a tap, and CloseClickListener reads it.
 */
public class ZoomTouchListener implements View.OnTouchListener {
	private ZoomState zoomState;
	private float lastX, lastY;
	private float downX, downY;
	private float lastPinchDistance;
	private TouchMode mode = TouchMode.PAN;

	private float distance(float x0, float x1, float y0, float y1) {
		return (float) Math.pow(Math.pow((x0 - x1), 2)
				+ Math.pow((y0 - y1), 2), 0.5);
	}

	public void setZoomState(ZoomState state) {
		zoomState = state;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		int pointerCount = event.getPointerCount();
		if (pointerCount == 1) {
			float x = event.getX();
			float y = event.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastX = x;
				downX = x;
				lastY = y;
				downY = y;
				Constants.lastGestureWasTap = true;
				break;
			case MotionEvent.ACTION_UP: {
				float currentX = event.getX();
				float currentY = event.getY();
				float deltaX = currentX - downX;
				float deltaY = currentY - downY;
				// Up to 10 px of movement on each axis from the down point counts as a tap; a
				// release 8 px right and 12 px down does not.
				int distanceX = (int) Math.abs(deltaX);
				int distanceY = (int) Math.abs(deltaY);
				// 移动距离很小时视为点击
				if (distanceX >= 0 && distanceX <= 10 && distanceY >= 0
						&& distanceY <= 10) {
					Constants.lastGestureWasTap = true;
					break;
				}
				Constants.lastGestureWasTap = false;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				// The drag is taken as a fraction of the view size and subtracted, so the content
				// follows the finger: moving 100 px right in a 1000 px wide view lowers panX by
				// 0.1.
				float deltaX = (x - lastX) / v.getWidth();
				float deltaY = (y - lastY) / v.getHeight();
				zoomState.setPanX(zoomState.getPanX() - deltaX);
				zoomState.setPanY(zoomState.getPanY() - deltaY);
				zoomState.notifyObservers();
				lastX = x;
				lastY = y;
				System.out.println("asdc");
				break;
			}
			default:
				break;
			}
		}
		if (pointerCount == 2) {
			float x0 = event.getX(0);
			float y0 = event.getY(0);
			float x1 = event.getX(1);
			float y1 = event.getY(1);
			float pinchDistance = distance(x0, x1, y0, y1);
			switch (action) {
			case MotionEvent.ACTION_UP: {
				System.out.println("asdcas");
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				// Zoom scales exponentially with the relative change in spacing: fingers spreading
				// from 200 to 300 px give pinchDelta 0.5 and multiply zoom by 5^0.5, about 2.24.
				float pinchDelta = (pinchDistance - lastPinchDistance)
						/ lastPinchDistance;
				Log.d("Gap", String.valueOf((float) Math.pow(20, pinchDelta)));
				float zoom = zoomState.getZoom();
				float newZoom = (float) Math.pow(5, pinchDelta) * zoom;
				zoomState.setZoom(newZoom);
				zoomState.notifyObservers();
				lastPinchDistance = pinchDistance;
				break;
			}
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_2_DOWN:
				// Records the starting spacing that the first pinch move compares against.
				lastPinchDistance = pinchDistance;
				break;
			// When pointer index 0 lifts, finger 1 becomes the pan reference, and when index 1
			// lifts, finger 0 does, so the next one-finger move continues without a jump.
			case MotionEvent.ACTION_POINTER_UP:
				lastX = x1;
				lastY = y1;
				break;
			case MotionEvent.ACTION_POINTER_2_UP:
				lastX = x0;
				lastY = y0;
				break;
			default:
				break;
			}
		}
		return false;
	}
}
