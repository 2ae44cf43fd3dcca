/*
 * Feeds the activity's apps list to a list view. Each row is inflated once and then reused through
 * a view holder kept in the view's tag. On every bind the row is filled with one app's name, info
 * and bitmap, and its button gets an install listener bound to that app's path and name. Count,
 * items and ids all read the activity's list directly, so that list must be set before the adapter
 * is attached.
 */
package com.valneria.tiantian.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.tiantian.edu.R;

public class AppListAdapter extends BaseAdapter{
	final AppActivity activity;
	
	public AppListAdapter(AppActivity activity) {
		super();
		this.activity = activity;
    }

	@Override
	public int getCount() {
		System.out.println("getCount" + activity.apps.size());
		return activity.apps.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, so an item's id changes if the list is reordered or
		// shortened.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			AppViewHolder holder;
			if (convertView == null) {
				holder = new AppViewHolder(activity);// 创建出一个类对象，用于储存控件
				convertView = activity.getLayoutInflater().inflate(
						R.layout.right_item_top_ten_item, parent, false);// 加载视图
				convertView.setTag(holder);// 将控件与类对象的属性进行绑定。
			} else {
				holder = (AppViewHolder) convertView.getTag();
			}
			// Views are looked up again on every call, including for reused rows, so the holder
			// saves the allocation but not the lookups.
			holder.title = (TextView) convertView.findViewById(R.id.apptitle);
			holder.introduction = (TextView) convertView
					.findViewById(R.id.appintroduct);
			holder.logo = (ImageView) convertView.findViewById(R.id.applog);
			holder.installButton = (Button) convertView.findViewById(R.id.app_install);
			final String path = activity.apps.get(position).getPath();
			final String name = activity.apps.get(position).getName();
			holder.title.setText(activity.apps.get(position).getName());
			holder.introduction.setText(activity.apps.get(position).getInfo());
			holder.logo.setImageBitmap(activity.apps.get(position).getBitmap());
			// A new listener is made on each bind so that a reused row's button installs the app
			// now shown in that row.
			View.OnClickListener clickListener = new AppInstallClickListener(this, path, name);
			holder.installButton.setOnClickListener(clickListener);
			return convertView;
	}
}
