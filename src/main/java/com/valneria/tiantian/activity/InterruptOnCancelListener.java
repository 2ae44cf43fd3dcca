/*
 * Sets the static Constants.dialogCancelled flag to true whenever the attached dialog is
 * cancelled, the same effect CancelUploadListener has.
 */
package com.valneria.tiantian.activity;

import android.content.DialogInterface;

import com.valneria.tiantian.search.Constants;

class InterruptOnCancelListener implements
DialogInterface.OnCancelListener {
	final Question_DetailActivity activity;
	InterruptOnCancelListener(Question_DetailActivity activity){
		this.activity = activity;
	}
   @Override
   public void onCancel(DialogInterface arg0) {
		Constants.dialogCancelled = true;
   }
   
}
