/*
 * Process-wide holder for the agent's static state: config, context, session times, the data
 * collector and the two report maps, plus a lazily created singleton. startSession stamps the
 * session start and registers a connectivity receiver that wakes CrashScheduler whenever the
 * device comes online. context must be set before startSession, because the receiver is registered
 * on it.
 */
package com.testin.agent.core;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.testin.agent.TestinAgentConfig;
import com.testin.agent.c.DataCollector;
import com.testin.agent.e.ConfigKeys;

import java.util.HashSet;
import java.util.Set;

@SuppressLint("NewApi")
public class TestinApplication extends Application {
	
	public static TestinAgentConfig config;
	public static Context context = null;
	
	public static long startTime = 0L;
	public static long lastTime = 0L;
	
	public static boolean inBackground = false;
	public static boolean initialized = false;
	
	public static DataCollector dataCollector = new DataCollector();
	/**
	 * An instance field, unlike the rest of the shared state.
	 */
	public        Set threadIds = new HashSet();
	
	public static ReportRecordMap reportQueue = new ReportRecordMap();
	public static ReportCache cache = new ReportCache();
	
	private static TestinApplication instance = null;
	
	public static Long lastStart = null;
	public static Long lastEnd = null;
	
	private String processName;

	private TestinApplication() {
		// The flag becomes true when getInstance first creates the singleton.
		initialized = true;
	}
	
	public static synchronized TestinApplication getInstance() {
		if(instance == null) {
			instance = new TestinApplication();
		}
		return instance;
	}
	
	private void registerNetworkReceiver() {
		IntentFilter filter = new IntentFilter();
		// Listens for network connectivity changes so that stored reports can be retried.
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		ConnectivityReceiver receiver = new ConnectivityReceiver();
		context.registerReceiver(receiver, filter);
	}
	
	public void startSession() {
		// Both times are set to the same millisecond value.
		startTime = lastTime = System.currentTimeMillis();
		registerNetworkReceiver();
	}
	
	class ConnectivityReceiver extends BroadcastReceiver {
		
		public void onReceive(Context context, Intent intent) {
			// Only a change that leaves the device online acts; losing the network is ignored.
			if(ConfigKeys.isOnline(context)) {
				CrashScheduler.onNetworkAvailable(context);
			}
		}
	}
}
