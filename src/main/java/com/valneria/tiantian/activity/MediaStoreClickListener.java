/*
 * Click handler for SetupActivity that builds an image-picking intent with crop options, keeps it
 * in the activity's intent field, starts it for result and then closes the activity's dialog.
 */
package com.valneria.tiantian.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;

class MediaStoreClickListener implements View.OnClickListener {
	final SetupActivity activity;

	MediaStoreClickListener(SetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 从相册选图并裁剪成 500x500 的正方形，写到 imageUri，结果用请求码 1 返回后上传
		activity.intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		activity.intent.setType("image/*");
		activity.intent.putExtra("crop", "true");
		activity.intent.putExtra("aspectX", 1);
		activity.intent.putExtra("aspectY", 1);
		activity.intent.putExtra("outputX", 500);
		activity.intent.putExtra("outputY", 500);
		activity.intent.putExtra("scale", true);
		// With return-data false the cropped image is expected at activity.imageUri, so that field
		// has to be set before this click runs.
		activity.intent.putExtra("return-data", false);
		activity.intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.imageUri);
		activity.intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.intent.putExtra("noFaceDetection", true);
		activity.startActivityForResult(activity.intent, 1);
		activity.dialog.dismiss();
	}
}
