/*
 * Forwards a tap on a folder row to ImgFileListActivity.openFolder with the row position; the view
 * and id are ignored.
 */
package com.valneria.tiantian.picchose;

import android.view.View;
import android.widget.AdapterView;

class FolderClickListener implements AdapterView.OnItemClickListener {
	final ImgFileListActivity activity;

	FolderClickListener(ImgFileListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.openFolder(position);
	}
}
