package com.valneria.tiantian.response;

import com.a.a.ap;
import com.valneria.tiantian.bean.Teacher;
import com.valneria.tiantian.parser.ResponseParser;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 专家列表解析：{"code":…,"data":[Teacher…]} **/
public class TeacherResponseCallback implements ResponseParser {

	@Override
	public Object parse(ByteArrayOutputStream baos) {
		ArrayList<Teacher> list = new ArrayList<Teacher>();
		try {
			String responseText = new String(baos.toByteArray(), "utf-8");
			JSONArray jsonArr = new JSONObject(responseText).getJSONArray("data");
			ap gson = new ap();
			for (int i = 0; i < jsonArr.length(); i++) {
				list.add(gson.a(jsonArr.getJSONObject(i).toString(), Teacher.class));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
