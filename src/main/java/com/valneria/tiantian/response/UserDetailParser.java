/*
 * Maps the object under data to UserDetial with Gson. On any failure the finally return hands back
 * the blank UserDetial created at the start, never null.
 */
package com.valneria.tiantian.response;

import com.google.gson.Gson;
import com.valneria.tiantian.bean.UserDetial;

import org.json.JSONObject;

public class UserDetailParser {
	
	
	public static Object parseUserDetail(String responseText){
		JSONObject jsonObject =null;
		JSONObject data = null;
		UserDetial user = new UserDetial();
		try {
			jsonObject = new JSONObject(responseText);
			data = jsonObject.getJSONObject("data");
			Gson gson = new Gson();
			user = gson.fromJson(data.toString(),UserDetial.class);
			return user;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			return user;
		}
	}

}
