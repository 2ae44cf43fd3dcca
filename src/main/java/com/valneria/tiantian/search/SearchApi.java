/*
 * Fetches server data with HttpURLConnection and hands the response stream to AppListParser or
 * SearchKeyParser. The two failure results differ: getAppList gives an empty list, while
 * getSearchKeys gives null, so callers must handle both.
 */
package com.valneria.tiantian.search;

import com.valneria.tiantian.bean.App;
import com.valneria.tiantian.bean.SearchKey;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索相关的服务器接口：推荐应用列表、热词
 */
public class SearchApi {

	/**
	 * 获取推荐应用列表
	 * @param url 应用列表地址
	 * @return 应用列表，失败时为空列表
	 */
	public static List<App> getAppList(String url) {
		try {
			InputStream is = openStream(url);
			List<App> apps = AppListParser.parseAppList(is);
			// The stream is closed only after the parser has returned.
			is.close();
			return apps;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new ArrayList<App>();
	}

	/**
	 * 获取搜索热词
	 * @param url 热词地址
	 * @return 热词列表，没有数据或失败时为null
	 */
	public static List<SearchKey> getSearchKeys(String url) {
		try {
			InputStream is = openStream(url);
			List<SearchKey> keys = SearchKeyParser.parseSearchKeys(is);
			is.close();
			return keys;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	static InputStream openStream(String url) throws IOException {
		// No method is set, so this is a GET; getInputStream throws an IOException for an HTTP
		// error status, which the callers turn into their failure result.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		return conn.getInputStream();
	}
}
