package com.valneria.tiantian.response;

import com.a.a.ap;
import com.valneria.tiantian.bean.Classess;
import com.valneria.tiantian.parser.ResponseParser;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 专题课程列表解析：{"code":…,"msg":…,"data":[Classess…]} **/
public class ClassListParser implements ResponseParser {

	@Override
	public Object parse(ByteArrayOutputStream baos) {
		ArrayList<Classess> list = new ArrayList<Classess>();
		try {
			String responseText = new String(baos.toByteArray(), "utf-8");
			JSONArray jsonArr = new JSONObject(responseText).getJSONArray("data");
			ap gson = new ap();
			for (int i = 0; i < jsonArr.length(); i++) {
				list.add(gson.a(jsonArr.getJSONObject(i).toString(), Classess.class));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
