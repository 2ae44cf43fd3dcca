/*
 * Closes the activity's shared dialog when the view it is attached to is clicked.
 */
package com.valneria.tiantian.activity;

import android.view.View;

class DismissClickListener implements
View.OnClickListener{
	
	final Question_DetailActivity activity;
	DismissClickListener(Question_DetailActivity activity){
		this.activity = activity;
	}
   @Override
   public void onClick(View v) {
	  activity.dialog.dismiss();
   }
}
