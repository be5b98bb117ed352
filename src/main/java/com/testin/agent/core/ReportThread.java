package com.testin.agent.core;

import com.testin.agent.e.ReportHelper;

/**
 * Reports in the background; nobody waits for it.
 */
class ReportThread extends Thread {
	final CrashHandler handler;
	final int type;
	final String max;
	final String min;

	ReportThread(CrashHandler handler, int type, String max, String min) {
		this.handler = handler;
		this.type = type;
		this.max = max;
		this.min = min;
	}

	public void run() {
		try {
			handler.a(ReportHelper.buildReport(handler.context, type, 0, min, max, ReportHelper.loadLogs().toString()));
		} catch (Exception e) {
			CrashHandler.a(e);
		}
	}
}
