/*
 * Reads the msg string from a JSON reply. It returns null when the text is not JSON or has no msg,
 * because the finally return discards the error.
 */
package com.valneria.tiantian.response;

import org.json.JSONObject;

public class MessageParser {

	public static Object parseMessage(String string) {
		JSONObject jsonObject = null;
		String message = null ;
		try {
				jsonObject = new JSONObject(string);
				message = jsonObject.getString("msg");
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			return message ;
		}
	}

	
}
