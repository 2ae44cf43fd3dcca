/*
 * Turns messages from news-detail background work into UI changes on NewsDetailActivity. Code 100
 * confirms a favorite, starts FavoriteTask with the user's id and token, and sets the favorite
 * icon. Code 101 reports that the item is already saved. Code 111 reads text from the SD card by
 * the name in msg.obj and formats it. Code 102 shows msg.obj as it is.
 */
package com.valneria.tiantian.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.Toast;

import com.valneria.tiantian.collection.FavoriteTask;
import com.valneria.tiantian.edu.R;
import com.valneria.tiantian.sdcard.SDCard;

class NewsDetailHandler extends Handler {

	final NewsDetailActivity activity;

	NewsDetailHandler(NewsDetailActivity a) {
		this.activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 100) {
			Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
			FavoriteTask task = new FavoriteTask(activity.userId + "",
					activity.token, activity);
			task.start();
			// 设置收藏标志对应图片
			ImageView collectView = (ImageView) activity
					.findViewById(R.id.news_collect);
			collectView.setImageResource(R.drawable.favorite);
		} else if (msg.what == 101) {
			Toast.makeText(activity, "已收藏", Toast.LENGTH_SHORT).show();
		} else if (msg.what == 111) {
			// 从SD卡读取内容并格式化
			String intro = SDCard.getFromSD((String) msg.obj);
			intro = activity.formatContent(intro);
			activity.content.setText(intro);
		} else if (msg.what == 102) {
			activity.content.setText((String) msg.obj);
		} else {
			Toast.makeText(activity, "收藏失败", Toast.LENGTH_SHORT).show();
		}
	}

}
