/*
 * Dialog button listener that dismisses the dialog and then finishes the given InstallActivity.
 */
package com.valneria.tiantian.activity;

import android.content.DialogInterface;

class InstallExitListener implements DialogInterface.OnClickListener {

	final InstallActivity activity;

	InstallExitListener(InstallActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}

}
