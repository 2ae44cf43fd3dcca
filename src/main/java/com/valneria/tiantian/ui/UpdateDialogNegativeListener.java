/*
 * Negative button handler of the update prompt built by UpdateMessageCallback; its onClick does
 * nothing, so the dialog just closes.
 */
package com.valneria.tiantian.ui;

import android.content.DialogInterface;

class UpdateDialogNegativeListener implements DialogInterface.OnClickListener {

	final UpdateMessageCallback callback;

	UpdateDialogNegativeListener(UpdateMessageCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
