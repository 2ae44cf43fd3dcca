/*
 * Keeps one ImageView and one TextView reference in static fields.
 */
package com.valneria.tiantian.bean;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	/**
	 * Static, so every instance shares this single pair.
	 */
	static ImageView mImageView;
	static TextView mTextView;
}
