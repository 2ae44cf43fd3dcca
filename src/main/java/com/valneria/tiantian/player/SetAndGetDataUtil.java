/*
 * Reads and writes single string values in a named private SharedPreferences file, opened again on
 * each call.
 */
package com.valneria.tiantian.player;

import android.content.Context;
import android.content.SharedPreferences;

//用于共享数据(get     &  set)
public class SetAndGetDataUtil {
	/**
	 * Static and reassigned by each call, so it holds whichever file was opened last.
	 */
	private static SharedPreferences sp;

	// 获取
	public static String GetData(Context context, String spName, String key) {
		sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		// A missing key yields an empty string, not null.
		return sp.getString(key, "");
	}

	// 存储
	public static void SetData(Context context, String spName, String key,
			String str) {
		sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editer = sp.edit();
		editer.putString(key, str);
		// commit writes to storage synchronously before returning.
		editer.commit();
	}
}
