/*
 * Starts RegistActivity from the host activity without waiting for a result, then dismisses the
 * owner's dialog; the fragment must be attached.
 */
package com.valneria.tiantian.fragment;

import android.content.Intent;
import android.view.View;

import com.valneria.tiantian.activity.RegistActivity;

class RegistClickListener implements View.OnClickListener{
	final AskQuestionFragment owner;
	
	RegistClickListener(AskQuestionFragment owner){
		this.owner=owner;
	}

	@Override
	public void onClick(View v){
		Intent intent=new Intent();
		intent.setClass(owner.getActivity().getApplicationContext(), RegistActivity.class);
		owner.getActivity().startActivity( intent );
		owner.dialog.dismiss();
	}
}
