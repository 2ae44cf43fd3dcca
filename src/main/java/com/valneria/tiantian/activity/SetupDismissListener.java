/*
 * Dismisses the SetupActivity dialog when the attached view is clicked, with no other effect.
 */
package com.valneria.tiantian.activity;

import android.view.View;

class SetupDismissListener implements View.OnClickListener {
	final SetupActivity activity;

	SetupDismissListener(SetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
