/*
 * Checked exception that carries a numeric result code along with its message.
 */
package com.valneria.tiantian.parser.error;

public class ResultException extends Exception {
	
	private int code ;
	
	public ResultException(int code, String message) {
		super(message);
		this.code = code ;
	}
	
}
