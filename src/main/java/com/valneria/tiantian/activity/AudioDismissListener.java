package com.valneria.tiantian.activity;

import android.content.DialogInterface;

class AudioDismissListener implements
DialogInterface.OnCancelListener{
	
	final Question_DetailActivity activity;
	AudioDismissListener(Question_DetailActivity activity){
		this.activity = activity;
	}

   @Override
   public void onCancel(DialogInterface arg0) {
	  // Cancel path: like discard, but recorder is kept and releaseMicrophone is not called.
	  activity.audioFlag = true;
          activity.audioFlag = true;
          activity.len = 0;
          activity.recorder.stopRecording();
          activity.recorder.setState(1);
          if (activity.timer != null) {
              activity.timer.cancel();
          }

   }
}
