/*
 * Maps the object under data to User with Gson. On any failure the finally return yields the blank
 * User created first, so callers never get null.
 */
package com.valneria.tiantian.response;

import com.google.gson.Gson;
import com.valneria.tiantian.bean.User;

import org.json.JSONObject;

public class UserParser {
	
	
	public static Object parseUser(String responseText){
		JSONObject jsonObject = null;
		JSONObject data =null;
		User user = new User();
		try {
			jsonObject = new JSONObject(responseText);
			data = jsonObject.getJSONObject("data");
			Gson gson = new Gson();
			user = gson.fromJson(data.toString(),User.class);
			return user;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			return user;
		}
	}

}
