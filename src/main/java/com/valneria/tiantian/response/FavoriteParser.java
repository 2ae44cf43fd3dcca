/*
 * Shared parsing for list responses of the form {"data":[…]}. parseData reads the "data" array and
 * turns each element into the requested type through the Gson instance in BitmapExclusionStrategy;
 * the other parsers in this package call it with their own bean class.
 */
package com.valneria.tiantian.response;

import com.valneria.tiantian.collection.Favorite;
import com.valneria.tiantian.parser.BitmapExclusionStrategy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 收藏列表解析：{"code":1,"msg":…,"data":[Favorite…]} **/
public class FavoriteParser {

	public static List<Favorite> parseFavorites(String json) {
		return parseData(json, Favorite.class);
	}

	/** 解析 {"data":[…]} 中的对象列表（收藏、专题课程、专家），出错时返回已解析的部分 **/
	static <T> ArrayList<T> parseData(String json, Class<T> type) {
		ArrayList<T> list = new ArrayList<T>();
		try {
			// A missing "data" key, or one that is not an array, throws JSONException here and the
			// empty list is returned.
			JSONArray jsonArr = new JSONObject(json).getJSONArray("data");
			for (int i = 0; i < jsonArr.length(); i++) {
				// Each element is serialised back to text so Gson can read it; a JSONException at
				// element i keeps elements 0..i-1, while exceptions Gson throws are not
				// JSONException and pass to the caller.
				list.add(BitmapExclusionStrategy.GSON.fromJson(jsonArr.getJSONObject(i).toString(), type));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
