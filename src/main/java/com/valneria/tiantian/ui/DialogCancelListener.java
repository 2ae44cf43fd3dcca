/*
 * Cancel listener that RightFragment attaches to its login dialog; onCancel takes no action, so a
 * cancel only closes the dialog.
 */
package com.valneria.tiantian.ui;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

	final RightFragment fragment;

	DialogCancelListener(RightFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}

}
