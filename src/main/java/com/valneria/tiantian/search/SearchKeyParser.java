/*
 * Reads a stream as JSON and builds a SearchKey from the integer id and the string key of each
 * object in the "data" array.
 */
package com.valneria.tiantian.search;

import com.valneria.tiantian.bean.SearchKey;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchKeyParser {
	
	/**
	 * 解析全部关键字；没有数据或解析失败时返回null
	 */
	public static List<SearchKey> parseSearchKeys(InputStream is){
		List<SearchKey> list = new ArrayList<SearchKey>();
		
		byte[] bytes = StreamUtils.readAllBytes(is);
		String jsonString = new String(bytes);
		System.out.println("jsonString-->"+jsonString);
		try {
			JSONObject object = new JSONObject(jsonString);
			JSONArray array = object.getJSONArray("data");
			for(int i = 0; i < array.length(); i++){
				SearchKey key = new SearchKey();
				JSONObject jsonObject = (JSONObject) array.get(i);
				key.setId(jsonObject.getInt("id"));
				key.setKey(jsonObject.getString("key"));
				
				list.add(key);
			}
			// The list is returned only when the array was non-empty and every element parsed. If
			// a JSONException occurs part-way through, the keys built so far are discarded and the
			// method returns null.
			if(0 < array.length()){
				System.out.println("Keylist---->"+list);
				return list;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return null;
	}
}
