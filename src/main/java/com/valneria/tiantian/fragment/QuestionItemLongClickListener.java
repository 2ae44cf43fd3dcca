/*
 * Long-press handler that, only when the fragment's listType is 4, opens a confirm dialog whose
 * buttons hand off to DeleteConfirmListener or CancelDialogListener.
 */
package com.valneria.tiantian.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class QuestionItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final QuestionListFragment fragment;
	QuestionItemLongClickListener(QuestionListFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (fragment.listType == 4) {
			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
			builder.setMessage("删除");
			builder.setPositiveButton("确定", new DeleteConfirmListener(this, position));
			builder.setNegativeButton("取消", new CancelDialogListener(this));
			builder.show();
		}
		// Always returns true, so the long press is consumed and no item click follows, even when
		// no dialog is shown.
		return true;
	}
}
