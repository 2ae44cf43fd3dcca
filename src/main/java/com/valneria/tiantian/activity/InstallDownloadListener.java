/*
 * Dialog button handler for InstallActivity that dismisses the current dialog and then asks the
 * activity to show its download dialog; the button index is ignored.
 */
package com.valneria.tiantian.activity;

import android.content.DialogInterface;

class InstallDownloadListener implements DialogInterface.OnClickListener {
	
	final InstallActivity activity;
	
	InstallDownloadListener(InstallActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.showDownloadDialog();
	}

}
