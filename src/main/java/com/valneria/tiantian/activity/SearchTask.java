/*
 * Fetches search keys on a background thread through SearchApi.getSearchKeys. Back on the main
 * thread it gives the activity's hot-word grid a new HotWordAdapter and appends the results to
 * hotKeys.
 */
package com.valneria.tiantian.activity;

import android.os.AsyncTask;

import com.valneria.tiantian.adapter.HotWordAdapter;
import com.valneria.tiantian.bean.SearchKey;
import com.valneria.tiantian.search.SearchApi;

import java.util.List;

class SearchTask extends AsyncTask<String, Integer, List<SearchKey>>{

	final FindActivity activity;


	SearchTask(FindActivity activity){
		this.activity = activity;
	}

	protected List<SearchKey> doInBackground(String... params) {
		// Only the first argument is used, so execute must be called with at least one string.
		return SearchApi.getSearchKeys(params[0]);
	}


	protected void onPostExecute(List<SearchKey> result) {
		super.onPostExecute(result);

		// A null result leaves the grid, hotWordAdapter and hotKeys untouched.
		if(result != null){
			activity.hotWordAdapter = new HotWordAdapter(result, activity);
			activity.hotGrid.setAdapter(activity.hotWordAdapter);
			activity.hotKeys.addAll(result);
		}
	}
}
