/*
 * Starts the system camera to capture a photo into the activity's imageUri, then dismisses the
 * activity's dialog.
 */
package com.valneria.tiantian.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

class CameraCaptureListener implements View.OnClickListener {
	final SetupActivity activity;

	CameraCaptureListener(SetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The intent is kept on the activity rather than in a local, and the camera result returns
		// to the activity with request code 11.
		activity.intent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		activity.intent.putExtra(MediaStore.EXTRA_OUTPUT,
				activity.imageUri);
		activity.startActivityForResult(activity.intent,
				11);
		activity.dialog.dismiss();
	}
}
