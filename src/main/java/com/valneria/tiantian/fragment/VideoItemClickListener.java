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

/**
 * Opens the video player for the tapped row, with a course of one resource built from that video.
 */
class VideoItemClickListener implements AdapterView.OnItemClickListener
{
  final VideoListFragment fragment;

  VideoItemClickListener(VideoListFragment paramVideoListFragment)
  {
    this.fragment = paramVideoListFragment;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Resolved through the list, so header rows are counted.
    Video localVideo = (Video)this.fragment.listView.getItemAtPosition(paramInt);
    Intent localIntent = new Intent(this.fragment.getActivity(), VideoPlayer.class);
  
    String str = "user";
    Context localContext = this.fragment.getActivity();
    SharedPreferences localSharedPreferences = localContext.getSharedPreferences(str, Context.MODE_APPEND);
    // The resource id is stored under "baseflag" in the "user" preferences only while the network
    // is available.
    boolean bool = this.fragment.isNetworkAvailable();
    if (bool)
    {
      SharedPreferences.Editor localEditor = localSharedPreferences.edit();
      // Indexes videos directly and assumes exactly one header row, so position 1 maps to
      // videos[0].
      int i = ((Video)this.fragment.videos.get(paramInt - 1)).getResourceId();
      localEditor.putInt("baseflag", i);
      localEditor.commit();
    }
    CoursesFormat localCoursesFormat = new CoursesFormat();
    ArrayList localArrayList1 = new ArrayList();
    ArrayList localArrayList2 = new ArrayList();
    // One fixed Pts entry is attached to every resource.
    Pts localPts = new Pts("第一个节点", 12.5F);
    localArrayList2.add(localPts);
    PublicResources localPublicResources = new PublicResources(localVideo.getResourceId(), localVideo.getVideoUrl(), localVideo.getVideoName(), localVideo.getImageUrl(), localArrayList2);
    localArrayList1.add(localPublicResources);
    localCoursesFormat.setResources(localArrayList1);
    Bundle localBundle = new Bundle();
    // The player receives the course under "video" and type 1 as an extra.
    localBundle.putSerializable("video", localCoursesFormat);
    localIntent.putExtras(localBundle);
    localIntent.putExtra("type", 1);
    this.fragment.startActivity(localIntent);
  }
}
