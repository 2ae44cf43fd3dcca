package com.valneria.tiantian.fragment;

import android.os.Handler;
import android.os.Message;

import com.valneria.tiantian.bean.Video;
import com.valneria.tiantian.search.Constants;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Runs on the handler's looper. what is the page number the result belongs to.
 */
class VideoListHandlerCallback implements Handler.Callback
{
  final VideoListFragment fragment;

  VideoListHandlerCallback(VideoListFragment paramVideoListFragment)
  {
    this.fragment = paramVideoListFragment;
  }

  @Override
  public boolean handleMessage(Message paramMessage)
  {
    ArrayList localArrayList = (ArrayList)paramMessage.obj;
    if (paramMessage.what == 0)
    {
      // isVideosChanged returns true when the lists differ. Only then is the shown list replaced by
      // the server's first page.
      boolean bool = VideoListFragment.isVideosChanged(this.fragment.cachedVideos, localArrayList);
      if (bool)
      {
        this.fragment.videos.clear();
        Iterator localIterator = localArrayList.iterator();
        while (localIterator.hasNext())
        {
          Video localVideo = (Video)localIterator.next();
          this.fragment.videos.add(localVideo);
        }
        this.fragment.adapter.notifyDataSetChanged();
      }
      if (Constants.hideFooter)
        this.fragment.listView.footerView.hide();
      else
        this.fragment.listView.footerView.show();
    }
    else
    {
      // Later pages are appended to the end of the list without any duplicate check.
      Iterator localIterator2 = localArrayList.iterator();
      while (localIterator2.hasNext())
      {
        Video localVideo2 = (Video)localIterator2.next();
        this.fragment.videos.add(localVideo2);
      }
    }
    // Runs for every page, so the indicators stop and the footer is updated.
    this.fragment.finishLoading();
    return false;
  }
}
