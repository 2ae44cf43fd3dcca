package com.valneria.tiantian.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.valneria.tiantian.activity.SpecialClassActivity;
import com.valneria.tiantian.bean.Classess;

/**
 * Opens the course page for the tapped row only while the network is available.
 */
class ClassItemClickListener implements AdapterView.OnItemClickListener
{
  final ClassListFragment fragment;

  ClassItemClickListener(ClassListFragment paramClassListFragment)
  {
    this.fragment = paramClassListFragment;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    boolean bool = this.fragment.isNetworkAvailable();
    if (bool)
    {
      Intent localIntent = new Intent();
      // getItemAtPosition counts header rows, so paramInt maps to the right item whether or not a
      // header is present.
      long l = ((Classess)this.fragment.classListView.getItemAtPosition(paramInt)).getCourseId();
      String localStringBuilder1 = new StringBuilder(String.valueOf(l)).toString();
      // The course id travels as a decimal string under "course_ID", not as a long.
      localIntent.putExtra("course_ID", localStringBuilder1);
      String str = ((Classess)this.fragment.classListView.getItemAtPosition(paramInt)).getCourseName();
      String localStringBuilder2 = new StringBuilder(String.valueOf(l)).toString();
      localIntent.putExtra("course_ID", localStringBuilder2);
      localIntent.putExtra("courseName", str);
      Activity localFragmentActivity = this.fragment.getActivity();
      Context localContext = localFragmentActivity.getApplicationContext();
      Class localClass = SpecialClassActivity.class;
      // The target activity is resolved with the application context. The launch itself goes
      // through the fragment.
      localIntent.setClass(localContext, localClass);
      this.fragment.startActivity(localIntent);
    }
    else
    {
      Toast.makeText(this.fragment.getActivity(), "网络无法连接，请检查网络！", Toast.LENGTH_SHORT).show();
    }
  }
}
