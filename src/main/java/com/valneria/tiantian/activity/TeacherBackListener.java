/*
 * Closes TeacherIntroductionActivity by calling finish on it when the attached view is clicked.
 */
package com.valneria.tiantian.activity;

import android.view.View;

class TeacherBackListener implements View.OnClickListener {
	final TeacherIntroductionActivity activity;

	TeacherBackListener(TeacherIntroductionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
