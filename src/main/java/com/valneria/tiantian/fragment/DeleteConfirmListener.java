package com.valneria.tiantian.fragment;

import android.content.DialogInterface;

import com.valneria.tiantian.bean.Question;
import com.valneria.tiantian.net.DeleteQuestionThread;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final QuestionItemLongClickListener listener;
	private final int position;

	 DeleteConfirmListener(QuestionItemLongClickListener questionitemlongclicklistener, int position) {
		listener = questionitemlongclicklistener;
		this.position = position;
	}
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
        Question question = (Question) listener.fragment.listView.getItemAtPosition(position);
        String questionId = (new StringBuilder(String.valueOf(question.getQuestion_id()))).toString();
        (new DeleteQuestionThread((new StringBuilder(String.valueOf(listener.fragment.userId))).toString(), listener.fragment.userToken, questionId, listener.fragment)).start();
	}
}
