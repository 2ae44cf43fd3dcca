/*
 * Closes the SetupActivity dialog on click, with no other action.
 */
package com.valneria.tiantian.activity;

import android.view.View;

class SetupCancelListener implements View.OnClickListener {
	final SetupActivity activity;

	SetupCancelListener(SetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
