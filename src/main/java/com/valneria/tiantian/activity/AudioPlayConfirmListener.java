package com.valneria.tiantian.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.valneria.tiantian.audio.AudioPlayer;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Confirm button after recording. It finishes the recorder, plays the file back, and sends it in
 * the given mode.
 */
class AudioPlayConfirmListener implements
DialogInterface.OnClickListener {
	
	final Question_DetailActivity activity;
	private final int mode;
	AudioPlayConfirmListener(Question_DetailActivity activity, int mode){
		this.activity = activity;
		this.mode = mode;
	}

   @Override
   public void onClick(DialogInterface dialog, int which) {
	  activity.audioFlag = true;
           activity.recorder.stopRecording();
           activity.recorder.setState(1);
			// len must be read before recorder is nulled below. A 0 length is raised to 1, so a
			// recording never reports 0 seconds.
			activity.len = activity.recorder.recordedSeconds;
			if(activity.len==0){
				activity.len++;
			}
			activity.recorder.releaseMicrophone();
           // recorder is null from here on, so no later code may use it before it is assigned again.
           activity.recorder = null;
           try {
               activity.is = new FileInputStream(
                       activity.audioFile);
               activity.timer.cancel();
               AudioPlayer player = new AudioPlayer();
               // The question is sent only when the player accepts the file; otherwise the user is
               // asked to check the recording permission.
               boolean playable = player.play(activity.audioFile.getAbsolutePath());
               if (playable) {
					activity.SendQuestion(mode);
				} else {
					Toast.makeText(
							activity.getApplicationContext(),
							"音频无法播放,请检测录音权限", Toast.LENGTH_SHORT)
							.show();
				}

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
       // Cancelling again after the try ensures the timer stops on the exception paths too.
       activity.timer.cancel();
   }
}
