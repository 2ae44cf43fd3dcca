/*
 * Holds the content text, picture and avatar views of a right-side chat row, so ChatListAdapter
 * looks them up only once per inflated view.
 */
package com.valneria.tiantian.activity;

import android.widget.ImageView;
import android.widget.TextView;

//右边消息记录使用的Holder
class ChatRightHolder {
	// 文字内容
	TextView contentView;
	// 图片内容
	ImageView pictureView;
	// 用户头像
	ImageView imageView;
	final Question_DetailActivity activity;

	ChatRightHolder(Question_DetailActivity activity) {
		this.activity = activity;
	}
}
