/*
 * Closes the owning SlidingActivity whenever the dialog this listener is set on gets cancelled.
 */
package com.valneria.tiantian.ui;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {
	final SlidingActivity activity;

	FinishOnCancelListener(SlidingActivity instance) {
		activity = instance;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
