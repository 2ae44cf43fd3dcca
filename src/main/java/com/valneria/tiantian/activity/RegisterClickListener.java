/*
 * Opens RegistActivity from the question detail screen and dismisses the activity's shared dialog,
 * the same pattern LoginClickListener follows.
 */
package com.valneria.tiantian.activity;

import android.content.Intent;
import android.view.View;

class RegisterClickListener implements
View.OnClickListener{
	final Question_DetailActivity activity;
	RegisterClickListener(Question_DetailActivity activity){
		this.activity = activity;
	}
   @Override
   public void onClick(View v) {
	    Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(),
				RegistActivity.class);
		activity.startActivity(intent);
		activity.dialog.dismiss();
   }
}
