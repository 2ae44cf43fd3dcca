package com.valneria.tiantian.fragment;

import android.content.DialogInterface;

import com.valneria.tiantian.search.Constants;

class ProgressCancelListener implements DialogInterface.OnCancelListener{
	final AskQuestionFragment owner;
	
	ProgressCancelListener(AskQuestionFragment owner){
		this.owner=owner;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the login dialog only sets Constants.loginDialogCancelled. No request is aborted.
		Constants.loginDialogCancelled=true;
	}
}
