package com.valneria.tiantian.response;

import com.a.a.ap;
import com.valneria.tiantian.bean.Classess;
import com.valneria.tiantian.bean.Video;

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
		JSONObject jsonArr1 = null;
		JSONArray jsonArr2 = null;
		JSONObject jsonObject1 = null;
		Map<String, Object> map = new HashMap<String, Object>();
		Classess classes = new Classess();
		List<Video> list= new ArrayList<Video>();
		try {
			jsonObject = new JSONObject(responseText);
			jsonArr1 = jsonObject.getJSONObject("data0");
			jsonArr2 = jsonObject.getJSONArray("data1");
			ap gson = new ap();
			classes = gson.a(jsonArr1.toString(),Classess.class);
			for(int i = 0 ; i<jsonArr2.length();i++){
				jsonObject1 = jsonArr2.getJSONObject(i);
				ap gson1 = new ap();
				Video video = gson1.a(jsonObject1.toString(),Video.class);
				list.add(video);
			}
			map.put("classess", classes);
			map.put("list", list);
			return map;
		} catch (JSONException e) {
			e.printStackTrace();
		}finally{
			return map;
		}
		
	}

}
