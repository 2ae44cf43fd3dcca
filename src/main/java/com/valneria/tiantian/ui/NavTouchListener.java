/*
 * Classifies each touch on the view pager as a tap or a move. It stores the down and up positions
 * on the owning fragment and publishes the result in Constants.pagerTouchMoved.
 */
package com.valneria.tiantian.ui;

import android.view.MotionEvent;
import android.view.View;

import com.valneria.tiantian.search.Constants;

class NavTouchListener implements View.OnTouchListener {
	final SampleListFragment owner;

	NavTouchListener(SampleListFragment instance) {
		owner = instance;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Masking removes the pointer-index bits, so only the base action is compared.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			owner.downX = event.getX();
			owner.downY = event.getY();
			break;

		case MotionEvent.ACTION_UP:
			owner.upX = event.getX();
			owner.upY = event.getY();

			// 移动距离在5像素以内视为点击
			if (((int) Math.abs((owner.upX - owner.downX)) >= 0)
					&& ((int) Math.abs((owner.upX - owner.downX)) <= 5)
					&& ((int) Math.abs((owner.upY - owner.downY)) >= 0)
					&& ((int) Math.abs((owner.upY - owner.downY)) <= 5)) {
				Constants.pagerTouchMoved = false;
			} else {
				Constants.pagerTouchMoved = true;
			}

			break;
		}
		// Returning false leaves every event to the pager's own handling.
		return false;
	}
}
