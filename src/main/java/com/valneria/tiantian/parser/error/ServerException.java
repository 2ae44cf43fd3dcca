/*
 * ResultException subtype for server-side failures, carrying the same code and message.
 */
package com.valneria.tiantian.parser.error;

public class ServerException extends ResultException {
	
	public ServerException(int code, String message) {
		super(code, message);
	}

}
