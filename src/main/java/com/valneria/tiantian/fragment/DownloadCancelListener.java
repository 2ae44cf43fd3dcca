/*
 * When the dialog it is set on is cancelled, it cancels the owner's uploadTask, which must be
 * non-null by then.
 */
package com.valneria.tiantian.fragment;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnCancelListener{
	final AskQuestionFragment owner;
	
	DownloadCancelListener(AskQuestionFragment owner){
		this.owner=owner;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		owner.uploadTask.cancel();
	}
}
