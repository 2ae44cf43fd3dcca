/*
 * Click listener tied to one file path and one checkbox; each click only clears that checkbox.
 */
package com.valneria.tiantian.picchose;

import android.view.View;
import android.widget.CheckBox;

/**
 * 子选框点击的监听
 */
class ImgClickListener implements View.OnClickListener {
	final ImgsActivity activity;
	String filepath;
	CheckBox checkBox;

	public ImgClickListener(final ImgsActivity activity, String filepath,
			CheckBox checkBox) {
		this.activity = activity;
		this.filepath = filepath;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v) {
		checkBox.setChecked(false);
	}
}
