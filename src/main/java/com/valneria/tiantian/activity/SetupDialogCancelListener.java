/*
 * Listens for the setup dialog being cancelled and does nothing in response; it only keeps a
 * reference to the activity.
 */
package com.valneria.tiantian.activity;

import android.content.DialogInterface;

class SetupDialogCancelListener implements DialogInterface.OnCancelListener {
	final SetupActivity activity;

	SetupDialogCancelListener(SetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
