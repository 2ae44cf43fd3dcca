package com.valneria.tiantian.fragment;

import android.content.DialogInterface;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

class LocalFileConfirmListener implements DialogInterface.OnClickListener{
	final AskQuestionFragment owner;
	private final int questionType;

	LocalFileConfirmListener(AskQuestionFragment owner,int questionType){
		this.owner=owner;
		this.questionType=questionType;
	}

	@Override
	public void onClick(DialogInterface dialog, int which){
		// The recorder is paused, stopped and then released. Its duration is copied into audioTime
		// before release, because the recorder is nulled right after.
		owner.voiceEnabled=true;
		owner. recorder.pause();
			// 停止录音
		owner.recorder.stop(1);
		owner.audioTime=owner.recorder.duration;
		owner.recorder.release();
		owner.recorder=null;
		try {
			// The recorded mp3 becomes the upload stream. If the file is missing, nothing is
			// uploaded, but the dialog still closes.
			owner.imageStream=new FileInputStream(owner.mp3_file);
			owner.animationTimer.cancel();
			owner.uploadQuestion(questionType);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		dialog.dismiss();
		owner.animationTimer.cancel();
	}
}
