/*
 * Parses a reply holding one class object under data0 and a video array under data1, using the
 * shared Gson. The result is a map with key "classess" holding a Classess and key "list" holding a
 * List of Video.
 */
package com.valneria.tiantian.response;

import com.valneria.tiantian.bean.Classess;
import com.valneria.tiantian.bean.Video;
import com.valneria.tiantian.parser.BitmapExclusionStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassAndVideoParser  {
	
	
	public static Object parseClassesAndVideos(String responseText){
		JSONObject jsonObject = null;
		JSONObject classObject = null;
		JSONArray videoArray = null;
		JSONObject jsonObject1 = null;
		Map<String, Object> map = new HashMap<String, Object>();
		Classess classes = new Classess();
		List<Video> list= new ArrayList<Video>();
		try {
			jsonObject = new JSONObject(responseText);
			classObject = jsonObject.getJSONObject("data0");
			videoArray = jsonObject.getJSONArray("data1");
			classes = BitmapExclusionStrategy.GSON.fromJson(classObject.toString(),Classess.class);
			for(int i = 0 ; i<videoArray.length();i++){
				jsonObject1 = videoArray.getJSONObject(i);
				Video video = BitmapExclusionStrategy.GSON.fromJson(jsonObject1.toString(),Video.class);
				list.add(video);
			}
			map.put("classess", classes);
			map.put("list", list);
			return map;
		} catch (JSONException e) {
			e.printStackTrace();
		}finally{
			// Because finally returns, any exception, including Gson's unchecked ones, is dropped
			// and the map is still returned. If data0 or data1 is missing the map is empty, but it
			// is never null.
			return map;
		}
		
	}

}
