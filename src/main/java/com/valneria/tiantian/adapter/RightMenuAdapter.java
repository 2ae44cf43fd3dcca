/*
 * Adapts RightBean items to right-menu rows that show each name. When the constructor flag asks
 * for it, an up icon is made visible on one row. setData must run before use, since it supplies
 * both the list and the inflater that the other methods read.
 */
package com.valneria.tiantian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.tiantian.bean.RightBean;
import com.valneria.tiantian.edu.R;

import java.util.List;

public class RightMenuAdapter extends BaseAdapter {

	private List<RightBean> beans;
	private LayoutInflater inflater;
	private Context context;
	
	private boolean showUpIcon=false;
	
	public RightMenuAdapter(Context context,boolean showUpIcon) {
		super();
		this.context=context;
		this.showUpIcon=showUpIcon;
	}

	public void setData(List<RightBean> beans){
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
		View view=inflater.inflate(R.layout.right_list_content, null);
		TextView textView=(TextView)view.findViewById(R.id.prj_textView);
		ImageView up=(ImageView)view.findViewById(R.id.icon_up);
		RightBean bean=beans.get(position);
		if(bean!=null){
			textView.setText(bean.getRight_name());
		}
		// Only position 3 shows the icon, and only when showUpIcon is true. Each row is freshly
		// inflated, so other rows keep the layout's own visibility.
		if(position==3&&showUpIcon){
			up.setVisibility(View.VISIBLE);
		}
		return view;
	}

}
