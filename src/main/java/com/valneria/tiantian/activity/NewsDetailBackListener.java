/*
 * Click listener that finishes the NewsDetailActivity it holds, returning to the previous screen.
 */
package com.valneria.tiantian.activity;

import android.view.View;

class NewsDetailBackListener implements View.OnClickListener {

	final NewsDetailActivity activity;

	NewsDetailBackListener(NewsDetailActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
