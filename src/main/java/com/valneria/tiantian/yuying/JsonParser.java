/*
 * Joins the first candidate word of every "ws" entry of a dictation result into one string. For
 * {"ws":[{"cw":[{"w":"化学"}]},{"cw":[{"w":"方程式"}]}]} it returns "化学方程式".
 */
package com.valneria.tiantian.yuying;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 解析讯飞听写结果：依次取每个ws中第一个候选词cw[0].w拼接
 */
public class JsonParser {

	public static String parseIatResult(String json) {
		StringBuffer ret = new StringBuffer();
		try {
			JSONObject joResult = new JSONObject(new JSONTokener(json));
			JSONArray words = joResult.getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				ret.append(items.getJSONObject(0).getString("w"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret.toString();
	}
}
