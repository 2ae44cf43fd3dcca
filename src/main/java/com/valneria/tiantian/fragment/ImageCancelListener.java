/*
 * When its dialog is cancelled, it only sets the owner's cameraEnabled back to true.
 */
package com.valneria.tiantian.fragment;

import android.content.DialogInterface;

class ImageCancelListener implements DialogInterface.OnCancelListener{
	final AskQuestionFragment owner;
	
	ImageCancelListener(AskQuestionFragment owner){
		this.owner=owner;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		owner.cameraEnabled=true;
	}
}
