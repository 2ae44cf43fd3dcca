/*
 * Closes the hosting AppActivity when the attached view is clicked, by calling its finish method.
 */
package com.valneria.tiantian.activity;

import android.view.View;

class AppBackListener implements View.OnClickListener {
	final AppActivity activity;

	AppBackListener(AppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
