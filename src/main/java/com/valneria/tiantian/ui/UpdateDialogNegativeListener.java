package com.valneria.tiantian.ui;

import android.content.DialogInterface;

/**
 * Cancel takes no action beyond the dialog's own dismissal.
 */
class UpdateDialogNegativeListener implements DialogInterface.OnClickListener {

	final UpdateMessageCallback handler;

	UpdateDialogNegativeListener(UpdateMessageCallback callback) {
		handler = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
