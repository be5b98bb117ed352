/*
 * Retries stored crash reports and app registrations every 3 seconds on a single-thread scheduled
 * executor, until the server says stop or nothing is left. getInstance always replaces the static
 * instance and stops the old one's task; start then schedules the new instance. onNetworkAvailable
 * reuses a running instance by running one extra pass at once. Each pass does nothing while
 * offline, asks the server whether more submissions are wanted, then sends stored crashes and
 * start records, deleting each one that posts successfully.
 */
package com.testin.agent.core;

import android.content.Context;
import android.text.TextUtils;

import com.testin.agent.b.CrashRecord;
import com.testin.agent.b.CrashStore;
import com.testin.agent.b.StartStore;
import com.testin.agent.c.ConfigData;
import com.testin.agent.e.ConfigKeys;
import com.testin.agent.e.PrefsStore;
import com.testin.agent.e.ReportHelper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashScheduler implements Runnable {
	
	private static CrashScheduler instance;
	private Context context;
	private ScheduledFuture future;
	/**
	 * Static lock that guards replacing the instance and starting or stopping its task.
	 */
	private static ReentrantLock lock = new ReentrantLock();
	private ScheduledExecutorService executor;
	/**
	 * True while a periodic future is scheduled.
	 */
	private AtomicBoolean running = new AtomicBoolean(false);
	
	public CrashScheduler(Context context) {
		this.context = context;
		executor = Executors.newSingleThreadScheduledExecutor();
	}
	
	/**
	 * Every call stops the static instance and replaces it, under the lock, with a new scheduler and executor.
	 */
	public static CrashScheduler getInstance(Context context) {
		lock.lock();
		try {
			if(instance != null) {
				// The old future is cancelled without interrupting, so a pass that is already
				// running can finish.
				instance.stopTask(false);
			}
			instance = new CrashScheduler(context);
		}
		finally {
			lock.unlock();
		}
		return instance;
	}
	
	private static boolean isSubmoreDisabled(String appInfo) throws JSONException {
		boolean disabled = false;
		String url = ConfigKeys.getUrl("/cpi/crash");
		// An empty or failed "submore" response counts as not disabled, so sending goes on.
		String responseStr = HttpUtils.post(url, appInfo, "submore", 30000);
		if(!TextUtils.isEmpty(responseStr)) {
			JSONObject response = new JSONObject(responseStr);
			// Stops only when "en" is exactly 0; a missing key throws JSONException, which run
			// catches.
			disabled = response.getInt("en") == 0;
		}
		return disabled;
	}
	
	private void startTask() {
		if(!running.get()) {
			running.set(true);
			// With an initial delay of 0 the first pass runs at once and then every 3000 ms; on
			// this single thread a long pass delays the next one instead of overlapping it.
			future = executor.scheduleAtFixedRate(this, 0, 3000, TimeUnit.MILLISECONDS);
		}
	}
	
	private void stopTask(boolean interrupt) {
		// Does nothing when no task is scheduled, so stopping twice is harmless.
		if(running.get()) {
			lock.lock();
			try {
				running.set(false);
				future.cancel(interrupt);
			}
			finally {
				lock.unlock();
			}
		}
	}
	
	/**
	 * Sends the stored crash records; each one sent is removed.
	 */
	private void sendStoredCrashes() {
		for(Object record : new CrashStore(context).queryAll()) {
			// Records that fail to post stay stored for the next pass.
			if(HttpUtils.postOk(ConfigKeys.getUrl("/cpi/crash"), ReportHelper.toPayload((CrashRecord) record), "crash", PrefsStore.getTimeout(context))) {
				ReportHelper.deleteRecord(context, (CrashRecord) record);
			}
		}
	}
	
	/**
	 * Registers the stored start records; each one sent is removed.
	 */
	private void registerStoredStarts() {
		StartStore store = new StartStore(context);
		for(Object row : store.queryAll()) {
			// Uses the same 30-second timeout as AgentStarter.checkRegistration.
			if(HttpUtils.postOk(ConfigKeys.getUrl("/cpi/crash"), ((ConfigData) row).content, "register", 30000)) {
				store.deleteById(((ConfigData) row).id);
			}
		}
	}
	
	/**
	 * Called when the network returns: a running scheduler checks at once, else a new one starts.
	 */
	public static void onNetworkAvailable(Context context) {
		if(instance != null && instance.running.get()) {
			// The extra pass is queued on the same executor, so it runs after any pass already in
			// progress.
			instance.executor.execute(instance);
		}
		else {
			// Otherwise a new instance replaces the old one and is scheduled.
			getInstance(context).start();
		}
	}
	
	public void start() {
		// Acts on the static instance rather than on this object, which is why callers use
		// getInstance(...).start().
		if(instance != null) {
			lock.lock();
			try {
				instance.startTask();
			}
			finally {
				lock.unlock();
			}
		}
	}
	
	public static void stop() {
		if(instance != null) {
			instance.stopTask(true);
		}
	}
	
	/**
	 * Waits while offline; stops when the server wants no more or both stores are empty.
	 */
	public void run() {
		// Returning without stopping keeps the schedule, so the check is tried again 3 seconds
		// later.
		if(!ConfigKeys.isOnline(context)) {
			return;
		}
		try {
			if(isSubmoreDisabled(ReportHelper.getAppInfo(context))) {
				// Once the server declines more data, the schedule ends; a later connectivity
				// change starts a fresh scheduler.
				stopTask(true);
				return;
			}
			sendStoredCrashes();
			registerStoredStarts();
			// The schedule ends only when both the crash store and the start store are empty.
			if(new CrashStore(context).count() == 0 && new StartStore(context).queryAll().isEmpty()) {
				stopTask(true);
			}
		}
		catch(Exception ex) {
			// Catching here matters because an exception escaping a fixed-rate task would stop all
			// its later runs.
			CrashHandler.logException(ex);
		}
	}
}
