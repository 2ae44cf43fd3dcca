/*
 * Opens VideoPlayer for the tapped video. When online, it first saves that video's resource id
 * under "flag" in the "user" preferences. The video is wrapped as a CoursesFormat holding a single
 * PublicResources with one fixed point, and it is passed in the "video" extra along with type 1.
 */
package com.valneria.tiantian.fragment;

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

/**
 * 视频列表项的点击监听器
 */
class VideoItemClickListener2 implements AdapterView.OnItemClickListener {
    final CenterFragment fragment;

    VideoItemClickListener2(CenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The player payload uses the adapter's item at this position, but the saved flag indexes
        // videos at position - 1.
        final Video video = (Video) fragment.listView.getItemAtPosition(position);

        Intent intent = new Intent(fragment.getActivity(), VideoPlayer.class);
        SharedPreferences sharedPreferences = fragment.getActivity().getSharedPreferences("user", Context.MODE_APPEND);
        if(fragment.isNetworkAvailable()){
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("flag",fragment.videos.get(position-1).getResourceId());
            editor.commit();
        }
        CoursesFormat coursesFormat = new CoursesFormat();
        List<PublicResources> resources = new ArrayList<PublicResources>();
        List<Pts> points = new ArrayList<Pts>();
        // The same single point at 12.5 is attached to every video, whatever is tapped.
        points.add(new Pts("第一个节点",12.5f));
        PublicResources publicResources = new PublicResources(video.getResourceId(), video.getVideoUrl(), video.getVideoName(), video.getImageUrl(),points);
        resources.add(publicResources);
        coursesFormat.setResources(resources);
        Bundle bs = new Bundle();
        // CoursesFormat goes into the Bundle as a Serializable, so everything it holds must be
        // serializable too.
        bs.putSerializable("video", coursesFormat);
        intent.putExtras(bs);
        intent.putExtra("type",1);
        fragment.startActivity(intent);
    }
}
