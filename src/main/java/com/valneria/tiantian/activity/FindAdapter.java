/*
 * Supplies rows for a list of past searches by reading the activity's historyData list on every
 * call instead of keeping a copy. Each entry is a map, and each row shows the entry's "keys"
 * value.
 */
package com.valneria.tiantian.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valneria.tiantian.edu.R;

class FindAdapter extends BaseAdapter {

	final  FindActivity activity;

	FindAdapter(FindActivity activity){
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The count tracks historyData directly, so the list view must be refreshed after
		// historyData changes.
		return activity.historyData.size();
	}


	@Override
	public Object getItem(int position) {
		return activity.historyData.get(position);
	}


	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids are not stable when entries are inserted or
		// removed.
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh find_item row with no parent, and convertView is never
		// reused.
		View v = activity.getLayoutInflater().inflate(R.layout.find_item, null);
		TextView title = (TextView) v.findViewById(R.id.find_title);
		title.setText(activity.historyData.get(position).get("keys"));
		return v;
	}
}
