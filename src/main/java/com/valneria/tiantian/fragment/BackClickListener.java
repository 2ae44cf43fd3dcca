/*
 * Pops the top entry of the fragment's FragmentManager back stack synchronously whenever the bound
 * view is clicked.
 */
package com.valneria.tiantian.fragment;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
  final BaseFragment fragment;

  BackClickListener(BaseFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    this.fragment.getFragmentManager().popBackStackImmediate();
  }
}
