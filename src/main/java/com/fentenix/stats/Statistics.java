/*
 * Public entry point for event statistics. init must run first. It initializes DeviceInfo, stores
 * the client, server and proxy configs in static fields that UploadTask reads, and registers a
 * receiver for screen on and off. It then creates the singleton, whose constructor builds the
 * StatsWriter on the StatsConfig made by StatisticsBase. Until DeviceInfo reports initialized,
 * track calls do nothing and getCacheFile returns null.
 */
package com.fentenix.stats;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.fentenix.config.ClientInfo;
import com.fentenix.config.ProxyConfig;
import com.fentenix.config.ServerConfig;
import com.fentenix.device.DeviceInfo;

import java.io.File;
import java.util.Map;

/**
 * 
 * 对外提供统计分析功能。
 */
public final class Statistics extends StatisticsBase {

	private static volatile Statistics instance = null;
	public static ServerConfig serverConfig = null;
	public static ClientInfo clientInfo = null;
	public static ProxyConfig proxyConfig = null;

	private static final BroadcastReceiver lifecycleReceiver = new LifecycleReceiver();

	protected Statistics() {
		super();
		// tracer is assigned by the StatisticsBase constructor, which has already run at this
		// point.
		writer = new StatsWriter(tracer);
		setCurrent(this);
	}

	/**
	 * Statistics初始化。
	 */
	public static void init(Activity activity, ClientInfo clientInfo,
			ServerConfig serverConfig, ProxyConfig proxyConfig) {
		DeviceInfo.init(activity);
		Statistics.clientInfo = clientInfo;
		Statistics.serverConfig = serverConfig;
		Statistics.proxyConfig = proxyConfig;
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		// Registered on the application context rather than on the activity passed in.
		activity.getApplicationContext().registerReceiver(lifecycleReceiver, filter);
		getInstance();
	}

	/**
	 * 立即触发统计数据的上传。
	 */
	public static void track() {
		if (DeviceInfo.isInitialized() && Statistics.getInstance().writer != null) {
			// Sends message 1025 at once, which flushes the buffer, closes the current file and
			// starts an upload unless one is already running.
			Statistics.getInstance().writer.uploadNow();
		}
	}

	/**
	 * 记录一条统计数据。
	 * 
	 * @param key
	 *            key名称
	 * @param flag
	 *            flag名称
	 * @param extras
	 *            附加信息。
	 */
	public static void track(String key, String flag, Map extras) {

		if (DeviceInfo.isInitialized()) {
			Statistics.getInstance().record(key, flag, extras);
		}
	}

	/**
	 * 提供当前保存在本地的文件路径。
	 * 
	 * @return 本地统计分析文件。
	 */
	public static File getCacheFile() {
		return (DeviceInfo.isInitialized() && Statistics.getInstance().writer != null) ? Statistics
				.getInstance().writer.getConfig().getCacheDir() : null;
	}

	/**
	 * 记录进入后台的时间
	 */
	static void savePauseTime() {
		Context context = DeviceInfo.getActivity();
		if (context != null) {
			// Both timestamps share the "statistics_run_time" file in private mode; commit
			// writes synchronously.
			SharedPreferences.Editor editor = context.getSharedPreferences(
					"statistics_run_time", Context.MODE_PRIVATE).edit();
			editor.putLong("pause_time", System.currentTimeMillis());
			editor.commit();
		}
	}

	/**
	 * 记录回到前台的时间
	 */
	static void saveResumeTime() {
		Context context = DeviceInfo.getActivity();
		if (context != null) {
			SharedPreferences.Editor editor = context.getSharedPreferences(
					"statistics_run_time", Context.MODE_PRIVATE).edit();
			editor.putLong("resume_time", System.currentTimeMillis());
			editor.commit();
		}
	}

	private static Statistics getInstance() {
		// Double-checked locking; instance is volatile, so a thread that sees it non-null also
		// sees it fully built.
		if (Statistics.instance == null) {
			synchronized (Statistics.class) {
				if (Statistics.instance == null) {
					Statistics.instance = new Statistics();
				}
			}
		}
		return instance;
	}
}
