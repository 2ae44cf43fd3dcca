package com.valneria.tiantian.activity;

import android.content.DialogInterface;

class CancelAskListener implements DialogInterface.OnCancelListener{
	
	final Question_DetailActivity activity;
	CancelAskListener(Question_DetailActivity activity){
		this.activity = activity;
	}
	 @Override
     public void onCancel(DialogInterface dialogInterface) {
		// Cancelling the upload dialog stops the task the send listeners stored in uploadTask.
		activity.uploadTask.cancel();
          }
}
