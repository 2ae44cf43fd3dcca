/*
 * Dialog button listener that opens InstallActivity for the package file at the stored path,
 * passing that path, a fixed display name and a true downdirect flag as extras.
 */
package com.valneria.tiantian.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.valneria.tiantian.activity.InstallActivity;

class InstallClickListener implements DialogInterface.OnClickListener {
	final SlidingActivity activity;
	private final String apkPath;

	/**
	 * The path is stored as given and sent unchanged as the "path" extra on every click.
	 */
	InstallClickListener(SlidingActivity instance, String path) {
		activity = instance;
		apkPath = path;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, InstallActivity.class);
		intent.putExtra("path", apkPath);
		intent.putExtra("name", "天天家教");
		intent.putExtra("downdirect", true);
		activity.startActivity(intent);
	}
}
