/*
 * Opens SpecialClassActivity for the tapped course, passing its ID as text under "course_ID" and
 * its name under "courseName". When the network is unavailable it shows a toast instead and starts
 * nothing.
 */
package com.valneria.tiantian.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.valneria.tiantian.activity.SpecialClassActivity;
import com.valneria.tiantian.bean.Classess;

class ClassItemClickListener implements AdapterView.OnItemClickListener
{
  final ClassListFragment fragment;

  ClassItemClickListener(ClassListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    if (this.fragment.isNetworkAvailable())
    {
      Intent intent = new Intent();
      // getItemAtPosition counts header rows, so position maps to the right item whether or not a
      // header is present.
      long courseId = ((Classess)this.fragment.classListView.getItemAtPosition(position)).getCourseId();
      // String.valueOf turns the long ID into text, so an ID of 42 arrives as the String "42", not
      // as a long extra.
      intent.putExtra("course_ID", String.valueOf(courseId));
      String courseName = ((Classess)this.fragment.classListView.getItemAtPosition(position)).getCourseName();
      intent.putExtra("courseName", courseName);
      intent.setClass(this.fragment.getActivity().getApplicationContext(), SpecialClassActivity.class);
      this.fragment.startActivity(intent);
    }
    else
    {
      Toast.makeText(this.fragment.getActivity(), "网络无法连接，请检查网络！", Toast.LENGTH_SHORT).show();
    }
  }
}
