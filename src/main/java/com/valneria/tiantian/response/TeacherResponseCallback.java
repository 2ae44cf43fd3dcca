/*
 * Decodes the response bytes as UTF-8 and has FavoriteParser.parseData build Teacher objects from
 * the "data" array. The result is always an ArrayList, empty or partial on failure, never null.
 */
package com.valneria.tiantian.response;

import com.valneria.tiantian.bean.Teacher;
import com.valneria.tiantian.parser.ResponseParser;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/** 专家列表解析：{"code":…,"data":[Teacher…]} **/
public class TeacherResponseCallback implements ResponseParser {

	@Override
	public Object parse(ByteArrayOutputStream baos) {
		try {
			return FavoriteParser.parseData(new String(baos.toByteArray(), "utf-8"), Teacher.class);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Reached only if the charset lookup throws, which UTF-8, a charset every Java platform
		// must support, does not.
		return new ArrayList<Teacher>();
	}
}
