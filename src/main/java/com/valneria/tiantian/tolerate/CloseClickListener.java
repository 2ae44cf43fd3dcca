/*
 * Closes the viewer activity when the zoom view is clicked, but only if the last one-finger
 * gesture was judged a tap.
 */
package com.valneria.tiantian.tolerate;

import android.view.View;

import com.valneria.tiantian.search.Constants;

class CloseClickListener implements View.OnClickListener {

	final LoadHandler handler;

	CloseClickListener(LoadHandler handler) {
		this.handler = handler;
	}

	public void onClick(View v) {
		if(Constants.lastGestureWasTap){
			handler.activity.finish();
		}
		
	}

}
