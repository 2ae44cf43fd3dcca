/*
 * Handler callback that dismisses the fragment's progress for every message, and passes
 * message.obj to onResult only when what is 0.
 */
package com.valneria.tiantian.fragment;

import android.os.Handler;
import android.os.Message;

class BaseMessageHandler implements Handler.Callback
{
  final BaseFragment fragment;

  BaseMessageHandler(BaseFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public boolean handleMessage(Message message)
  {
    this.fragment.dismissProgress();
    if (message.what == 0)
      this.fragment.onResult(message.obj);
    return false;
  }
}
