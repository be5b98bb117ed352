package com.testin.agent.core;

import android.content.Context;

import com.testin.agent.TestinUncaughtExceptionHandler;
import com.testin.agent.b.CrashRecord;
import com.testin.agent.e.SystemInfo;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;
	public static TestinUncaughtExceptionHandler uncaughtHandler;
	
	private boolean handling = false;
	private boolean disabled = false;
	
	//INSTANCE Holder
	private static CrashHandler instance = null;
	
	private CrashHandler(Context context) {
		this.context = context;
		// Captures whichever default handler is installed when this is constructed.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}
	
	/**
	 * Not synchronized. The first caller's context is kept and later ones are ignored.
	 */
	public static CrashHandler getInstance(Context context) {
		if(instance == null) {
			instance = new CrashHandler(context);
		}
		return instance;
	}
	
	private native void a(CrashRecord crashRecord);
	
	public static native void a(Exception e);
	
	/**
	 * Does nothing without a context or when disabled. The thread is started, not awaited.
	 */
	public void sendReportAsync(int type, String max, String min) {
		if(this.context == null || disabled) {
			return;
		}
		SystemInfo.recordThread(null);
		ReportThread reportThread = new ReportThread(this, type, max, min);
		reportThread.start();
	}
	
	public void sendReportAndWait(int type, String max, String min) {
		if(this.context == null) {
			a(new Exception("mContext is null"));
			return;
		}
		SystemInfo.recordThread(null);
		ErrorReportTask reportTask = new ErrorReportTask(this, type, max, min);
		reportTask.start();
		
		// Busy-waits in 1 ms steps and returns only after handling becomes true.
		while(!handling) {
			try {
				Thread.sleep(1L);
			}
			catch(Exception e) {
				a(e);
			}
		}
	}
	
	@Override
	public native void uncaughtException(Thread thread, Throwable throwable);
}
