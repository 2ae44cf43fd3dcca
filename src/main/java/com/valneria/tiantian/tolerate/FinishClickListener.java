package com.valneria.tiantian.tolerate;

import android.view.View;

/**
 * Finishes the image activity on any click of its view.
 */
class FinishClickListener implements View.OnClickListener {
	
	final Tolerate tl;
	
	FinishClickListener(Tolerate tolerate){
		tl = tolerate;
	}
	
	
	public void onClick(View v) {
		
		tl.finish();
	}
}
