/*
 * Runs when the load-more dialog is cancelled. It redraws the list and stops its indicators,
 * resets both load-more flags so loading can start again, and aborts the request of whichever task
 * has one.
 */
package com.valneria.tiantian.fragment;

import android.content.DialogInterface;

class CancelLoadingListener implements DialogInterface.OnCancelListener
{
  final VideoListFragment fragment;

  CancelLoadingListener(VideoListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    this.fragment.finishLoading();
    this.fragment.hasMore = true;
    this.fragment.canLoadMore = true;
    if ((this.fragment.secondTask != null) && (this.fragment.secondTask.getRequest() != null))
      this.fragment.secondTask.getRequest().abort();
    if ((this.fragment.httpTask != null) && (this.fragment.httpTask.getRequest() != null))
      this.fragment.httpTask.getRequest().abort();
  }
}
