/*
 * An ImageView subclass that adds no behaviour. Its three constructors pass straight to ImageView,
 * and the AttributeSet ones let layouts inflate it by name.
 */
package com.valneria.tinatian.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 列表里显示封面、缩略图的 ImageView（布局中使用）
 */
public class MyImageView extends ImageView {

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
