/*
 * Plays a tapped video from the special-class list in VideoPlayer. It reads the Video at the
 * clicked position and, when isConnecting reports true, stores its resource id under
 * specialClass_id in the "user" preferences. It then passes a one-resource CoursesFormat as the
 * "video" extra, with type 1.
 */
package com.valneria.tiantian.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valneria.tiantian.bean.Video;
import com.valneria.tiantian.player.CoursesFormat;
import com.valneria.tiantian.player.Pts;
import com.valneria.tiantian.player.PublicResources;
import com.valneria.tiantian.player.VideoPlayer;

import java.util.ArrayList;
import java.util.List;

class VideoItemClickListener implements AdapterView.OnItemClickListener {
	final SpecialClassHandler handler;

	VideoItemClickListener(SpecialClassHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// getItemAtPosition takes the raw list position, while videoList below is indexed with
		// position-1.
		Video video = (Video) handler.activity.listView
				.getItemAtPosition(position);
		SharedPreferences pref = handler.activity.getSharedPreferences(
				"user", Context.MODE_APPEND);
		if (handler.activity.isConnecting()) {
			SharedPreferences.Editor edit = pref.edit();
			// 我所点击的视频在videoList中的序号，从0计起所以要–1
			edit.putLong("specialClass_id", handler.activity.videoList.get(
					position-1).getResourceId());
			edit.commit();
		}
		Intent intent = new Intent(handler.activity.getApplicationContext(),
				VideoPlayer.class);
		CoursesFormat coursesFormat = new CoursesFormat();
		List<PublicResources> resources = new ArrayList<PublicResources>();
		List<Pts> points = new ArrayList<Pts>();
		// Every video gets the same single point at 12.5, as in SearchItemClickListener.
		points.add(new Pts("第一个节点", 12.5f));
		resources.add(new PublicResources(video.getResourceId(), video
				.getVideoUrl(), video.getVideoName(), video.getImageUrl(),
				points));
		coursesFormat.setResources(resources);
		Bundle bundle = new Bundle();
		bundle.putSerializable("video", coursesFormat);
		intent.putExtras(bundle);
		intent.putExtra("type", 1);
		handler.activity.startActivity(intent);
	}
}
