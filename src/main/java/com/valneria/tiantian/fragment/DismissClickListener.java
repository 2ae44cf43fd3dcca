/*
 * Click handler that only dismisses the owner's dialog and changes nothing else.
 */
package com.valneria.tiantian.fragment;

import android.view.View;

class DismissClickListener implements View.OnClickListener{
	final AskQuestionFragment owner;
	
	DismissClickListener(AskQuestionFragment owner){
		this.owner=owner;
	}

	@Override
	public void onClick(View v){
		owner.dialog.dismiss();
	}
}
