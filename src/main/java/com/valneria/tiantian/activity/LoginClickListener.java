/*
 * Opens LoginActivity from the question detail screen and then dismisses the activity's shared
 * dialog so it is not left showing.
 */
package com.valneria.tiantian.activity;

import android.content.Intent;
import android.view.View;

class LoginClickListener implements
View.OnClickListener{
	
	final Question_DetailActivity activity;
	LoginClickListener(Question_DetailActivity activity){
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
