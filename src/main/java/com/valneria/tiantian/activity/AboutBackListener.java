/*
 * Click listener that closes the about screen by finishing the AboutActivity it was given.
 */
package com.valneria.tiantian.activity;

import android.view.View;

class AboutBackListener implements View.OnClickListener {

	final AboutActivity activity;

	AboutBackListener(AboutActivity a){
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
