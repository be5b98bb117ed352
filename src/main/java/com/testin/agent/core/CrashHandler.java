/*
 * Singleton uncaught-exception handler that reports a crash before the app dies. uncaughtException
 * blocks in sendReportAndWait until the report thread sets reportDone. It then passes the
 * throwable to the optional TestinUncaughtExceptionHandler and to the handler that was the default
 * when this one was created, or kills the process when there was none. sendOrKeep posts a record
 * when uploads are enabled and the device is online, and otherwise trims the stored records.
 */
package com.testin.agent.core;

import android.content.Context;
import android.os.Process;

import com.testin.agent.TestinUncaughtExceptionHandler;
import com.testin.agent.b.CrashRecord;
import com.testin.agent.b.CrashStore;
import com.testin.agent.e.ConfigKeys;
import com.testin.agent.e.Logger;
import com.testin.agent.e.PrefsStore;
import com.testin.agent.e.ReportHelper;
import com.testin.agent.e.SystemInfo;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;
	public static TestinUncaughtExceptionHandler uncaughtHandler;
	
	/**
	 * Set to true by the report thread to release sendReportAndWait; it is reset before each
	 * crash.
	 */
	boolean reportDone = false;
	private boolean disabled = false;
	
	//INSTANCE Holder
	private static CrashHandler instance = null;
	
	private CrashHandler(Context context) {
		this.context = context;
		// Captured at creation, so after this handler is installed it can still pass crashes on to
		// the earlier one.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}
	
	public static CrashHandler getInstance(Context context) {
		// The context of the first call is kept; later calls return the same instance whatever
		// context they pass.
		if(instance == null) {
			instance = new CrashHandler(context);
		}
		return instance;
	}
	
	/**
	 * Sends the record now when possible; otherwise keeps it, dropping the oldest kept one when
	 * the store is over its limit.
	 */
	void sendOrKeep(CrashRecord crashRecord) {
		// The conditions short-circuit, so no request is made unless uploads are enabled and the
		// device is online.
		if(PrefsStore.isUploadEnabled(context) && ConfigKeys.isOnline(context)
				&& HttpUtils.postOk(ConfigKeys.getUrl("/cpi/crash"), ReportHelper.toPayload(crashRecord), "crash", PrefsStore.getTimeout(context))) {
			return;
		}
		// When over the limit, the first record returned by queryAll is deleted to make room.
		if(ReportHelper.isOverLimit(context, crashRecord)) {
			CrashStore store = new CrashStore(context);
			store.delete((CrashRecord) store.queryAll().get(0));
		}
	}
	
	public static void logException(Exception e) {
		Logger.warn(String.valueOf(e));
	}
	
	public static void handleException(Exception e) {
		logException(e);
	}
	
	public void sendReportAsync(int type, String message, String title) {
		// Reports are skipped when there is no context or when the handler is disabled.
		if(this.context == null || disabled) {
			return;
		}
		SystemInfo.recordThread(null);
		new ReportThread(this, type, message, title).start();
	}
	
	public void sendReportAndWait(int type, String message, String title) {
		if(this.context == null) {
			logException(new Exception("mContext is null"));
			return;
		}
		SystemInfo.recordThread(null);
		new ErrorReportTask(this, type, message, title).start();
		
		// Busy-waits in 1 ms steps and returns only after reportDone becomes true.
		while(!reportDone) {
			try {
				Thread.sleep(1L);
			}
			catch(Exception e) {
				logException(e);
			}
		}
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		// Reset so that the wait below blocks until this crash's report has finished.
		reportDone = false;
		sendReportAndWait(1, SystemInfo.stackTraceToString(throwable), throwable.toString());
		// The custom handler sees the crash before the default handler does.
		if(uncaughtHandler != null) {
			uncaughtHandler.uncaughtException(thread, throwable);
		}
		if(defaultHandler != null) {
			defaultHandler.uncaughtException(thread, throwable);
		}
		else {
			// When there was no earlier handler, the process is ended directly.
			Process.killProcess(Process.myPid());
		}
	}
}
