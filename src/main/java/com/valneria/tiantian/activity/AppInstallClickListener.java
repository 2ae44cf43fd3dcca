/*
 * Opens the install screen for one app when its row's button is clicked, passing that app's path
 * and name as intent extras and launching from the adapter's activity.
 */
package com.valneria.tiantian.activity;

import android.content.Intent;
import android.view.View;

class AppInstallClickListener implements View.OnClickListener{
	private final String path;
	private final String name;
	final AppListAdapter adapter;

	AppInstallClickListener(AppListAdapter adapter, String path, String name) {
		this.adapter = adapter;
		this.path = path;
		this.name = name;
	}

	@Override
	public void onClick(View v) {
			Intent intent = new Intent(adapter.activity, InstallActivity.class);
			intent.putExtra("path", path);
			intent.putExtra("name", name);
			adapter.activity.startActivity(intent);
	}
}
