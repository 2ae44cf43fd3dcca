/*
 * On each timer tick, posts message 1, which QuestionHandler uses to advance the recording
 * animation frame.
 */
package com.valneria.tiantian.activity;

import java.util.TimerTask;

class PlayTimerTask extends TimerTask{
	
	final Question_DetailActivity activity;
	PlayTimerTask(Question_DetailActivity activity){
		this.activity = activity;
	}
	  
    public void run() {
        activity.handler.sendEmptyMessage(1);
    }

}
