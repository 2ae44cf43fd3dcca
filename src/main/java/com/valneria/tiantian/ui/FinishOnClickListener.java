/*
 * Closes the owning SlidingActivity when any button of the dialog is clicked, whatever the which
 * value is.
 */
package com.valneria.tiantian.ui;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
	final SlidingActivity activity;

	FinishOnClickListener(SlidingActivity instance) {
		activity = instance;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
