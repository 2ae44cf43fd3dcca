/*
 * Applies a server page to VideoListFragment on the handler's thread, using message.what as the
 * page number. Page 0 can replace the shown list and later pages are appended.
 */
package com.valneria.tiantian.fragment;

import android.os.Handler;
import android.os.Message;

import com.valneria.tiantian.bean.Video;
import com.valneria.tiantian.search.Constants;

import java.util.ArrayList;
import java.util.Iterator;

class VideoListHandlerCallback implements Handler.Callback
{
  final VideoListFragment fragment;

  VideoListHandlerCallback(VideoListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public boolean handleMessage(Message message)
  {
    ArrayList<Video> pageVideos = (ArrayList<Video>) message.obj;
    if (message.what == 0)
    {
      // isVideosChanged returns true when the lists differ. Only then is the shown list replaced by
      // the server's first page.
      if (VideoListFragment.isVideosChanged(this.fragment.cachedVideos, pageVideos))
      {
        this.fragment.videos.clear();
        Iterator<Video> iterator = pageVideos.iterator();
        while (iterator.hasNext())
        {
          Video video = iterator.next();
          this.fragment.videos.add(video);
        }
        this.fragment.adapter.notifyDataSetChanged();
      }
      // The footer is set for page 0 even when the list is left unchanged.
      if (Constants.hideFooter)
        this.fragment.listView.footerView.hide();
      else
        this.fragment.listView.footerView.show();
    }
    else
    {
      // Pages after 0 are appended without any comparison, in the order their messages arrive.
      Iterator<Video> iterator = pageVideos.iterator();
      while (iterator.hasNext())
      {
        Video video = iterator.next();
        this.fragment.videos.add(video);
      }
    }
    // finishLoading notifies the adapter, so appended pages are drawn here rather than inside the
    // loop.
    this.fragment.finishLoading();
    return false;
  }
}
