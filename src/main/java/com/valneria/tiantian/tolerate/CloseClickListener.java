package com.valneria.tiantian.tolerate;

import android.view.View;

import com.valneria.tiantian.search.Constants;

class CloseClickListener implements View.OnClickListener {

	final LoadHandler lh;

	CloseClickListener(LoadHandler handler) {
		lh = handler;
	}

	/**
	 * Finishes only if the last one-finger gesture was a tap, not a drag.
	 */
	public void onClick(View v) {
		if(Constants.lastGestureWasTap){
			lh.activity.finish();
		}
		
	}

}
