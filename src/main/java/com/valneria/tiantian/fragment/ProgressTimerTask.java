package com.valneria.tiantian.fragment;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask{
	final AskQuestionFragment owner;
	
	ProgressTimerTask(AskQuestionFragment owner){
		this.owner=owner;
	}

	@Override
	public void run(){
		// Each tick posts message 2 to askHandler, so the update runs on the handler's thread
		// instead of the Timer thread.
		owner. askHandler.sendEmptyMessage(2);
	}
}
