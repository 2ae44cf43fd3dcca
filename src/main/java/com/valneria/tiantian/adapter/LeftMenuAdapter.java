/*
 * Adapts LeftBean items to left-menu rows, each with a name and an icon picked by position.
 * setData must run before the adapter is used, because it supplies the list and creates the
 * inflater, and getCount, getItem and getView all read them.
 */
package com.valneria.tiantian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.tiantian.bean.LeftBean;
import com.valneria.tiantian.edu.R;

import java.util.List;

public class LeftMenuAdapter extends BaseAdapter {

	private List<LeftBean> beans;
	private LayoutInflater inflater;
	private Context context;
	
	public LeftMenuAdapter(Context context) {
		super();
		this.context=context;
	}

	public void setData(List<LeftBean> beans){
		this.beans=beans;
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call without using convertView, so each row starts from
		// the layout's defaults.
		View view=inflater.inflate(R.layout.left_list_content, null);
		ImageView imageView=(ImageView)view.findViewById(R.id.prj_img);
		TextView textView=(TextView)view.findViewById(R.id.prj_textView);
		LeftBean bean=beans.get(position);
		// A null bean leaves the row with no text and no icon set.
		if(bean!=null){
			textView.setText(bean.getLeft_name());
			// Only positions 0 to 3 get an icon; position 4, for example, keeps whatever the
			// layout supplies.
			switch(position){
			case 0:
				imageView.setImageResource(R.drawable.icon_class);
				break;
			case 1:
				imageView.setImageResource(R.drawable.icon_video);
				break;
			case 2:
				imageView.setImageResource(R.drawable.icon_read);
				break;
			case 3:
				imageView.setImageResource(R.drawable.icon_chat);
				break;
			}
		}
		return view;
	}

}
