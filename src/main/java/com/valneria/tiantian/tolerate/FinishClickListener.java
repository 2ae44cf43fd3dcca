/*
 * Finishes the given viewer activity whenever the view it is attached to is clicked.
 */
package com.valneria.tiantian.tolerate;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	
	final Tolerate activity;
	
	FinishClickListener(Tolerate tolerate){
		activity = tolerate;
	}
	
	
	public void onClick(View v) {
		
		activity.finish();
	}
}
