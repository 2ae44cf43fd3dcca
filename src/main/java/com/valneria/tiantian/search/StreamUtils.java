/*
 * Copies an input stream into memory, 1024 bytes at a time, until the end of the stream.
 */
package com.valneria.tiantian.search;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {
	
	public static byte[] readAllBytes(InputStream in){
		ByteArrayOutputStream readBytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		try {
			while((len=in.read(buffer))!=-1){
				readBytes.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return readBytes.toByteArray();
	}

}
