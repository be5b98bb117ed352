package com.testin.agent.core;

/**
 * Reports a crash as ReportThread does, then releases the thread that waits in sendReportAndWait.
 */
class ErrorReportTask extends ReportThread {
	ErrorReportTask(CrashHandler handler, int type, String max, String min) {
		super(handler, type, max, min);
	}

	public void run() {
		try {
			super.run();
		} finally {
			handler.handling = true;
		}
	}
}
