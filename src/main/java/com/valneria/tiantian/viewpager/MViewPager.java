/*
 * A ViewPager subclass that adds no behaviour. The two-argument constructor lets XML layouts
 * inflate it by name.
 */
package com.valneria.tiantian.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 中间内容的ViewPager
 */
public class MViewPager extends ViewPager {

	public MViewPager(Context context) {
		super(context);
	}

	public MViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
