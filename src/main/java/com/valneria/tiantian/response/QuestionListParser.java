/*
 * Turns a UTF-8 question-list reply into a List of Question with the shared Gson. It also records,
 * in Constants.allLoaded and mirrored in lastPage, whether code "2" marked the final page.
 */
package com.valneria.tiantian.response;

import com.valneria.tiantian.bean.Question;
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

public class QuestionListParser implements ResponseParser {
	public boolean lastPage;	/**本次请求是最后一页（各问题列表的请求共用 Constants.allLoaded）*/

	@Override
	public Object parse(ByteArrayOutputStream baos) {
		String responseText = null;
		JSONObject jsonObject = null;
		JSONArray jsonArr = null;
		JSONObject jsonObject1 = null;
		List<Question> list = new ArrayList<Question>();
		try {
				responseText = new String(baos.toByteArray(),"utf-8");
				jsonObject = new JSONObject(responseText);
				// data is read before code, so a reply without data leaves allLoaded and lastPage
				// unchanged and returns an empty list.
				jsonArr = jsonObject.getJSONArray("data");
				// code must arrive as a JSON string for this cast. Any error thrown here or below
				// is dropped by the finally return, leaving the list empty or partly filled.
				if(((String) jsonObject.get("code")).equals("2")){
					Constants.allLoaded = true;
				}else Constants.allLoaded = false;
				lastPage = Constants.allLoaded;
				for(int i = 0 ; i<jsonArr.length();i++){
					jsonObject1 = jsonArr.getJSONObject(i);
					Question question = BitmapExclusionStrategy.GSON.fromJson(jsonObject1.toString(),Question.class);
					list.add(question);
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
