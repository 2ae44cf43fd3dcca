/*
 * Maps the object under data in a news-detail reply to NewsDetail with Gson, either from UTF-8
 * bytes through parse or from a String through parseString.
 */
package com.valneria.tiantian.response;

import com.google.gson.Gson;
import com.valneria.tiantian.bean.NewsDetail;
import com.valneria.tiantian.parser.ResponseParser;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailParser implements ResponseParser {
	
	
	@Override
	public Object parse(ByteArrayOutputStream baos) {
		String responseText = null;
		JSONObject jsonObject = null;
		JSONObject jsonObject1 = null;
		NewsDetail news = new NewsDetail();
		try {
				responseText = new String(baos.toByteArray(),"utf-8");
				jsonObject = new JSONObject(responseText);
				jsonObject1 = jsonObject.getJSONObject("data");
				Gson gson = new Gson();
				news = gson.fromJson(jsonObject1.toString(),NewsDetail.class);
				return news;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			news = null;
		} catch (JSONException e) {
			e.printStackTrace();
			news = null;
		}finally{
			// In parse only encoding and JSON errors set null. An unchecked Gson error is dropped
			// by this return and leaves the blank NewsDetail created at the start.
			return news;
		}
	}

	
	public Object parseString(String responseText){
		JSONObject jsonObject = null;
		JSONObject jsonObject1 = null;
		NewsDetail news = new NewsDetail();
		try {
				jsonObject = new JSONObject(responseText);
				jsonObject1 = jsonObject.getJSONObject("data");
				Gson gson = new Gson();
				news = gson.fromJson(jsonObject1.toString(),NewsDetail.class);
				return news;
		}catch (Exception e) {
			e.printStackTrace();
			news = null;
		}finally{
			// parseString catches every exception, so any failure returns null, which
			// NewsDetailThread checks for.
			return news;
		}
		
	}

}
