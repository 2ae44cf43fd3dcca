package com.valneria.tiantian.response;

import com.a.a.ap;
import com.valneria.tiantian.bean.UserDetial;

import org.json.JSONObject;

public class UserDetailParser {
	
	
	public static Object parseUserDetail(String responseText){
		JSONObject jsonObject =null;
		JSONObject jsonArr = null;
		UserDetial user = new UserDetial();
		try {
			jsonObject = new JSONObject(responseText);
			jsonArr = jsonObject.getJSONObject("data");
			ap gson = new ap();
			user = gson.a(jsonArr.toString(),UserDetial.class);
			return user;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			return user;
		}
	}

}
