/*
 * Shows each Pts description as one line of text, reusing recycled rows and turning the HTML
 * bullet entity into a middle dot before display.
 */
package com.valneria.tiantian.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valneria.tiantian.edu.R;

import java.util.List;

public class PointAdapter extends ArrayAdapter {
	List<Pts> pts;
	

	public PointAdapter(Context context, List<Pts> pts) {
		// Resource id 0 is passed because getView inflates list_six itself.
		super(context, 0, pts);
		this.pts = pts;
	}

	@Override
	public int getCount() {
		return pts.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(
					R.layout.list_six, parent, false);
		}
		String point = pts.get(position).getDes();
		// getDes must not be null, since contains is called on it; only this one entity is
		// replaced.
		if (point.contains("&#8226;")) {
			point = point.replace("&#8226;", "·");
		}
		((TextView) view.findViewById(R.id.point_view)).setText(point);

		return view;
	}
}
