package com.valneria.tiantian.response;

import com.google.gson.Gson;
import com.valneria.tiantian.bean.User;

import org.json.JSONObject;

public class UserParser {
	
	
	public static Object parseUser(String responseText){
		JSONObject jsonObject = null;
		JSONObject jsonArr =null;
		User user = new User();
		try {
			jsonObject = new JSONObject(responseText);
			jsonArr = jsonObject.getJSONObject("data");
			Gson gson = new Gson();
			user = gson.fromJson(jsonArr.toString(),User.class);
			return user;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			return user;
		}
	}

}
