/*
 * Closes the clause screen when the view it is attached to is clicked.
 */
package com.valneria.tiantian.activity;

import android.view.View;

class ClauseFinishListener implements View.OnClickListener {
	final ClauseActivity activity;

	ClauseFinishListener(ClauseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
