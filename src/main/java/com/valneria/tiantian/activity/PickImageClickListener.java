/*
 * Opens ImgFileListActivity to pick an image under request code 112, which sets this result apart
 * from the camera capture's code 1, then dismisses the shared dialog.
 */
package com.valneria.tiantian.activity;

import android.content.Intent;
import android.view.View;

import com.valneria.tiantian.picchose.ImgFileListActivity;

class PickImageClickListener implements View.OnClickListener {

	final Question_DetailActivity activity;
	PickImageClickListener(Question_DetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
   		Intent intent = new Intent();
		intent.setClass(activity.getApplicationContext(),
				ImgFileListActivity.class);
		activity.startActivityForResult(intent, 112);
		activity.dialog.dismiss();
	}
}
