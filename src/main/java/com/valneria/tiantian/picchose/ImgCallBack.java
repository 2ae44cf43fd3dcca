/*
 * Callback that hands a decoded bitmap to a given image view.
 */
package com.valneria.tiantian.picchose;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImgCallBack {
	public void resultImgCall(ImageView imgView,final Bitmap bitmap);
}
