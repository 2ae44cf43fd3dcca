/*
 * Applies a page sent by CenterFragment.onResult to the list. Page 0 builds a new adapter over the
 * fragment's videos list, which has already been reloaded from the cache. Any other page appends
 * the message's rows, and then the list is refreshed.
 */
package com.valneria.tiantian.fragment;

import android.os.Handler;
import android.os.Message;

import com.valneria.tiantian.adapter2.VideoAdapter2;
import com.valneria.tiantian.bean.Video;

import java.util.ArrayList;

/**
 * 视频列表项消息处理器
 */
class VideoListHandler implements Handler.Callback {
    final CenterFragment fragment;

    VideoListHandler(CenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        ArrayList<Video> pageVideos = (ArrayList<Video>) msg.obj;
        if (msg.what == 0) {
            // Page 0 ignores msg.obj, because the fragment's list already holds that page as read
            // back from VideoDao.
            fragment.adapter = new VideoAdapter2(fragment.videos, fragment.getActivity(), fragment.getScreenWidth(), fragment.getVideoHeight(), true);
            fragment.listView.setAdapter(fragment.adapter);
        } else {
            for (Video video : pageVideos) {
                fragment.videos.add(video);
            }
        }
        fragment.updateListView();
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
