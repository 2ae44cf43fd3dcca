/*
 * Turns ResultListener calls into messages on the fragment's handler: a success posts what 0 with
 * the result, and an error posts what 1 with the exception.
 */
package com.valneria.tiantian.fragment;

import com.valneria.tiantian.parser.ResultListener;

class ResultForwarder implements ResultListener
{
  final BaseFragment fragment;

  ResultForwarder(BaseFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onError(Exception exception)
  {
    this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(1, exception));
  }

  @Override
  public void onSuccess(Object result)
  {
    this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(0, result));
  }
}
