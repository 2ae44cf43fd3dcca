/*
 * Reads data.personName from a JSON reply. Any failure, such as data not being an object, returns
 * null because the finally return wins.
 */
package com.valneria.tiantian.response;

import org.json.JSONObject;

public class PersonNameParser {
	
	public static Object parsePersonName(String responseText){
		String personName = null ;
		JSONObject jsonObject =null;
		JSONObject data = null;
		try {
				jsonObject = new JSONObject(responseText);
				data = (JSONObject) jsonObject.get("data");
				personName = data.getString("personName");
				return personName;
		} catch (Exception e) {
			personName = null;
			e.printStackTrace();
		}finally{
			return personName;
		}
	}

}
