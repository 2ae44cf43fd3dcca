/*
 * Finishes SpecialClassActivity when the attached back view is clicked, returning to the previous
 * screen.
 */
package com.valneria.tiantian.activity;

import android.view.View;

class SpecialClassBackListener implements View.OnClickListener {
	final SpecialClassActivity activity;

	SpecialClassBackListener(SpecialClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
