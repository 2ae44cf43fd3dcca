/*
 * Reads the whole stream as JSON and turns each object in the "data" array into an App, copying
 * the info, name, icon and path strings into it.
 */
package com.valneria.tiantian.search;

import com.valneria.tiantian.bean.App;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端JSON数据解析
 *     1.解析的是返回数据的JSON字符串
 * 解析完成后 把解析完的对象放入列表返回
 */
public class AppListParser {
	
	/**
	 * 解析appList
	 * @param is 输入流
	 * @return 应用列表
	 */
	public static List<App> parseAppList(InputStream is){
		List<App> list = new ArrayList<App>();	
		byte[] bytes = StreamUtils.readAllBytes(is);
		// The bytes are decoded with the platform default charset, because no charset is passed.
		String jsonString = new String(bytes);
		System.out.println("jsonString-->"+jsonString);
		try {					
			JSONObject object = new JSONObject(jsonString);				
			JSONArray rootArray = object.getJSONArray("data");
			for(int i=0;i<rootArray.length();i++){
				App app = new App();
				JSONObject jsonObject = (JSONObject) rootArray.get(i);
				app.setInfo(jsonObject.getString("info"));
				app.setName(jsonObject.getString("name"));
				app.setIcon(jsonObject.getString("icon"));
				app.setPath(jsonObject.getString("path"));
				System.out.println(""+jsonObject.getString("path"));
				
				list.add(app);
				System.out.println("Applist--->"+list.size());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

}
