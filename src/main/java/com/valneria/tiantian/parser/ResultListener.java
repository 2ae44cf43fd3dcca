package com.valneria.tiantian.parser;

/**
 * HttpPostTask calls these on the thread running the task, at most once per run.
 */
public interface ResultListener {
	/**
	 * Called when the request is done successfully. The param could be
	 * whatever result the request calculates.
	 * 
	 * @param result
	 *            result from the network
	 */
	public void onSuccess(Object result);
	
	/**
	 * Called when the request is done with errors. The param is the
	 * {@link Exception} object containing more details.
	 */
	public void onError(Exception e);
}
