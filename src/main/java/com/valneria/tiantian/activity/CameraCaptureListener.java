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
		// The camera app writes the image to photoUri, and its result returns with request code
		// 11.
		activity.cameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		activity.cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				activity.photoUri);
		activity.startActivityForResult(activity.cameraIntent,
				11);
		activity.popupDialog.dismiss();
	}
}
