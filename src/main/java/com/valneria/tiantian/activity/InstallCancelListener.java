/*
 * Dialog button handler for InstallActivity: it dismisses the dialog, sets the activity's
 * cancelled flag, then finishes the activity, whichever button was pressed.
 */
package com.valneria.tiantian.activity;

import android.content.DialogInterface;

class InstallCancelListener implements DialogInterface.OnClickListener{

	final InstallActivity activity;
	
	InstallCancelListener(InstallActivity a) {
		this.activity = a;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.cancelled = true;
		activity.finish();
	}

}
