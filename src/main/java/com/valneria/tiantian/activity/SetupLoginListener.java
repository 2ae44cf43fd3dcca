/*
 * Opens LoginActivity from the setup screen and then dismisses its dialog; the intent is built
 * from the application context with the class set explicitly.
 */
package com.valneria.tiantian.activity;

import android.content.Intent;
import android.view.View;

class SetupLoginListener implements View.OnClickListener {
	final SetupActivity activity;

	SetupLoginListener(SetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(),
				LoginActivity.class);
		activity.startActivity(intent);
		activity.dialog.dismiss();
	}
}
