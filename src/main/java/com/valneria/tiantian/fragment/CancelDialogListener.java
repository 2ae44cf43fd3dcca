/*
 * Negative-button handler for the delete dialog; its click does nothing beyond the dialog's own
 * dismissal.
 */
package com.valneria.tiantian.fragment;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

	final QuestionItemLongClickListener listener;

	CancelDialogListener(QuestionItemLongClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
