/*
 * Shows the message text from a feedback submission on the UI thread. Code 111 also closes the
 * feedback screen, while 101 leaves it open for another try.
 */
package com.valneria.tiantian.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UserOpinionsHandler extends Handler {

	final UserOpinionsActivity activity;

	UserOpinionsHandler(UserOpinionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 111) {
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT)
					.show();
			activity.finish();
		} else if (msg.what == 101) {
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT)
					.show();
		}
	}
}
