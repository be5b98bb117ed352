package com.testin.agent.core;

import com.testin.agent.c.EventRecord;
import com.testin.agent.d.a.NamedThreadFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("rawtypes")
public class ReportRecordMap extends HashMap {
	
	private EventRecord take(String key) {
		return (EventRecord) remove(key);
	}
	
	private void submitTask(EventRecord record) {
		NamedThreadFactory factory = new NamedThreadFactory();
		Runnable task = new RecordTask(this, record);
		ExecutorService executor = Executors.newFixedThreadPool(1);
		executor.execute(factory.newThread(task));
		executor.shutdown();
	}
	
	/**
	 * Only keys that take finds are resubmitted, as a new record with the old sign, the given flag
	 * and status as extra.
	 */
	private void updateRecord(String key, String status, int flag) {
		EventRecord er = take(key);
		if(er != null) {
			EventRecord updated = new EventRecord(key, er.getSign(), flag);
			updated.setExtra(status);
			submitTask(updated);
		}
		
	}
	
	/**
	 * Flag values: 3 error, 2 retry, 1 done with an empty status.
	 */
	public synchronized void markError(String key, String errorMessage) {
		updateRecord(key, errorMessage, 3);
	}
	
	public synchronized void markDone(String key) {
		updateRecord(key, "", 1);
	}
	
	public synchronized void markRetry(String key, String message) {
		updateRecord(key, message, 2);
	}
	
	/**
	 * Opens a record under the key unless one is open already.
	 */
	public synchronized boolean open(String key) {
		if(containsKey(key)) {
			return false;
		}
		put(key, new EventRecord(key, 0));
		return true;
	}
	
	/**
	 * The open records begun before the given time.
	 */
	public synchronized List openedBefore(long timestamp) {
		List stale = new ArrayList();
		for(Object value : values()) {
			if(((EventRecord) value).getTime() < timestamp) {
				stale.add(value);
			}
		}
		return stale;
	}
}
