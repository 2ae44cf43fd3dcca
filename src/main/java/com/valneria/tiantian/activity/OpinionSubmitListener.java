/*
 * On click, reads the feedback text from the activity's input, shows a toast if it is empty, and
 * otherwise passes the text to submitOpinion.
 */
package com.valneria.tiantian.activity;

import android.view.View;
import android.widget.Toast;

class OpinionSubmitListener implements View.OnClickListener {
	final UserOpinionsActivity activity;

	OpinionSubmitListener(UserOpinionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.opinionText = activity.contentInput.getText().toString();
		if (activity.opinionText.equals("") || activity.opinionText == null) {
			Toast.makeText(activity.getApplicationContext(), "反馈内容不能是空",
					Toast.LENGTH_SHORT).show();
		} else {
			activity.submitOpinion(activity.opinionText);
		}
	}
}
