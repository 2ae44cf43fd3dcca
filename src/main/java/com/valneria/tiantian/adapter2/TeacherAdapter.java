/*
 * List adapter that shows each teacher's photo and name in an interaction_expert_item row. It only
 * reads the bitmap already stored on each Teacher; TeacherPhotoLoader fills those in the
 * background and calls notifyDataSetChanged so the rows rebind.
 */
package com.valneria.tiantian.adapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.tiantian.bean.Teacher;
import com.valneria.tiantian.edu.R;

import java.util.List;

/**互动教学的适配器
 */
@SuppressLint("ServiceCast")
public class TeacherAdapter extends BaseAdapter {
	private Context context;
	// 资源数据源
	private List<Teacher> teachers;

	/**
	 * Leaves the list null, so getCount and getView need an adapter built with the two-argument
	 * constructor.
	 */
	public TeacherAdapter() {
	}

	public TeacherAdapter(List<Teacher> teachers, Context context) {
		this.teachers = teachers;
		this.context = context;
	}

	public int getCount() {
		return teachers.size();
	}

	public Object getItem(int position) {
		return teachers.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Teacher teacher = teachers.get(position);
		// A recycled row is reused as is and only the image and name are rebound, so a teacher
		// with a null bitmap clears the old photo instead of showing it.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.interaction_expert_item, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.expert_photo);
		imageView.setImageBitmap(teacher.getBitmap());
		TextView textView = (TextView) convertView.findViewById(R.id.expert_name);
		textView.setText(teacher.getName());
		return convertView;
	}
}
