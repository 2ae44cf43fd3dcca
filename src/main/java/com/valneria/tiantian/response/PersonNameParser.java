package com.valneria.tiantian.response;

import org.json.JSONObject;

public class PersonNameParser {
	
	public static Object parsePersonName(String responseText){
		String personName = null ;
		JSONObject jsonObject =null;
		JSONObject jsonArr = null;
		try {
				jsonObject = new JSONObject(responseText);
				jsonArr = (JSONObject) jsonObject.get("data");
				personName = jsonArr.getString("personName");
				return personName;
		} catch (Exception e) {
			personName = null;
			e.printStackTrace();
		}finally{
			return personName;
		}
	}

}
