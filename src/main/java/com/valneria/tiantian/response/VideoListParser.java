/*
 * Turns a UTF-8 video-list reply into a List of Video with the shared Gson. It sets the shared
 * Constants.hideFooter when the code is "2" and clears it otherwise.
 */
package com.valneria.tiantian.response;

import com.valneria.tiantian.bean.Video;
import com.valneria.tiantian.parser.BitmapExclusionStrategy;
import com.valneria.tiantian.parser.ResponseParser;
import com.valneria.tiantian.search.Constants;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListParser implements ResponseParser {

	@Override
	public Object parse(ByteArrayOutputStream baos) {
		String responseText = null;
		JSONObject jsonObject = null;
		JSONArray jsonArr = null;
		JSONObject jsonObject1 = null;
		List<Video> list = new ArrayList<Video>();
		try {
				responseText = new String(baos.toByteArray(),"utf-8");
				jsonObject = new JSONObject(responseText);
				// data is read before code, so a reply without data leaves hideFooter unchanged.
				// The finally return drops every error and returns whatever was filled, an empty
				// list at worst.
				jsonArr = jsonObject.getJSONArray("data");
				if(((String) jsonObject.get("code")).equals("2")){
					Constants.hideFooter = true;
				}else Constants.hideFooter = false;
				for(int i = 0 ; i<jsonArr.length();i++){
					jsonObject1 = jsonArr.getJSONObject(i);
					Video video = BitmapExclusionStrategy.GSON.fromJson(jsonObject1.toString(),Video.class);
					list.add(video);
				}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}finally{
			return  list;
		}
	}
}
