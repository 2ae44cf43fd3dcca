/*
 * Fills the special-class screen on the UI thread from a loaded page, which arrives as a map with
 * the class under "classess" and its videos under "list". Page 0 replaces the video list, and
 * later pages are appended through addVideos. The course text, teacher, lesson count and picture
 * are then set, and a new VideoAdapter is bound to the list.
 */
package com.valneria.tiantian.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.valneria.tiantian.adapter2.BitmapLoadTask;
import com.valneria.tiantian.adapter2.VideoAdapter;
import com.valneria.tiantian.bean.Classess;

import java.util.ArrayList;
import java.util.Map;

class SpecialClassHandler extends Handler {
	final SpecialClassActivity activity;

	SpecialClassHandler(SpecialClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 111) {
			activity.listView.stopLoadMore();
			Map maps = (Map) msg.obj;
			Classess classess = (Classess) maps.get("classess");
			activity.pageVideos = (ArrayList) maps.get("list");
			// If either key is missing, paging ends: the footer is hidden and a toast says there
			// is no more data.
			if (classess == null || activity.pageVideos == null) {
				activity.listView.footerView.hide();
				Toast.makeText(activity.getApplicationContext(), "没有更多数据了",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (activity.currentPage == 0) {
				activity.videoList = activity.pageVideos;
				activity.listView.footerView.show();
			} else {
				activity.addVideos(activity.pageVideos);
			}

			activity.pendingText = classess.getCourseDesc();
			// The description is converted to half-width, then '?' and ',' become full-width marks
			// followed by a space; for example "a,b?" becomes "a， b？" after trim.
			String info = SpecialClassActivity.toHalfWidth(classess
					.getCourseDesc());
			info = info.replace("?", "？ ");
			info = info.replace(",", "， ");
			info = info.trim();
			if (info != null && !info.equals("")) {
				activity.contentView.setText("\t\t\t" + info);
				activity.contentFullView.setText("\t\t\t" + info);
			}
			activity.teacherView.setText(classess.getTeacherName());
			activity.classView.setText(classess.getResCount() + "课时");
			activity.updateContentLayout();
			// 设置课程图
			BitmapLoadTask bitmapLoadTask = new BitmapLoadTask(classess
					.getImageUrl(), activity.picView);
			// 开始下载课程图
			bitmapLoadTask.execute("");
			// 对下拉列表设置adapter
			activity.adapter = new VideoAdapter(activity.videoList, activity
					.getApplicationContext());
			// The item listener gets this handler, through which it reaches the activity's list
			// and videos.
			activity.listView.setAdapter(activity.adapter);
			activity.listView
					.setOnItemClickListener(new VideoItemClickListener(this));
		}
	}
}
