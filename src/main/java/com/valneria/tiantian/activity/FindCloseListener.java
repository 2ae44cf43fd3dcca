/*
 * Hides the soft keyboard, then closes the search screen.
 */
package com.valneria.tiantian.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class FindCloseListener implements View.OnClickListener{
	final FindActivity activity;

	FindCloseListener(FindActivity activity) {
	        this.activity = activity;
	    }

	 @Override
	 public void onClick(View v) {
			//关闭输入法
			InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Some view in the window must hold focus here, since the window token is taken from
			// the focused view.
			imm.hideSoftInputFromWindow( activity.getCurrentFocus().getWindowToken(), 0);
			activity.finish();
	 }

}
