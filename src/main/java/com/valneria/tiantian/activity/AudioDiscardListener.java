package com.valneria.tiantian.activity;

import android.content.DialogInterface;

class AudioDiscardListener implements DialogInterface.OnClickListener {
	
	final Question_DetailActivity activity;
	AudioDiscardListener(Question_DetailActivity activity){
		this.activity = activity;
	}

   @Override
   public void onClick(DialogInterface dialog, int which) {
       activity.audioFlag = true;
       // Discarding resets len to 0, shuts recorder down like the confirm path, then drops it. The
       // timer may be null here.
       activity.len = 0;
       activity.recorder.stopRecording();
       activity.recorder.setState(1);
       activity.recorder.releaseMicrophone();
       activity.recorder = null;
       if (activity.timer != null) {
           activity.timer.cancel();
       }
   }
}
