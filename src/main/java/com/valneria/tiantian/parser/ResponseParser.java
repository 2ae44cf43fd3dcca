/*
 * Turns the buffered response body into a result object for the listener.
 */
package com.valneria.tiantian.parser;

import java.io.ByteArrayOutputStream;

public interface ResponseParser {
	
	public Object parse(ByteArrayOutputStream message);

}
