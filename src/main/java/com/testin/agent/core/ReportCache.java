package com.testin.agent.core;

import com.testin.agent.c.SignedToken;
import com.testin.agent.d.a.NamedThreadFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("rawtypes")
public class ReportCache extends HashMap {
	
	private SignedToken take(String key) {
		return (SignedToken) remove(key);
	}
	
	/**
	 * Each call creates its own single-thread executor and runs the task on a thread made by the
	 * factory. The executor is shut down, so its worker ends once the task is done.
	 */
	private void submitTask(SignedToken token) {
		Runnable task = new ReportTask(this, token);
		NamedThreadFactory factory = new NamedThreadFactory();
		ExecutorService executor = Executors.newFixedThreadPool(1);
		executor.execute(factory.newThread(task));
		executor.shutdown();
	}
	
	/**
	 * A task is submitted only when take returns a token. It carries this key with that token's sign.
	 */
	public synchronized void updateStatus(String key) {
		SignedToken token = take(key);
		if(token != null) {
			submitTask(new SignedToken(key, token.getSign()));
		}
	}
	
	/**
	 * Opens a record under the key unless one is open already.
	 */
	public synchronized boolean open(String key) {
		if(containsKey(key)) {
			return false;
		}
		put(key, new SignedToken(key));
		return true;
	}
	
	/**
	 * The open records begun before the given time.
	 */
	public synchronized List openedBefore(long timestamp) {
		List stale = new ArrayList();
		for(Object value : values()) {
			if(((SignedToken) value).getTime() < timestamp) {
				stale.add(value);
			}
		}
		return stale;
	}
}
