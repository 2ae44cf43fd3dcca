/*
 * Receives gestures for the search screen but acts on none of them. Every boolean callback returns
 * false except single tap up, which returns true.
 */
package com.valneria.tiantian.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FindGestureListener implements GestureDetector.OnGestureListener{
	final FindActivity activity;

	FindGestureListener(FindActivity activity) {
	        this.activity = activity;
	    }

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Only this callback reports its event as handled.
		return true;
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
}
