/*
 * Click handler for the login dialog's register text: starts RegistActivity through
 * RightFragment's activity, then dismisses that fragment's loginDialog, which showLoginDialog must
 * have created.
 */
package com.valneria.tiantian.ui;

import android.content.Intent;
import android.view.View;

import com.valneria.tiantian.activity.RegistActivity;

class RegisterClickListener implements View.OnClickListener {

	final RightFragment fragment;

	RegisterClickListener(RightFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// 跳转到注册窗体
		Intent intent = new Intent();
		intent.setClass(fragment.getActivity().getApplicationContext(),
				RegistActivity.class);
		fragment.getActivity().startActivity(intent);
		fragment.loginDialog.dismiss();
	}
}
