package com.valneria.tiantian.ui;

import android.content.DialogInterface;

import com.valneria.tiantian.adapter2.ConfigDownloadTask;

class UpdateDialogPositiveListener implements DialogInterface.OnClickListener {

	final UpdateMessageCallback callback;

	UpdateDialogPositiveListener(UpdateMessageCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		StringBuilder strBuilder;
		// The URL is hostUrl, then configPath, then ".jsp?". For example, host "H" and path "S"
		// give "HS.jsp?".
		strBuilder = new StringBuilder(callback.fragment.hostUrl)
				.append(callback.fragment.configPath).append(".jsp?");
		ConfigDownloadTask task = new ConfigDownloadTask(strBuilder
				.toString(), callback.fragment.getActivity()
				.getApplicationContext());
		// The task receives three null parameters.
		task.execute(new Void[] { null, null, null });
	}
}
