/*
 * Starts the crash agent. start begins the session, installs the crash handler as the default
 * uncaught handler, loads native crash support, starts the periodic flusher and then launches a
 * background thread. That thread goes on only when every permission in
 * TestinAgentConfig.permissions is granted. It then registers the app info with the server, saving
 * it locally on failure, and starts the crash scheduler that resends stored data.
 */
package com.testin.agent.core;

import android.annotation.SuppressLint;
import android.content.Context;

import com.testin.agent.TestinAgentConfig;
import com.testin.agent.b.StartStore;
import com.testin.agent.d.b.PeriodicFlusher;
import com.testin.agent.e.ConfigKeys;
import com.testin.agent.e.Logger;
import com.testin.agent.e.NdkLoader;
import com.testin.agent.e.ReportHelper;
import com.testin.agent.e.SystemInfo;

public class AgentStarter {
	
	@SuppressLint("NewApi")
	private class InitThread extends Thread {
		
		private Context context;
		
		private InitThread(Context context) {
			this.context = context;
		}
		
		public void run() {
			if(hasRequiredPermissions(context)) {
				checkRegistration(context);
				startCrashCheck(context);
			}
		}
		
	}
	
	/**
	 * TestinApplication.context and config must already be set.
	 */
	public void start(Context context) {
		TestinApplication.getInstance().startSession();
		// The handler records the previous default handler when it is first created and passes
		// crashes on to it after reporting.
		Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance(context));
		NdkLoader.loadNativeCrash(context);
		PeriodicFlusher.getInstance().start();
		startInitThread(context);
	}
	
	private boolean hasRequiredPermissions(Context context) {
		
		boolean hasAll = true;
		int size = TestinAgentConfig.permissions.length;
		
		for(int i = 0; i < size;++i) {
			if(!SystemInfo.hasPermission(context, TestinAgentConfig.permissions[i])) {
				Logger.warn(TestinAgentConfig.permissions[i] + " is missing!!!");
				hasAll = false;
				// The loop stops at the first missing permission, so only that one is logged.
				break;
			}
		}
		return hasAll;
	}
	
	private void startCrashCheck(Context context) {
		CrashScheduler.getInstance(context).start();
	}
	
	public void startInitThread(Context context) {
		new InitThread(context).start();
	}
	
	/**
	 * App info is saved locally when offline, or when registering at "/cpi/crash" fails.
	 */
	public void checkRegistration(Context context) {
		
		String appInfo = ReportHelper.getAppInfo(context);
		StartStore store = new StartStore(context);
		
		// Saved while offline so that CrashScheduler.registerStoredStarts can send it later.
		if(!ConfigKeys.isOnline(context)) {
			store.save(appInfo);
		}
		else {
			// Uses a 30-second timeout; a non-200 answer or an IO error both count as failure and
			// lead to saving.
			if(!HttpUtils.postOk(ConfigKeys.getUrl("/cpi/crash"), appInfo, "register", 30000)) {
				store.save(appInfo);
			}
		}
	}
}
