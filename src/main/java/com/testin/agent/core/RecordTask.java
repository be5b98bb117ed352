/*
 * Runnable that wraps one EventRecord in an ErrorInfo and posts it through a new HttpSender.
 */
package com.testin.agent.core;

import com.testin.agent.c.ErrorInfo;
import com.testin.agent.c.EventRecord;
import com.testin.agent.d.ApmConfig;
import com.testin.agent.d.a.HttpSender;

class RecordTask implements Runnable {
	final ReportRecordMap recorder;
	final EventRecord record;

	RecordTask(ReportRecordMap recorder, EventRecord record) {
		this.recorder = recorder;
		this.record = record;
	}

	/**
	 * Posts the serialized record as the stack trace of an "subapm" ErrorInfo.
	 */
	public void run() {
		// The timestamp is taken when run executes, not when the task was created.
		ErrorInfo info = new ErrorInfo("subapm", System.currentTimeMillis());
		info.setStackTrace(record.serialize());
		new HttpSender().post(ApmConfig.apmPath, info.serialize(), false);
	}
}
