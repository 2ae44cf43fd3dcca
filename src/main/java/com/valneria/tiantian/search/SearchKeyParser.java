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
	 * 只解析第一个关键字；没有数据或解析失败时返回null
	 */
	public static List<SearchKey> parseSearchKeys(InputStream is){
		List<SearchKey> list = new ArrayList<SearchKey>();
		
		byte[] bytes = StreamUtils.readAllBytes(is);
		String jsonString = new String(bytes);
		System.out.println("jsonString-->"+jsonString);
		try {
			JSONObject object = new JSONObject(jsonString);
			JSONArray array = object.getJSONArray("data");
			if(0 < array.length()){
				SearchKey key = new SearchKey();
				JSONObject jsonObject = (JSONObject) array.get(0);
				key.setId(jsonObject.getInt("id"));
				key.setKey(jsonObject.getString("key"));
				
				list.add(key);
				System.out.println("Keylist---->"+list);
				return list;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return null;
	}
}
