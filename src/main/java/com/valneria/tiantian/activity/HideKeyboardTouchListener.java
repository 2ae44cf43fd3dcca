/*
 * Hides the soft keyboard on any touch of the attached view, using the window token of whichever
 * view currently holds focus.
 */
package com.valneria.tiantian.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardTouchListener implements
View.OnTouchListener{
	
	final Question_DetailActivity activity;
	HideKeyboardTouchListener(Question_DetailActivity activity){
		this.activity = activity;
	}

   @Override
   public boolean onTouch(View v, MotionEvent event) {
       InputMethodManager imm = (InputMethodManager) activity
               .getSystemService(Context.INPUT_METHOD_SERVICE);
       View focused = activity.getCurrentFocus();
       if (focused != null) {
           imm.hideSoftInputFromWindow(
        		focused.getWindowToken(), 0);
       }
		// Returning false leaves the touch unconsumed, so the view's own touch handling still
		// runs.
		return false;
   }
}
