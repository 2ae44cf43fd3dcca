/*
 * View holder for one folder row: its thumbnail, two text views and owning adapter.
 */
package com.valneria.tiantian.picchose;

import android.widget.ImageView;
import android.widget.TextView;

class ImgFileListHolder {
	public ImageView photo_imgview;
	public TextView filename_textView;
	public TextView filecount_textview;
	final ImgFileListAdapter adapter;

	ImgFileListHolder(final ImgFileListAdapter adapter) {
		this.adapter = adapter;
	}
}
