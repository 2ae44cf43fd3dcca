/*
 * Decodes the response bytes as UTF-8 and delegates to FavoriteParser.parseData, which builds
 * Classess objects from the "data" array. It never returns null; failures yield an empty or
 * partial ArrayList.
 */
package com.valneria.tiantian.response;

import com.valneria.tiantian.bean.Classess;
import com.valneria.tiantian.parser.ResponseParser;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/** 专题课程列表解析：{"code":…,"msg":…,"data":[Classess…]} **/
public class ClassListParser implements ResponseParser {

	@Override
	public Object parse(ByteArrayOutputStream baos) {
		try {
			return FavoriteParser.parseData(new String(baos.toByteArray(), "utf-8"), Classess.class);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Reached only if the charset lookup throws; UTF-8 is a charset that every Java platform
		// must support.
		return new ArrayList<Classess>();
	}
}
