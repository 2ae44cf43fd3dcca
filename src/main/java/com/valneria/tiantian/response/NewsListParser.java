/*
 * Turns a UTF-8 news-list reply into a List of News. It also records, in the shared
 * Constants.newsAllLoaded and in lastPage, whether the server marked this as the last page.
 */
package com.valneria.tiantian.response;

import com.valneria.tiantian.bean.News;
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

public class NewsListParser implements ResponseParser {
	public boolean lastPage;	/**本次请求是最后一页（各栏目的请求共用 Constants.newsAllLoaded）*/

	@Override
	public Object parse(ByteArrayOutputStream baos) {
		String responseText = null;
		JSONObject jsonObject = null;
		JSONArray jsonArr = null;
		JSONObject jsonObject1 = null;
		List<News> list = new ArrayList<News>();
		try {
				responseText = new String(baos.toByteArray(),"utf-8");
				jsonObject = new JSONObject(responseText);
				// Code "2" sets the flag and any other code clears it. A missing code throws
				// before either, leaving the flag and lastPage as they were and returning an empty
				// list.
				if(jsonObject.getString("code").equals("2")){
					Constants.newsAllLoaded = true;
				}else  Constants.newsAllLoaded = false;
				lastPage = Constants.newsAllLoaded;
				// Code "3" returns an empty list without reading data; the flag has already been
				// cleared by then.
				if(jsonObject.getString("code").equals("3")){
					return list;
				}
				jsonArr = jsonObject.getJSONArray("data");
				for(int i = 0 ; i<jsonArr.length();i++){
					jsonObject1 = jsonArr.getJSONObject(i);
					News news = BitmapExclusionStrategy.GSON.fromJson(jsonObject1.toString(),News.class);
					list.add(news);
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
