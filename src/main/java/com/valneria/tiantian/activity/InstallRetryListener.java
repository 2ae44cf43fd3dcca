package com.valneria.tiantian.activity;

import android.content.DialogInterface;

class InstallRetryListener implements DialogInterface.OnClickListener {
	
	final InstallActivity activity;
	
	InstallRetryListener(InstallActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.showDownloadDialog();
	}

}
