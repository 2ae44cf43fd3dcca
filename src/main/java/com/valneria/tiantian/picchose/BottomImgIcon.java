/*
 * Grid item click listener that holds an activity and an index; its click handler does nothing.
 */
package com.valneria.tiantian.picchose;

import android.view.View;
import android.widget.AdapterView;

class BottomImgIcon implements AdapterView.OnItemClickListener {
	final ImgsActivity activity;
	int index;

	public BottomImgIcon(final ImgsActivity activity, final int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {

	}
}
