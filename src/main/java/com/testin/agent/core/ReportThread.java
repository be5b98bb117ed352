/*
 * Builds one report from the handler's context, the crash type, tag 0, the title, the message and
 * the saved logs, then hands it to handler.sendOrKeep.
 */
package com.testin.agent.core;

import com.testin.agent.e.ReportHelper;

/**
 * Reports in the background; nobody waits for it.
 */
class ReportThread extends Thread {
	final CrashHandler handler;
	final int type;
	final String message;
	final String title;

	ReportThread(CrashHandler handler, int type, String message, String title) {
		this.handler = handler;
		this.type = type;
		this.message = message;
		this.title = title;
	}

	public void run() {
		try {
			// buildReport takes the title before the message, the reverse of the constructor's
			// order.
			handler.sendOrKeep(ReportHelper.buildReport(handler.context, type, 0, title, message, ReportHelper.loadLogs().toString()));
		} catch (Exception e) {
			CrashHandler.logException(e);
		}
	}
}
