package com.testin.agent.core;

/**
 * Reports a crash as ReportThread does, then releases the thread that waits in sendReportAndWait.
 */
class ErrorReportTask extends ReportThread {
	ErrorReportTask(CrashHandler handler, int type, String message, String title) {
		super(handler, type, message, title);
	}

	public void run() {
		try {
			super.run();
		} finally {
			handler.reportDone = true;
		}
	}
}
