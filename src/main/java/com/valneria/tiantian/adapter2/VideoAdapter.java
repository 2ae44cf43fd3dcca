/*
 * Supplies list rows for videos, each with a picture, a title and a label. The label is shown only
 * on the video whose resource id equals "specialClass_id" in the "user" shared preferences.
 * getView reuses convertView when one is given and re-reads that preference on every call, so a
 * change appears on the next redraw. It shows the Video's current bitmap at once and starts a
 * CachedVideoImageTask for that video.
 */
package com.valneria.tiantian.adapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneria.tiantian.bean.Video;
import com.valneria.tiantian.edu.R;
import com.valneria.tiantian.image2.CachedVideoImageTask;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class VideoAdapter extends BaseAdapter {
	private boolean loaded = false;
	private List<Video> videos;
	private Context context;
	SharedPreferences prefs;
	long specialClassId;
	
	public VideoAdapter() {
		super();
	}

	public VideoAdapter(List<Video> videos, Context context) {		
		this.videos = videos;
		this.context = context;
		prefs = this.context.getSharedPreferences("user", Context.MODE_APPEND);
		// Defaults to 1 when nothing is stored, so a video with resource id 1 is labelled before
		// any value is saved.
		specialClassId = prefs.getLong("specialClass_id",1);
	}

	public int getCount() {
		return videos.size();
	}

	public Object getItem(int position) {
		return videos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("MyAdapter", "position=" + position + ",convertView=" + convertView);
		Video video = videos.get(position);
		specialClassId = prefs.getLong("specialClass_id",1);

		if (convertView == null) 
		{
			convertView = LayoutInflater.from(this.context).inflate(R.layout.list_video_content, null);
		}
		ImageView pic = (ImageView) convertView.findViewById(R.id.list_video_pic);
		ImageView label = (ImageView) convertView.findViewById(R.id.list_video_label);
		TextView videoName = (TextView) convertView.findViewById(R.id.list_video_title);
		
		String title = video.getVideoName();
		// Full-width dashes and parentheses become their ASCII forms, so "（上）" shows as "(上)".
		title = title.replace("——", "--");
		title = title.replace("（", "(");
		title = title.replace("）", ")");
		
		// 字符串以字节为单位处理
		String STitle = null;
		try {
			// Encodes with the platform default charset and decodes as UTF-8; on Android the
			// default is UTF-8, so the text comes back unchanged.
			STitle = new String(title.getBytes(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		videoName.setText(STitle);

		// Shows whatever bitmap the Video already holds before the task finishes.
		pic.setImageBitmap(video.getBitmap());
		CachedVideoImageTask imageTask = new CachedVideoImageTask(video.getImageUrl(), video.getVideoName(), pic, video);
		// A new task starts on every getView call, including for recycled rows.
		imageTask.execute();	
		
		// Both branches set visibility because a recycled convertView may still carry the previous
		// row's label state.
		if(specialClassId == video.getResourceId())
			label.setVisibility(View.VISIBLE);
		else
			label.setVisibility(View.INVISIBLE);
		
		return convertView;
	}
}
