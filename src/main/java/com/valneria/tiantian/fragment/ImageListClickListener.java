/*
 * Opens ImgFileListActivity for a result with request code 112, sets the owner's cameraEnabled,
 * and dismisses the owner's dialog, all in that order on each click.
 */
package com.valneria.tiantian.fragment;

import android.content.Intent;
import android.view.View;

import com.valneria.tiantian.picchose.ImgFileListActivity;

//打开图片列表
class ImageListClickListener implements View.OnClickListener{
	final AskQuestionFragment owner;
	
	ImageListClickListener(AskQuestionFragment owner){
		this.owner=owner;
	}

	@Override
	public void onClick(View v){
		owner.cameraEnabled=true;
		Intent intent=new Intent();
		intent.setClass(owner.getActivity().getApplicationContext(), ImgFileListActivity.class);
		owner.startActivityForResult( intent ,112);
		owner.dialog.dismiss();
	}
}
