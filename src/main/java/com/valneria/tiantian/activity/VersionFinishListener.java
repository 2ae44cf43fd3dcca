/*
 * Closes the version screen when the view it is attached to is clicked.
 */
package com.valneria.tiantian.activity;

import android.view.View;

class VersionFinishListener implements View.OnClickListener{
    final VersionActivity activity;

    VersionFinishListener(VersionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
