/*
 * When the loading dialog is cancelled, it stops the list indicators, allows loading again, and
 * aborts whichever request is pending on secondTask or httpTask. Each task is checked for null
 * first.
 */
package com.valneria.tiantian.fragment;

import android.content.DialogInterface;

class ProgressCancelListener2 implements DialogInterface.OnCancelListener {
    final CenterFragment fragment;

    ProgressCancelListener2(CenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.updateListView();
        fragment.hasMore = true;
        fragment.canLoad = true;
        if (fragment.secondTask != null && fragment.secondTask.getRequest() != null) {
            fragment.secondTask.getRequest().abort();
        }
        if (fragment.httpTask != null && fragment.httpTask.getRequest() != null) {
            fragment.httpTask.getRequest().abort();
        }
    }
}
