package com.valneria.tiantian.fragment;

import android.os.Handler;
import android.os.Message;

class BaseMessageHandler implements Handler.Callback
{
  final BaseFragment fragment;

  BaseMessageHandler(BaseFragment paramBaseFragment)
  {
    this.fragment = paramBaseFragment;
  }

  @Override
  public boolean handleMessage(Message paramMessage)
  {
    // The progress indicator closes for both outcomes. Only what 0 reaches onResult.
    this.fragment.dismissProgress();
    if (paramMessage.what == 0)
      this.fragment.onResult(paramMessage.obj);
    else
    {
      Exception localException = (Exception)paramMessage.obj;
    }
    return false;
  }
}
