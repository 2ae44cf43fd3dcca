package com.valneria.tiantian.fragment;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

	final QuestionItemLongClickListener listener;

	CancelDialogListener(QuestionItemLongClickListener questionitemlongclicklistener) {
		listener = questionitemlongclicklistener;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
	}
}
