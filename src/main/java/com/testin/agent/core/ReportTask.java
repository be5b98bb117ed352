/*
 * Run by ReportCache: wraps a serialised SignedToken in an ErrorInfo tagged "subapm" with the
 * current time, and posts it to the APM path through HttpSender.
 */
package com.testin.agent.core;

import com.testin.agent.c.ErrorInfo;
import com.testin.agent.c.SignedToken;
import com.testin.agent.d.ApmConfig;
import com.testin.agent.d.a.HttpSender;

class ReportTask implements Runnable {
		final ReportCache recorder;
		final SignedToken token;

		ReportTask(ReportCache recorder, SignedToken token) {
			this.recorder = recorder;
			this.token = token;
		}
		
		public void run() {
			// The time recorded is when this task runs, in milliseconds, not when the token was
			// created.
			ErrorInfo info = new ErrorInfo("subapm", System.currentTimeMillis());
			info.setStackTrace(token.serialize());
			new HttpSender().post(ApmConfig.apmPath, info.serialize(), false);
		}
	}
