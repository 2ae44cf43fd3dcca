/*
 * Handler callback that, for what 0, wraps the delivered list in a new ClassAdapter sized from the
 * screen and thumbnail widths and sets it on the fragment's list. Returning false lets the
 * Handler's own handleMessage run as well.
 */
package com.valneria.tiantian.fragment;

import android.os.Handler;
import android.os.Message;

import com.valneria.tiantian.adapter2.ClassAdapter;
import com.valneria.tiantian.bean.Classess;

import java.util.ArrayList;

class ClassListHandlerCallback implements Handler.Callback
{
  final ClassListFragment fragment;

  ClassListHandlerCallback(ClassListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public boolean handleMessage(Message message)
  {
    ArrayList<Classess> classes = (ArrayList<Classess>) message.obj;
    if (message.what == 0)
    {
      this.fragment.adapter = new ClassAdapter(classes, this.fragment.getActivity(), this.fragment.getScreenWidth(), this.fragment.getThumbWidth());
      this.fragment.classListView.setAdapter(this.fragment.adapter);
    }
    return false;
  }
}
