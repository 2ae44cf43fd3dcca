/*
 * Holds a lazily created singleton over one static thread pool. One thread runs tasks until 15 are
 * queued, then the pool grows to 50 threads, and extra idle threads end after 15 seconds. Once
 * full, the oldest queued task is discarded.
 */
package com.valneria.tiantian.parser;

import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
	static ArrayBlockingQueue<Runnable> sBlockingQueue = new ArrayBlockingQueue<Runnable>(15);
	static AbstractExecutorService sExecutor =
			new ThreadPoolExecutor(1,50,15,TimeUnit.SECONDS,sBlockingQueue,new ThreadPoolExecutor.DiscardOldestPolicy());
	private static TaskExecutor instance = null;
	public static TaskExecutor getInstance() {
		if(instance == null) {
			instance = new TaskExecutor();
		}
		return instance;
	}
	/**
	 * Submission errors are printed, not thrown.
	 */
	public void execute(Runnable r) {
		try{
			sExecutor.execute(r);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
