/*
 * Watches touches on the video list to turn a horizontal gesture into a message for the hosting
 * SlidingActivity. On ACTION_DOWN it saves the x position in the fragment's startX. On
 * ACTION_CANCEL it compares the end x with that start and sends message 101 carrying "left" or
 * "right". It then resets both coordinates.
 */
package com.valneria.tiantian.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.valneria.tiantian.ui.SlidingActivity;

class ListTouchListener implements View.OnTouchListener {
    final CenterFragment fragment;

    ListTouchListener(CenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        System.out.println("mListView移动坐标"+event.getAction());
        // Only ACTION_CANCEL ends a gesture here; ACTION_UP is not handled.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 用户按下的事件发生
                fragment.startX = event.getX(); // 获得x轴坐标
                break;
            case MotionEvent.ACTION_CANCEL:
                System.out.println("mListView触发弹起事件");
                fragment.endX = event.getX(); // 获得x轴坐标
                // A finger that moves right sends "left", and any other result, including no
                // movement, sends "right".
                if (fragment.endX > fragment.startX) {
                    System.out.println("mListView向右滑动");
                    ((SlidingActivity) (fragment.getActivity())).messageHandler.obtainMessage(101, "left").sendToTarget();
                } else {
                    System.out.println("mListView向左滑动");
                    ((SlidingActivity) (fragment.getActivity())).messageHandler.obtainMessage(101, "right").sendToTarget();
                }
                System.out.println("开始 : " + fragment.startX + " / " + "终止 : " + fragment.endX);
                fragment.startX = 0;
                fragment.endX = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                System.out.println("mListView移动坐标" + event.getX());
                break;
        }
        // Returning false lets the list go on scrolling and handling item clicks.
        return false;
    }
}
