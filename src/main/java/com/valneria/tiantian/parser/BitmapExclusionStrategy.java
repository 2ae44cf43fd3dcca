/*
 * Excludes fields whose declared type is Bitmap or a subclass, so parsing and writing through GSON
 * never touch them; no class is excluded as a whole.
 */
package com.valneria.tiantian.parser;

import android.graphics.Bitmap;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Gson 转换时跳过 Bitmap 类型的字段：图片不在 JSON 里，而 Gson 无法为 Bitmap 建立转换
 */
public class BitmapExclusionStrategy implements ExclusionStrategy {

	/** 各处共用的 Gson（跳过 Bitmap 字段）；Gson 可多线程共用 */
	public static final Gson GSON = new GsonBuilder().setExclusionStrategies(new BitmapExclusionStrategy()).create();

	@Override
	public boolean shouldSkipField(FieldAttributes f) {
		// The check uses the declared type, so a field declared as Object that holds a Bitmap is
		// not skipped.
		return Bitmap.class.isAssignableFrom(f.getDeclaredClass());
	}

	@Override
	public boolean shouldSkipClass(Class<?> clazz) {
		return false;
	}
}
