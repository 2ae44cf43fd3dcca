/*
 * Click handler for the login dialog's cancel text in RightFragment; it only dismisses the shared
 * loginDialog.
 */
package com.valneria.tiantian.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final RightFragment fragment;

	CancelClickListener(RightFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// 关闭对话框
		fragment.loginDialog.dismiss();
	}
}
