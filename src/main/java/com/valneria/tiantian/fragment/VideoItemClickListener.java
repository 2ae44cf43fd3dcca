/*
 * When a video is tapped, builds a one-resource CoursesFormat from it and starts VideoPlayer with
 * that format under "video" and type 1. When the network is available, it also stores the video's
 * resource ID as "baseflag" in the "user" preferences.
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

class VideoItemClickListener implements AdapterView.OnItemClickListener
{
  final VideoListFragment fragment;

  VideoItemClickListener(VideoListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    Video video = (Video)this.fragment.listView.getItemAtPosition(position);
    Intent intent = new Intent(this.fragment.getActivity(), VideoPlayer.class);
  
    SharedPreferences preferences = this.fragment.getActivity().getSharedPreferences("user", Context.MODE_APPEND);
    if (this.fragment.isNetworkAvailable())
    {
      SharedPreferences.Editor editor = preferences.edit();
      // The list position is shifted down by one to index videos, while getItemAtPosition above
      // uses the unshifted position.
      editor.putInt("baseflag", this.fragment.videos.get(position - 1).getResourceId());
      editor.commit();
    }
    CoursesFormat coursesFormat = new CoursesFormat();
    ArrayList<PublicResources> resources = new ArrayList<PublicResources>();
    ArrayList<Pts> points = new ArrayList<Pts>();
    // Every launch carries a single Pts entry with a fixed label and the value 12.5F.
    points.add(new Pts("第一个节点", 12.5F));
    resources.add(new PublicResources(video.getResourceId(), video.getVideoUrl(), video.getVideoName(), video.getImageUrl(), points));
    coursesFormat.setResources(resources);
    Bundle bundle = new Bundle();
    bundle.putSerializable("video", coursesFormat);
    intent.putExtras(bundle);
    intent.putExtra("type", 1);
    this.fragment.startActivity(intent);
  }
}
