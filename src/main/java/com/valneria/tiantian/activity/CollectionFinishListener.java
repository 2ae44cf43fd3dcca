/*
 * Closes the collection screen when the view it is attached to is clicked.
 */
package com.valneria.tiantian.activity;

import android.view.View;

class CollectionFinishListener implements View.OnClickListener{
    final CollectionActivity activity;

    CollectionFinishListener(CollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
