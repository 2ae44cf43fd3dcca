/*
 * Cancel listener that keeps a NewsDetailActivity reference but does nothing when the dialog is
 * cancelled.
 */
package com.valneria.tiantian.activity;

import android.content.DialogInterface;

class NewsDetailCancelListener implements DialogInterface.OnCancelListener {

	final NewsDetailActivity activity;
	
	NewsDetailCancelListener(NewsDetailActivity a) {
		this.activity = a;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
	}

}
