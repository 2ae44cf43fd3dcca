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
	  // Cancel path: like discard, but util is kept and releaseMicrophone is not called.
	  activity.audioFlag = true;
          activity.audioFlag = true;
          activity.len = 0;
          activity.util.stopRecording();
          activity.util.setState(1);
          if (activity.timer != null) {
              activity.timer.cancel();
          }

   }
}
