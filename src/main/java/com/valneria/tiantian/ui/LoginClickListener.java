/*
 * Click handler for the login dialog's login text: opens LoginActivity from the fragment's
 * activity, then dismisses RightFragment's shared loginDialog.
 */
package com.valneria.tiantian.ui;

import android.content.Intent;
import android.view.View;

import com.valneria.tiantian.activity.LoginActivity;

class LoginClickListener implements View.OnClickListener {

	final RightFragment fragment;

	LoginClickListener(RightFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(fragment.getActivity().getApplicationContext(),
				LoginActivity.class);
		fragment.getActivity().startActivity(intent);
		fragment.loginDialog.dismiss();
	}
}
