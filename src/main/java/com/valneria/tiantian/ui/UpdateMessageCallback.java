/*
 * Processes messages sent to RightFragment.messageHandler. Code 0 shows an update confirmation
 * whose positive button starts the config download, and code 222 records an APK path and marks an
 * update as available.
 */
package com.valneria.tiantian.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.valneria.tiantian.adapter.RightMenuAdapter;

class UpdateMessageCallback implements Handler.Callback {

	final RightFragment fragment;

	UpdateMessageCallback(RightFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {

		if (msg.what == 0) {
			AlertDialog.Builder builder = fragment.createAlertBuilder();

			builder.setMessage("确认更新");

			builder.setTitle("提示");

			builder.setPositiveButton("更新",
					new UpdateDialogPositiveListener(this));

			builder.setNegativeButton("取消",
					new UpdateDialogNegativeListener(this));

			builder.create().show();
			
		} else if (msg.what == 222) {

			// msg.obj must be a String; an adapter built with true then replaces the list's
			// adapter over the same rows.
			String path = (String) msg.obj;
			RightMenuAdapter adapter = new RightMenuAdapter(fragment
					.getActivity().getApplicationContext(), true);
			adapter.setData(fragment.rightItems);
			fragment.listView.setAdapter(adapter);
			fragment.hasNewVersion = true;
			fragment.apkPath = path;
		}
		// Returning false lets the Handler's own handleMessage run afterward as well.
		return false;
	}
}
