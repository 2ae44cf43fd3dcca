/*
 * Launches the camera to save a photo at tiantian/temp.jpg on external storage, sets
 * cameraEnabled, and closes the owner's dialog.
 */
package com.valneria.tiantian.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;

//打开相机
class CameraClickListener implements View.OnClickListener{
	final AskQuestionFragment owner;
	
	CameraClickListener(AskQuestionFragment owner){
		this.owner=owner;
	}

	@Override
	public void onClick(View v){
		owner.cameraEnabled=true;
		AskQuestionFragment.lastIntent=new Intent("android.media.action.IMAGE_CAPTURE");
		Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tiantian/temp.jpg"));  
		AskQuestionFragment.lastIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imageUri);  
		// Request code 1 differs from the 112 used by ImageListClickListener, so the two results
		// can be told apart.
		owner.startActivityForResult( AskQuestionFragment.lastIntent ,1);
		owner.dialog.dismiss();
	}
}
