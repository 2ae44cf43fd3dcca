// Stand-in for com.a.a.ap, the Gson library under an obfuscated name: a(String, Class) is
// fromJson and a(Object) is toJson. It hands on to Gson and skips Bitmap-typed fields, which
// current Gson cannot build an adapter for on Java 17.
package com.a.a;

import android.graphics.Bitmap;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class ap {
	private final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
		@Override
		public boolean shouldSkipField(FieldAttributes f) {
			return Bitmap.class.isAssignableFrom(f.getDeclaredClass());
		}

		@Override
		public boolean shouldSkipClass(Class<?> clazz) {
			return false;
		}
	}).create();

	public <T> T a(String json, Class<T> classOfT) {
		return gson.fromJson(json, classOfT);
	}

	public String a(Object src) {
		return gson.toJson(src);
	}
}
