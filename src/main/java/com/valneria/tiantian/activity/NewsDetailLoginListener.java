/*
 * Opens LoginActivity from the news detail screen and then dismisses loginDialog. The intent names
 * its target class through the application context.
 */
package com.valneria.tiantian.activity;

import android.content.Intent;
import android.view.View;

class NewsDetailLoginListener implements View.OnClickListener {

	final NewsDetailActivity activity;
	
	NewsDetailLoginListener(NewsDetailActivity a) {
		this.activity = a;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(),
				LoginActivity.class);
		activity.startActivity(intent);
		activity.loginDialog.dismiss();
	}

}
