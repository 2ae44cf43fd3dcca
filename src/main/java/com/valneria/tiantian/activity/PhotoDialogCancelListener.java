/*
 * Cancel listener for the photo dialog of Question_DetailActivity that sets the shared
 * Constants.canShowDialog flag back to true when the dialog is cancelled.
 */
package com.valneria.tiantian.activity;

import android.content.DialogInterface;

import com.valneria.tiantian.search.Constants;

class PhotoDialogCancelListener implements DialogInterface.OnCancelListener {
	final Question_DetailActivity activity;

	PhotoDialogCancelListener(Question_DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// 选图对话框关闭后允许再次弹出
		Constants.canShowDialog = true;
	}
}
