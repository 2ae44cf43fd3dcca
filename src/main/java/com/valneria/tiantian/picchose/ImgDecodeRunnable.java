/*
 * One instance runs twice. First, on a worker, bitmap is null and the decode happens. Then, once
 * posted to util.handler, the non-null bitmap sends it on to the callback.
 */
package com.valneria.tiantian.picchose;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 在后台解码一张缩略图，再回到主线程交给回调；解码不了的文件不回调
 */
class ImgDecodeRunnable implements Runnable {
	final Util util;
	final ImageView imageView;
	final ImgCallBack callBack;
	final String path;
	Bitmap bitmap;

	ImgDecodeRunnable(Util util, ImageView imageView, ImgCallBack callBack, String path) {
		this.util = util;
		this.imageView = imageView;
		this.callBack = callBack;
		this.path = path;
	}

	@Override
	public void run() {
		if (bitmap == null) {
			bitmap = util.decodeThumb(path);
			if (bitmap != null) {
				util.handler.post(this);
			}
		} else {
			callBack.resultImgCall(imageView, bitmap);
		}
	}
}
