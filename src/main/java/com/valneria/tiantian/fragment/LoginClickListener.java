/*
 * Starts LoginActivity from the host activity, not for a result, and then dismisses the owner's
 * dialog.
 */
package com.valneria.tiantian.fragment;

import android.content.Intent;
import android.view.View;

import com.valneria.tiantian.activity.LoginActivity;

class LoginClickListener implements View.OnClickListener{
	final AskQuestionFragment owner;
	
	LoginClickListener(AskQuestionFragment owner){
		this.owner=owner;
	}

	@Override
	public void onClick(View v){
		Intent intent=new Intent();
		// getActivity() must be non-null, so this only works while the fragment is attached.
		intent.setClass(owner.getActivity().getApplicationContext(), LoginActivity.class);
		owner.getActivity().startActivity( intent );
		owner.dialog.dismiss();
	}
}
