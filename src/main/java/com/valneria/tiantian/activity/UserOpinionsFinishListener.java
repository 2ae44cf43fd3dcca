/*
 * Closes the user opinions screen when the view it is attached to is clicked.
 */
package com.valneria.tiantian.activity;

import android.view.View;

class UserOpinionsFinishListener implements View.OnClickListener{
    final UserOpinionsActivity activity;

    UserOpinionsFinishListener(UserOpinionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
