/*
 * Click listener that only dismisses the activity's loginDialog and leaves NewsDetailActivity
 * open.
 */
package com.valneria.tiantian.activity;

import android.view.View;

class NewsDetailDismissListener implements View.OnClickListener {

	final NewsDetailActivity activity;
	
	NewsDetailDismissListener(NewsDetailActivity a) {
		this.activity = a;
	}
	@Override
	public void onClick(View v) {
		activity.loginDialog.dismiss();
	}

}
