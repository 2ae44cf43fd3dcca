/*
 * Starts the camera app to take a photo written to tiantian/temp.jpg on external storage, then
 * closes the activity's chooser dialog.
 */
package com.valneria.tiantian.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

class CaptureImageClickListener implements
View.OnClickListener{
	
	final Question_DetailActivity activity;
	CaptureImageClickListener(Question_DetailActivity activity){
		this.activity = activity;
	}
   @Override
   public void onClick(View v) {
           activity.intent = new Intent("android.media.action.IMAGE_CAPTURE");
           activity.intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                   .fromFile(new File(Environment
                           .getExternalStorageDirectory(),
                           "tiantian/temp.jpg")));

           // Request code 1 marks this result as a camera capture; the photo lands at the
           // EXTRA_OUTPUT path, the same temp.jpg that ImageRotateSaver rewrites.
           activity.startActivityForResult(activity.intent, 1);
           activity.dialog.dismiss();

   }
}
