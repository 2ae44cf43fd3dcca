package com.valneria.tiantian.activity;

import android.content.DialogInterface;

class InstallConfirmListener implements DialogInterface.OnClickListener{

	final InstallActivity activity;
	
	InstallConfirmListener(InstallActivity a) {
		this.activity = a;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.isDownloading = true;
		activity.finish();
	}

}
