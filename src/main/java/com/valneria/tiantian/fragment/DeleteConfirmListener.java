/*
 * Positive-button handler for the delete dialog: it looks up the long-pressed row and starts a
 * background delete for that question with the fragment's user id and token.
 */
package com.valneria.tiantian.fragment;

import android.content.DialogInterface;

import com.valneria.tiantian.bean.Question;
import com.valneria.tiantian.net.DeleteQuestionThread;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final QuestionItemLongClickListener listener;
	private final int position;

	 /**
	  * The position is captured at long-press time and indexes whatever the list holds when the
	  * button is tapped.
	  */
	 DeleteConfirmListener(QuestionItemLongClickListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
        Question question = (Question) listener.fragment.listView.getItemAtPosition(position);
        String questionId = String.valueOf(question.getQuestion_id());
        (new DeleteQuestionThread(String.valueOf(listener.fragment.userId), listener.fragment.userToken, questionId, listener.fragment)).start();
	}
}
