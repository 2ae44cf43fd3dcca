package com.valneria.tiantian.parser;

import android.graphics.Bitmap;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * Gson 转换时跳过 Bitmap 类型的字段：图片不在 JSON 里，而 Gson 无法为 Bitmap 建立转换
 */
public class BitmapExclusionStrategy implements ExclusionStrategy {

	@Override
	public boolean shouldSkipField(FieldAttributes f) {
		return Bitmap.class.isAssignableFrom(f.getDeclaredClass());
	}

	@Override
	public boolean shouldSkipClass(Class<?> clazz) {
		return false;
	}
}
