/*
 * Fetches the app list for a query string off the main thread. Back on the main thread, it stores
 * the list on the activity, attaches a fresh adapter to the list view and starts a second task
 * that loads icons for that adapter.
 */
package com.valneria.tiantian.activity;

import android.os.AsyncTask;

import com.valneria.tiantian.bean.App;
import com.valneria.tiantian.adapter2.IconLoadTask;
import com.valneria.tiantian.search.SearchApi;

import java.util.List;

class AppListLoadTask extends AsyncTask<String, Void, List<App>>{
	
	final AppActivity activity;
	AppListLoadTask(AppActivity activity) {
		super();
		this.activity = activity;
	}

	protected List<App> loadApps(String... params) {
		// execute must be given at least one string, and only the first one is read.
		List<App> apps = SearchApi.getAppList(params[0]);
	    System.out.println("applist2--->" + apps);
	    return apps;
    }
	
	
	protected void showApps(List<App> result) {
		super.onPostExecute(result);
		activity.apps = result;
		activity.appAdapter = new AppListAdapter(activity);
		activity.listView.setAdapter(activity.appAdapter);
		new IconLoadTask(activity.apps,activity.appAdapter).execute();
    }

	@Override
	protected List<App> doInBackground(String... params) {
		return loadApps(params);
	}
	
	@Override
	protected void onPostExecute(List<App> result) {
		showApps(result);
	}

}
