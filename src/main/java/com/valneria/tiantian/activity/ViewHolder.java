/*
 * Holds the image and text views of one list row, plus the activity reference; it has no logic of
 * its own.
 */
package com.valneria.tiantian.activity;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	
	final Question_DetailActivity activity;
	ViewHolder(Question_DetailActivity activity){
		this.activity = activity;
	}
   ImageView leftImage, rightImage;
   TextView queryContent;
   // 文字内容、图片内容、用户头像（同 ChatRightHolder）
   TextView contentView;
   ImageView pictureView;
   ImageView imageView;
}
