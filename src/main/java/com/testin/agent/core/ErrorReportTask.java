package com.testin.agent.core;

import com.testin.agent.e.ReportHelper;

/**
 * Reports a crash and then releases the thread that waits in sendReportAndWait.
 */
class ErrorReportTask extends Thread {
    final CrashHandler handler;
    final int type;
    final String max;
    final String min;

    ErrorReportTask(CrashHandler handler, int type, String max, String min) {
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
        } finally {
            handler.handling = true;
        }
    }
}
