package com.valneria.tiantian.fragment;

import android.content.DialogInterface;

class ClearDialogListener implements DialogInterface.OnClickListener{
	final AskQuestionFragment owner;
	
	ClearDialogListener(AskQuestionFragment owner){
		this.owner=owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which){
		// Discards the recording: audioTime goes back to 0 and the recorder is released without
		// uploading. animationTimer may be null here.
		owner.voiceEnabled=true;
		owner.audioTime=0;
			owner. recorder.pause();
			// 停止录音
			owner.recorder.stop(1);
			// 释放资源
			owner.recorder.release();
			owner.recorder = null;
			if(owner.animationTimer != null){
				owner.animationTimer.cancel();
			}
	}
}
