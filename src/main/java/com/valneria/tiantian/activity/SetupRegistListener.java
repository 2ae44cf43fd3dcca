/*
 * Opens RegistActivity from the setup screen and then dismisses the setup dialog, so the dialog is
 * already closed when the user comes back.
 */
package com.valneria.tiantian.activity;

import android.content.Intent;
import android.view.View;

class SetupRegistListener implements View.OnClickListener {
	final SetupActivity activity;

	SetupRegistListener(SetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(),
				RegistActivity.class);
		activity.startActivity(intent);
		activity.dialog.dismiss();
	}
}
